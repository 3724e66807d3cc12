/*
 * JSON body for an error report, with action fixed to "error". Gson writes private fields by
 * reflection, so these fields reach the request even though they have no getters.
 */
package com.dq.flashlight.v1.http;

public class UploadErrorRequestEntity {
	private String action = "error";
	private String zichannelId;
	public String netWork;
	private String siteId;
	private String ader_id;
	private String androidId;
	public String element_id;
	private String error;

	public String getZichannelId() {
		return zichannelId;
	}

	public String getError() {
		return error;
	}

	/**
	 * Maps a numeric code to a text label, and several codes share one label: 2 and 1000, 3 and
	 * 1001, 0 and 2001. An unlisted code such as 5 leaves error unchanged, which is null on a new
	 * entity.
	 */
	public void setError(int errorCode) {
		switch (errorCode) {
		case 0:
			error = "内部错误";
			break;
		case 1:
			error = "无效请求";
			break;
		case 2:
			error = "网络异常";
			break;
		case 3:
			error = "无广告填充";
			break;
		case 1000:
			error = "网络异常";
			break;
		case 1001:
			error = "无广告填充";
			break;
		case 1002:
			error = "广告重新加载太频繁";
			break;
		case 2000:
			error = "服务器异常";
			break;
		case 2001:
			error = "内部错误";
			break;
		case 2002:
			error = "缓存异常错误";
			break;
		case 3001:
			error = "Mediation 错误";
			break;
		default:
			break;
		}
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
