/*
 * Wraps a server JSON reply of the form {code, msg, data}. The constructor parses the text once
 * and passes the object to doInitParse, which subclasses extend to read more fields. Success means
 * code equals "0000". The data part is kept as a JSON tree and is converted only when asked for,
 * either whole or by one top-level key, into a given type or a map wrapper.
 */
package com.ixlaren.global.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixlaren.common.IMapObject;
import com.ixlaren.common.MapObject;
import com.ixlaren.common.util.GsonUtils;

import java.lang.reflect.Type;
import java.util.Map;

public class SJModel{

	protected String code;
	protected String msg;
	protected boolean isSuccess;
	protected JsonElement dataElement;



	public SJModel(String responseJson) {
		// The parse result may be null, so doInitParse and its overrides must handle a null object
		// and leave the fields unset.
		JsonObject jsonObject = GsonUtils.toClass(responseJson, JsonObject.class);
		doInitParse(jsonObject);
	}
	protected void doInitParse(JsonObject jsonObject) {
		if(jsonObject != null){
			JsonElement codeElement = jsonObject.get("code");
			code = codeElement != null? codeElement.getAsString() : null;
			
			// The match is exact string equality, so a missing code (null) or a code such as "0"
			// counts as failure.
			isSuccess = "0000".equals(code);

			JsonElement msgElement = jsonObject.get("msg");
			msg = msgElement != null? msgElement.getAsString(): null;
			
			dataElement = jsonObject.get("data");
		}
	}
	
	public String getCode() {
		return code;
	}
	public String getMsg() {
		return msg;
	}
	public boolean isSuccess() {
		return isSuccess;
	}
	/**
	 * The data tree is serialized back to JSON text each time, and this text is what asClz(Type)
	 * parses.
	 */
	public String getData() {
		return dataElement != null ? dataElement.toString():null;
	}
	
	public <T> T asClz(Type clazz) {
		return GsonUtils.toClass(this.getData(), clazz);
	}
	
	/**
	 * Returns null when data or dataKey is null or the key is absent. The data element must be a
	 * JSON object here, because getAsJsonObject throws for arrays and primitives.
	 */
	public <T> T asClz(String dataKey, Type clazz) {
		T t = null;
		if(dataElement != null && dataKey != null){
			JsonObject dataJsonObject = dataElement.getAsJsonObject();
			JsonElement dataJsonElement = dataJsonObject.get(dataKey);
			if(dataJsonElement != null){
				t = GsonUtils.toClass(dataJsonElement.toString(), clazz);
			}
		}
		return t;
	}

    public IMapObject asMapObject(){
      return asMapObject(null);
    }

    /**
     * A null dataKey converts the whole data part. The map passed to MapObject is null when the
     * asClz(String, Type) overload returns null.
     */
    public IMapObject asMapObject(String dataKey){
        Map<String,Object> map;
        if(dataKey == null){
            map = asClz(Map.class);
        }else{
            map = asClz(dataKey,Map.class);
        }
        return new MapObject(map);
    }


}
