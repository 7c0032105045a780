/*
 * Holds a name and its value, both fixed when the object is built; neither is checked, so either
 * may be null.
 */
package com.baidu.apollon.restnet;

/**
 * One request parameter.
 */
public class RestNameValuePair {
    private final String name;
    private final String value;

    public RestNameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
