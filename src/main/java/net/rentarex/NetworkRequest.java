/*
 * Declares a mutable request. It covers the URL, method, headers, params, body entry, charset,
 * content type, connect and read timeouts, retry count, redirect setting, extras map and biz ID.
 * Several members are marked deprecated, among them the URI and URL accessors, setRetryTimes,
 * isRedirect, setFollowRedirect and the stream reader pair.
 */
package net.rentarex;

import anet.channel.request.BodyEntry;

import java.net.URI;
import java.net.URL;
import java.util.List;
import java.util.Map;

public interface NetworkRequest {

    @Deprecated
    URI getUri();

    void setRedirectEnabled(boolean enabled);

    /**
     * Headers can be added as a NamedValue or as a key and value. getHeadersByName returns an
     * array, so several headers may share one name.
     */
    void addHeaderEntry(NamedValue entry);

    int getRetryCount();

    void setParams(List<RequestParam> params);

    String getMethod();

    @Deprecated
    void setUri(URI uri);

    BodyEntry getBodyEntry();

    void addHeader(String key, String value);

    @Deprecated
    void setFollowRedirect(boolean follow);

    @Deprecated
    URL getUrl();

    void addParamEntry(NamedValue entry);

    void setCharset(String charset);

    void setMethod(String method);

    int getConnectTimeout();

    List<RequestParam> getParams();

    int getReadTimeout();

    boolean isFollowRedirect();

    void setUrlString(String url);

    @Deprecated
    boolean isRedirect();

    String getBizId();

    void addParam(String key, String value);

    void setConnectTimeout(int connectTimeout);

    List<NamedValue> getHeaderList();

    String getCharset();

    String getHeaderValue(String key);

    void setContentType(String contentType);

    void setBodyEntry(BodyEntry body);

    @Deprecated
    void setRetryTimes(int retryTimes);

    void setHeaders(List<NamedValue> headers);

    String getContentType();

    String getUserAgent();

    @Deprecated
    void setStreamReader(StreamReader reader);

    @Deprecated
    StreamReader getStreamReader();

    void setReadTimeout(int readTimeout);

    NamedValue[] getHeadersByName(String name);

    void setRetryCount(int retryCount);

    Map<String, String> getExtras();
}
