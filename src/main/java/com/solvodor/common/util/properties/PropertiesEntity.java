/*
 * Wraps a caller-supplied map of property values, reads them back as strings and lets values be
 * added in chained calls.
 */
package com.solvodor.common.util.properties;

import java.util.HashMap;
import java.util.Map;

public class PropertiesEntity {

    private Map<Object, Object> data = new HashMap<Object, Object>();

    public PropertiesEntity(Map<Object, Object> data) {
        this.data = data;
    }

    public String getStringValue(String key) {
        // Missing keys and null values both read as an empty string.
        return data.get(key) == null ? "" : data.get(key).toString();
    }

    public PropertiesEntity setValue(String key, Object value) {
        data.put(key, value);
        return this;
    }

}
