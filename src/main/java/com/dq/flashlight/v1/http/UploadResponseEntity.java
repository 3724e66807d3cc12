package com.dq.flashlight.v1.http;

/**
 * The backend's answer to a show or error event; its show_id goes with the next click or show.
 */
public class UploadResponseEntity {
	public int status;
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private String show_id;

		public String getShow_id() {
			return show_id;
		}
	}
}
