/*
 * Byte codes for the flashlight modes. LedFlashing keeps one in mFlashType and maps each to a
 * blink period; NONE (-100) means off, and the other codes run from 0 to 8.
 */
package com.dq.flashlight.v1.CamerUnit;

public class FlashConstant {

	//All off state
	public static final byte FLASHING_TYPE_NONE 		= -100;
	public static final byte FLASHING_TYPE_OPEN     	= 0;
	public static final byte FLASHING_TYPE_INCALL     	= 1;
	public static final byte FLASHING_TYPE_NOTIFICATION = 2;
	public static final byte FLASHING_TYPE_SOS          = 3;
	public static final byte FLASHING_TYPE_WARNING      = 4;
	public static final byte FLASHING_TYPE_20HZ         = 5;
	public static final byte FLASHING_TYPE_40HZ         = 6;
	public static final byte FLASHING_TYPE_60HZ         = 7;
	public static final byte FLASHING_TYPE_80HZ         = 8;

}
