/*
 * Lenient reads on a JSON object: the string, int and boolean getters give "", 0 and false when a
 * key is missing, so callers never need a catch for each field.
 */
package json;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class JsonReader extends JsonLookup {
    public String getString(String key) {
        return object.optString(key);
    }

    public int getInt(String key) {
        return object.optInt(key);
    }

    public boolean getBoolean(String key) {
        return object.optBoolean(key);
    }

    public JsonReader getObject(String key) {
        return new JsonReader(object.optJSONObject(key));
    }

    /**
     * A missing or non-array key gives an empty list, never null.
     */
    public List<JsonReader> getList(String key) {
        JSONArray array = object.optJSONArray(key);
        List<JsonReader> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++)
            list.add(new JsonReader(array.optJSONObject(i)));
        return list;
    }

    public JsonReader(JSONObject object) {
        super(object);
    }

    public JsonReader(String text) throws IOException {
        super(text);
    }
}
