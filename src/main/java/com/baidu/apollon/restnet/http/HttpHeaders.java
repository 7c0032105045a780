package com.baidu.apollon.restnet.http;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Header names to their values, names compared without case.
 */
public class HttpHeaders extends TreeMap<String, List<String>> {
    public HttpHeaders() {
        // Keys match without case, so "content-type" finds a "Content-Type" entry.
        super(String.CASE_INSENSITIVE_ORDER);
    }

    /**
     * Copies the headers, leaving out the null name that URLConnection gives its status line. No
     * caller asks for a read-only copy.
     */
    public HttpHeaders(Map<String, List<String>> headers, boolean readOnly) {
        this();
        if (headers != null) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                if (entry.getKey() != null) {
                    put(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    private String first(String name) {
        List<String> values = get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /**
     * -1 when the length is not given or not a number.
     */
    public long getContentLength() {
        try {
            // A missing header makes first return null, and the NullPointerException from trim
            // also ends in -1.
            return Long.parseLong(first("Content-Length").trim());
        } catch (Exception e) {
            return -1;
        }
    }

    public String getContentType() {
        return first("Content-Type");
    }

    /**
     * The charset parameter of the Content-Type, e.g. "GBK" for "text/html; charset=GBK".
     */
    public String getCharset() {
        String type = getContentType();
        if (type != null) {
            for (String part : type.split(";")) {
                // The limit of 2 keeps any '=' inside the value. Quotes are then stripped, so
                // charset="utf-8" gives utf-8.
                String[] pair = part.trim().split("=", 2);
                if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("charset")) {
                    return pair[1].trim().replace("\"", "");
                }
            }
        }
        return null;
    }

    public String getContentEncoding() {
        return first("Content-Encoding");
    }
}
