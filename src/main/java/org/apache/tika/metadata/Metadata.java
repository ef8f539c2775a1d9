package org.apache.tika.metadata;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Metadata of one document: one string value per name, a later set replacing the earlier one.
 */
public class Metadata {

    private final Map<String, String> values = new LinkedHashMap<>();

    public void set(String name, String value) {
        values.put(name, value);
    }

    public void set(Property property, String value) {
        set(property.name(), value);
    }

    public void set(Property property, boolean value) {
        set(property.name(), Boolean.toString(value));
    }

    public String get(String name) {
        return values.get(name);
    }

    public String get(Property property) {
        return get(property.name());
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
