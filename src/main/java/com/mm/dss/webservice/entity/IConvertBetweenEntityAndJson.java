/*
 * Two-way contract: build a JSONObject from an entity, or fill an entity from one.
 */
package com.mm.dss.webservice.entity;

import org.json.JSONException;
import org.json.JSONObject;

public interface IConvertBetweenEntityAndJson {
	JSONObject convertJsonObject() throws JSONException;

	Object convertEntityFromObject(JSONObject jsonObject);
}
