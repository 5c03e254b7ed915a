/*
 * Wraps an OkHttp response for g_2, capturing status code, body length and a caller-given type at
 * construction and reading the body text lazily once.
 */
package com.tencent.open.a;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

class d_2 implements g_2 {

    // HTTP status code
    private int c;

    private int d;

    // content length of the response body, 0 when there is no body
    private int e;

    private Response a;

    // cached response body text
    private String b = null;

    d_2(Response response, int type) {
        this.a = response;
        this.d = type;
        this.c = response.code();
        ResponseBody body = this.a.body();
        if (body != null) {
            // OkHttp reports -1 when the length is unknown, so e can be negative; the long value
            // is narrowed to int.
            this.e = (int) body.contentLength();
        } else {
            this.e = 0;
        }
    }

    @Override
    public String a() throws IOException {
        // A body stream can be read only once, so the text is cached in b: later calls return the
        // cache, and a missing body gives an empty string.
        if (this.b == null) {
            ResponseBody body = this.a.body();
            if (body != null) {
                this.b = body.string();
            }
            if (this.b == null) {
                this.b = "";
            }
        }
        return this.b;
    }

    @Override
    public int d() {
        return this.c;
    }

    @Override
    public int b() {
        return this.e;
    }

    @Override
    public int c() {
        return this.d;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(getClass().getSimpleName());
        sb.append('@');
        sb.append(hashCode());
        sb.append(this.b);
        sb.append(this.c);
        sb.append(this.d);
        sb.append(this.e);
        return sb.toString();
    }
}
