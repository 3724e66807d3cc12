/*
 * Plain holder filled from the init reply: a result code, the server's version, and a site list
 * whose entries carry an id, a status and their elements.
 */
package com.dq.flashlight.v1.http;

import java.util.List;

/**
 * The backend's answer to the init request; the JSON names are the field names.
 */
public class InitResponseEntity {
	private int code;
	private DataBean data;

	public int getCode() {
		return code;
	}

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		/**
		 * Public with no getter, so callers read the field directly, as they do elementList.
		 */
		public int version;
		private List<SiteListBean> siteList;

		public List<SiteListBean> getSiteList() {
			return siteList;
		}

		public static class SiteListBean {
			private String siteId;
			private int status;
			public List<SiteElement> elementList;

			public String getSiteId() {
				return siteId;
			}

			public void setSiteId(String siteId) {
				this.siteId = siteId;
			}

			public int getStatus() {
				return status;
			}

			public void setStatus(int status) {
				this.status = status;
			}
		}
	}
}
