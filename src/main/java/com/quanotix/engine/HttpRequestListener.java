/*
 * Callback contract: onSuccess gets the op code and JSON for success and server error codes alike,
 * and onFailure gets the transport error's cause, which may be null.
 */
package com.quanotix.engine;

import org.json.JSONObject;

public interface HttpRequestListener {
	void onSuccess(String code,JSONObject response);
	void onFailure(Throwable th);
}
