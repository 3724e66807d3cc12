/*
 * Feedback message with device and product ids; action is fixed to "feedback", and there are no
 * getters.
 */
package com.dq.flashlight.v1.http;

public class FeedBackEntity {
	private String action = "feedback";
	private String androidId;
	private String productId;
	private String content;

	public void setAndroidId(String androidId) {
		this.androidId = androidId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
