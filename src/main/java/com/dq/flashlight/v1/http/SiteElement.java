/*
 * Holds an element ID and an ader_id pair; the no-argument constructor leaves both null.
 */
package com.dq.flashlight.v1.http;

public class SiteElement {

	public String elementId;

	public String ader_id;

	public SiteElement(String elementId, String ader_id) {
		this.elementId = elementId;
		this.ader_id = ader_id;
	}

	public SiteElement() {
	}
}
