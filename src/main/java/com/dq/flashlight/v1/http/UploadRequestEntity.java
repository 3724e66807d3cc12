/*
 * JSON body for a show report. HttpUploadManager.uploadShowEvent fills it, and Gson writes the
 * private and public fields alike.
 */
package com.dq.flashlight.v1.http;

public class UploadRequestEntity {
	private String action;
	private String zichannelId;
	public String netWork;// 网络类型信息
	private String siteId;
	private String ader_id;
	private String androidId;
	public String element_id;
	/**
	 * Stays null unless a stored answer with status 1 exists for the slot, and then it links this
	 * show to that answer.
	 */
	public String show_id;

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getZichannelId() {
		return zichannelId;
	}

	public void setZichannelId(String zichannelId) {
		this.zichannelId = zichannelId;
	}

	public String getSiteId() {
		return siteId;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	public String getAder_id() {
		return ader_id;
	}

	public void setAder_id(String ader_id) {
		this.ader_id = ader_id;
	}

	public String getAndroidId() {
		return androidId;
	}

	public void setAndroidId(String androidId) {
		this.androidId = androidId;
	}
}
