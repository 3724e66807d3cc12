/*
 * Stand-in for NoHttp (com.yanzhenjie.nohttp), which no package registry serves: only the members
 * that com.nb.ad.advanced calls, written here for this project.
 */
package com.yanzhenjie.nohttp;

import java.util.List;
import java.util.Map;

/**
 * A response's headers.
 */
public class Headers {
    private final Map<String, List<String>> fields;

    public Headers(Map<String, List<String>> fields) {
        this.fields = fields;
    }

    public String getContentType() {
        for (Map.Entry<String, List<String>> field : fields.entrySet()) {
            if ("Content-Type".equalsIgnoreCase(field.getKey()) && !field.getValue().isEmpty()) {
                return field.getValue().get(0);
            }
        }
        return null;
    }
}
