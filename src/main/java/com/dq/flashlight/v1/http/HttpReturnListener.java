/*
 * Callback reporting an HTTP request's outcome: success with an untyped result, or error.
 */
package com.dq.flashlight.v1.http;

public interface HttpReturnListener {
	public void httpRequestSucc(Object entity);
	/**
	 * No argument, so listeners receive no error details.
	 */
	public void httpRequestError();
}
