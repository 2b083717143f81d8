/*
 * Builds a JSON object text one string field at a time. It turns JSONException into an unchecked
 * IllegalArgumentException, and put returns this so calls can be chained.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 逐个字段拼出一个 JSON 对象文本
 */
public class JsonBuilder {

    private final JSONObject json = new JSONObject();

    public JsonBuilder put(String key, String value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
