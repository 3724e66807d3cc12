/*
 * Init request body; HttpManager.initRequest fills it, and the two booleans record whether two
 * packages have launch intents.
 */
package com.dq.flashlight.v1.http;

public class InitRequestEntity {
	public String action;// 参数值是init
	public String productId;// 产品ID
	public String zichannelId;// 渠道ID
	public boolean facebookInstalled;
	public boolean googleInstalled;
	public String androidId;
	public String netWork;//网络类型信息
	public String versionName;//当前版本号
}
