/*
 * Converts between JSON text and objects through one Gson instance held by each JsonParser.
 */
package unnamed;

import com.google.gson.Gson;

/**
 * JSON 与对象互转
 */
public class JsonParser {

    private final Gson gson = new Gson();

    public <T> T parse(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }
}
