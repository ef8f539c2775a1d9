package org.apache.tika.parser;

import java.util.HashMap;
import java.util.Map;

/**
 * Objects handed to a parse, each kept under the class that it is looked up by.
 */
public class ParseContext {

    private final Map<Class<?>, Object> objects = new HashMap<>();

    public <T> void set(Class<T> key, T value) {
        objects.put(key, value);
    }

    /** Returns the object kept under key, or null when there is none. */
    public <T> T get(Class<T> key) {
        return key.cast(objects.get(key));
    }
}
