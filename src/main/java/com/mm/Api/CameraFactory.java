/*
 * Builds a Camera from JSON by reading its className field, mapping that name to one of seven
 * Camera classes, and letting Gson fill the chosen class from the same JSON text.
 */
package com.mm.Api;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraFactory
{
	public static Camera getCameraByJson(String jsonStr)
	{
		Class<? extends Camera> cls = null;
		Camera camera = null;
		JSONObject jsonObj;
		try
		{
			jsonObj = new JSONObject(jsonStr);
			// getString throws JSONException when the key is missing, which, like unparsable text,
			// makes the method return null.
			String classType = jsonObj.getString("className");
			if (classType.equals("RTSPCamera"))
			{
				cls = RTSPCamera.class;
			}else if (classType.equals("FileCamera"))
			{
			    cls = FileCamera.class;
			}
			else if (classType.equals("DirectPBCamera"))
			{
				cls = DirectPBCamera.class;
			}
			else if (classType.equals("DirectRTCamera"))
			{
				cls = DirectRTCamera.class;
			}else if (classType.equals("DSSPBCamera"))
			{
				cls = DSSPBCamera.class;
			}else if (classType.equals("DSSRTCamera"))
			{
				cls = DSSRTCamera.class;
			}else if (classType.equals(DHHlsCamera.CLASS_NAME))
			{
				// The match is exact and case-sensitive, so only the string DHHLSCamera selects
				// this class.
				cls = DHHlsCamera.class;
			}
		} catch (JSONException e)
		{
			return  camera;
		}

		// Any className not in the list above, such as MspRTCamera's, also yields null.
		if (cls == null)
		{
			return camera;
		}
		Gson gson = new Gson();
		camera = gson.fromJson(jsonStr, cls);
		return camera;
	}
}
