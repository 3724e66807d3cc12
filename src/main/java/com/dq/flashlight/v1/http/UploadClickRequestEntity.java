/*
 * Click report body: a fixed action plus the show_id from an earlier stored answer.
 */
package com.dq.flashlight.v1.http;

public class UploadClickRequestEntity {
	public String action = "click";
	public String show_id;
}
