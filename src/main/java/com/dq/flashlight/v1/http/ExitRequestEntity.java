/*
 * Exit report body; HttpManager.uploadExitTime fills it with exitTime in seconds.
 */
package com.dq.flashlight.v1.http;

public class ExitRequestEntity {
	public String action= "exit";// 参数值是exit
	public String productId;// 产品ID
	public String zichannelId;// 渠道ID
	public String androidId;
	public long exitTime;

}
