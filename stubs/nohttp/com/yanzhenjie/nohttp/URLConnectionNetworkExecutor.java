/*
 * Stand-in for NoHttp (com.yanzhenjie.nohttp), which no package registry serves: only the members
 * that com.nb.ad.advanced calls, written here for this project.
 */
package com.yanzhenjie.nohttp;

import com.yanzhenjie.nohttp.rest.RestRequest;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a request over HttpURLConnection, its parameters form-encoded in the body.
 */
public class URLConnectionNetworkExecutor {
    public HttpURLConnection execute(RestRequest<?> request, int connectTimeout, int readTimeout) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(request.url()).openConnection();
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        conn.setRequestMethod(request.method().name());
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream os = conn.getOutputStream();
        os.write(request.formBody().getBytes("utf-8"));
        os.close();
        return conn;
    }
}
