package com.brimemex.android.library.crashsdk.d;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class EnvironmentBuilder {
    /** One object with the fields of both; the second wins on a shared name. */
    public static JSONObject merge(JSONObject first, JSONObject second) {
        JSONObject merged = new JSONObject();
        try {
            for (JSONObject part : new JSONObject[]{first, second}) {
                for (Iterator<String> keys = part.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    merged.put(key, part.get(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return merged;
    }
}
