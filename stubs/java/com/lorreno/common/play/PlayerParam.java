/* Stand-in for the play parameters of the maker's native media SDK (not rebuilt): the camera JSON
   with the context that tags the callbacks of one play. */
package com.lorreno.common.play;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerParam {
    private JSONObject json;

    public PlayerParam(String json) {
        try {
            this.json = new JSONObject(json);
        } catch (JSONException e) {
            this.json = new JSONObject();
        }
    }

    public void setContext(String context) {
        try {
            json.put("context", context);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String toJsonString() {
        return json.toString();
    }
}
