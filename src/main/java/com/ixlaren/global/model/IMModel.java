/*
 * Parses an IM server reply: the base class reads code, msg and data, and this subclass also keeps
 * the "type" and "action" strings. It sets the request and response flags when type matches
 * REQUEST or RESPONSE in any letter case, so a missing or other type leaves both false.
 */
package com.ixlaren.global.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class IMModel extends SJModel {

	private String action;
	private String type;
	private boolean isResponse;
	private boolean isRequest;
	
	public IMModel(String responseJSON) {
		super(responseJSON);
	}
	private enum Type {
		REQUEST,RESPONSE
	}
	
	/**
	 * The superclass constructor calls this method before this class's field initializers run, so
	 * the four fields must keep having no initializers, or they would overwrite the values parsed
	 * here.
	 */
	protected void doInitParse(JsonObject jsonObject) {
		super.doInitParse(jsonObject);
		if (jsonObject == null) {
			return;
		}
	
		JsonElement typeElement = jsonObject.get("type");
		type = typeElement != null? typeElement.getAsString() : null;
		JsonElement actionElement = jsonObject.get("action");
		action = actionElement != null? actionElement.getAsString() : null;
		
		isRequest = Type.REQUEST.name().equalsIgnoreCase(type);
		isResponse = Type.RESPONSE.name().equalsIgnoreCase(type);
	}
	
	public String getAction() {
		return action;
	}
	public String getType() {
		return type;
	}
	public boolean isResponse() {
		return isResponse;
	}
	public boolean isRequest() {
		return isRequest;
	}

}
