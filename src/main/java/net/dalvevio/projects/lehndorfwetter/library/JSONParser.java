/*
 * Posts parameters to a URL through PostConnection and parses the reply text into a JSONObject.
 */
package net.dalvevio.projects.lehndorfwetter.library;

import android.util.Log;

import net.dalvevio.projects.lehndorfwetter.core.PostConnection;

import org.json.JSONException;
import org.json.JSONObject;

public final class JSONParser {
    public final JSONObject getJSONFromUrl(String _url, String[] _params) {
        final String LOG_TAG = "JSON";
        JSONObject jsonObject = null;

        try {
            PostConnection postConnection = new PostConnection(_url);
            postConnection.request(_params);
            String resultString = postConnection.response();

            if (resultString != null) {
                Log.e(LOG_TAG, resultString);
                jsonObject = new JSONObject(resultString);
            } else {
                Log.e(LOG_TAG, "JSONParser returned null value");
                // A null reply becomes an object whose error key is "1", so callers see a failure
                // instead of getting null.
                jsonObject = new JSONObject("{error: \"1\", error_msg: \"internal error\"}");
            }
        } catch (JSONException e) {
            Log.e("Buffer/JSON Error:", "Error converting/Parsing result " + e.toString());
        }
        // Stays null when parsing the reply throws a JSONException.
        return jsonObject;
    }
}
