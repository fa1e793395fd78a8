package com.yolanda.health.qnblesdk.util;

import com.yolanda.health.qnblesdk.model.FileData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the decrypted licence text, a JSON object:
 * {"version":1,"appId":"..","packageNames":"a,b","checkMode":0|1,"connectOtherFlag":0|1,
 * "models":[{"id":"0000","name":"..","method":1}]}.
 */
public class FileDecoder {

    /**
     * @return the file's data, or null when the text is missing or not of that form
     */
    public static FileData decode(String text) {
        if (text == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            List<String[]> models = new ArrayList<>();
            JSONArray array = json.optJSONArray("models");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject model = array.getJSONObject(i);
                models.add(new String[]{model.getString("id"), model.getString("name"), String.valueOf(model.getInt("method"))});
            }
            return new FileData(json.getInt("version"), json.getString("appId"), json.optString("packageNames"),
                    json.getInt("checkMode"), json.optInt("connectOtherFlag"), models);
        } catch (Exception e) {
            return null;
        }
    }
}
