/*
 * Turns an encrypted HTTP response body into an instance of the requested class. The body is read
 * as a string, decrypted with SecurityUtil.decryptData, logged, and then parsed by Gson into cls.
 */
package com.nb.ad.advanced.internal;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.nb.ad.advanced.crypto.SecurityUtil;
import com.nb.ad.advanced.internal.util.LogUtil;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.RestRequest;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.io.StringReader;

public class GsonRequest<T> extends RestRequest<T> {

    private Class<T> cls;//请求实体类,传入的实体类

    public GsonRequest(String url, RequestMethod requestMethod, Class<T> cls) {
        super(url, requestMethod);
        this.cls = cls;
    }

    @Override
    public T parseResponse(Headers responseHeaders, byte[] responseBody) throws Exception {
        String result = StringRequest.parseResponseString(responseHeaders, responseBody);
        result = SecurityUtil.decryptData(result);
        LogUtil.i("AdSdk", result);
        // Lenient mode lets Gson accept loosely formed JSON. A null from decryptData makes the
        // StringReader constructor throw, which fails the parse.
        JsonReader reader = new JsonReader(new StringReader(result));
        reader.setLenient(true);
        return new Gson().fromJson(reader, cls);
    }
}
