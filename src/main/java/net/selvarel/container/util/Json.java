/*
 * Converts objects to JSON text and back by class, using one shared Gson instance.
 */
package net.selvarel.container.util;

import com.google.gson.Gson;

public class Json {
    private final Gson gson = new Gson();

    public <T> T unmarshal(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public String marshal(Object value) {
        return gson.toJson(value);
    }
}
