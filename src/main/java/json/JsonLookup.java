/*
 * Base wrapper around a JSONObject: getLong returns 0 for a missing or non-numeric key, and
 * parsing text turns a JSONException into an IOException.
 */
package json;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public class JsonLookup {
    public final JSONObject object;

    public long getLong(String key) {
        return object.optLong(key);
    }

    public JsonLookup(JSONObject object) {
        this.object = object;
    }

    public JsonLookup(String text) throws IOException {
        try {
            this.object = new JSONObject(text);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
