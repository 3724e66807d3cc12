/*
 * Stand-in for NoHttp (com.yanzhenjie.nohttp), which no package registry serves: only the members
 * that com.nb.ad.advanced calls, written here for this project.
 */
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Headers;

import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringRequest {
    private static final Pattern CHARSET = Pattern.compile("charset=\"?([^;\"\\s]+)", Pattern.CASE_INSENSITIVE);

    /**
     * The body as text, in the charset its Content-Type names, else UTF-8.
     */
    public static String parseResponseString(Headers responseHeaders, byte[] responseBody) {
        if (responseBody == null || responseBody.length == 0) {
            return "";
        }
        String contentType = responseHeaders == null ? null : responseHeaders.getContentType();
        Matcher m = CHARSET.matcher(contentType == null ? "" : contentType);
        Charset charset = Charset.forName("UTF-8");
        if (m.find() && Charset.isSupported(m.group(1))) {
            charset = Charset.forName(m.group(1));
        }
        return new String(responseBody, charset);
    }
}
