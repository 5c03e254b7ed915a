/*
 * Declares read access to a response: status code, message, headers, body bytes, an error and a
 * ResponseBody from getRequestInfo.
 */
package net.rentarex;

import data.ResponseBody;

import java.util.List;
import java.util.Map;

public interface NetworkResponse {

    Map<String, List<String>> getHeaders();

    String getMessage();

    int getStatusCode();

    ResponseBody getRequestInfo();

    byte[] getBytes();

    Throwable getError();
}
