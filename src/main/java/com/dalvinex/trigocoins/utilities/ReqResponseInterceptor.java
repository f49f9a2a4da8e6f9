/*
 * An OkHttp interceptor that writes one verbose log line before a request goes on and one after
 * its response returns.
 */
package com.dalvinex.trigocoins.utilities;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request to the server and the status and time of its answer.
 */
public class ReqResponseInterceptor implements Interceptor {

    private final String tag;

    public ReqResponseInterceptor() {
        this("ReqResponse");
    }

    public ReqResponseInterceptor(String tag) {
        this.tag = tag;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        Log.v(tag, "--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        // Elapsed nanoseconds divided by 1,000,000 give whole milliseconds, truncated, so
        // 42,700,000 ns logs as 42 ms. If proceed throws, this line is skipped and the exception
        // passes to the caller.
        Log.v(tag, "<-- " + response.code() + " " + request.url() + " (" + (System.nanoTime() - start) / 1000000 + " ms)");
        return response;
    }
}
