/*
 * Stand-in for NoHttp (com.yanzhenjie.nohttp), which no package registry serves: only the members
 * that com.nb.ad.advanced calls, written here for this project.
 */
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.URLConnectionNetworkExecutor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs requests off the main thread, retrying a failed connection, and hands each result to its
 * listener on the main looper. After stop() it takes no more requests.
 */
public class RequestQueue {
    private final URLConnectionNetworkExecutor networkExecutor;
    private final int connectTimeout;
    private final int readTimeout;
    private final int retry;
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RequestQueue(URLConnectionNetworkExecutor networkExecutor, int connectTimeout, int readTimeout, int retry) {
        this.networkExecutor = networkExecutor;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.retry = retry;
    }

    public <T> void add(final int what, final RestRequest<T> request, final SimpleResponseListener<T> listener) {
        if (executor.isShutdown()) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Response<T> response = execute(request);
                if (listener == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSucceed()) {
                            listener.onSucceed(what, response);
                        } else {
                            listener.onFailed(what, response);
                        }
                    }
                });
            }
        });
    }

    private <T> Response<T> execute(RestRequest<T> request) {
        IOException lastError = null;
        for (int attempt = 0; attempt <= retry; attempt++) {
            byte[] body;
            Headers headers;
            try {
                HttpURLConnection conn = networkExecutor.execute(request, connectTimeout, readTimeout);
                try {
                    int code = conn.getResponseCode();
                    // An HTTP status of 400 or above counts in this stub as a failed attempt,
                    // which is retried and then reported through onFailed; NoHttp itself passes
                    // such an answer to onSucceed, with its status code, as a response.
                    if (code >= 400) {
                        throw new IOException("HTTP " + code + " from " + request.url());
                    }
                    headers = new Headers(conn.getHeaderFields());
                    body = read(conn.getInputStream());
                } finally {
                    conn.disconnect();
                }
            } catch (IOException e) {
                lastError = e;
                continue;
            }
            try {
                return new Response<>(request.parseResponse(headers, body), null);
            } catch (Exception e) {
                return new Response<>(null, e);
            }
        }
        return new Response<>(null, lastError);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int length;
        while ((length = in.read(buffer)) > 0) {
            out.write(buffer, 0, length);
        }
        in.close();
        return out.toByteArray();
    }

    public void stop() {
        executor.shutdownNow();
    }
}
