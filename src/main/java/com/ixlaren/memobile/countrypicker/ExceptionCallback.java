/*
 * Abstract callback with one hook for JSON parsing failures and one for I/O failures; subclasses
 * must implement both.
 */
package com.ixlaren.memobile.countrypicker;

import java.io.IOException;

import org.json.JSONException;

public abstract class ExceptionCallback {

	public abstract void onJSONException(JSONException e);

	public abstract void onIOException(IOException e);

}
