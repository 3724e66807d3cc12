/*
 * Plain object used as the monitor that LedFlashing waits on and notifies to pace its worker.
 */
package com.dq.flashlight.v1.CamerUnit;

public class LockToken {
	byte flag;
}
