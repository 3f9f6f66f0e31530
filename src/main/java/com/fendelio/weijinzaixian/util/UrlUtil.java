/*
 * Builds the two k=v&k=v texts the HTTP code needs from one parameter map. buildQuery keeps the
 * map's own iteration order and URL-encodes each key and value through encode. sortParams copies
 * the map into a TreeMap to get key order and leaves keys and values raw.
 */
package com.fendelio.weijinzaixian.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * Turns request parameters into k=v&k=v text.
 */
public class UrlUtil {
    private UrlUtil() {
        // Throwing here makes even reflective construction fail, so the class only ever serves its
        // static helpers.
        throw new AssertionError();
    }

    /**
     * The query string for a GET url, keys and values URL-encoded as UTF-8, without the leading
     * "?". For example {a=1, b=x y} gives "a=1&b=x+y".
     */
    public static String buildQuery(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // The '&' goes before every pair but the first, so an empty map gives an empty string
            // and there is never a leading or trailing separator.
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    /**
     * The text HttpManager signs: the parameters in key order as raw k=v pairs joined by "&".
     * For example {b=2, a=1} gives "a=1&b=2".
     */
    public static String sortParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // Copying into a TreeMap sorts by String.compareTo, so "B" sorts before "a", and a null
        // key would throw; the caller's map itself is not reordered.
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run; the
            // checked exception becomes an unchecked one so callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
