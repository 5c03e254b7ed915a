/*
 * Logs a string inside a box at debug level. Text starting with { or [ is parsed and re-serialised
 * with four-space indentation, while other text, or text that fails to parse, is printed as given.
 * The logLevel string becomes the first boxed line, and each line gets a border prefix between top
 * and bottom borders.
 */
package com.quanetia.cookielib.log;

import com.quanetia.cookielib.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class JsonPrinter {

  public static void printBoxed(String tag, String toPrint, String logLevel) {
    String message;

    try {
      if (toPrint.startsWith("{")) {
        JSONObject jsonObject = new JSONObject(toPrint);
        message = jsonObject.toString(4);
      } else if (toPrint.startsWith("[")) {
        JSONArray jsonArray = new JSONArray(toPrint);
        message = jsonArray.toString(4);
      } else {
        message = toPrint;
      }
    } catch (JSONException e) {
      message = toPrint;
    }

    BorderPrinter.printBorder(tag, true);

    message = logLevel + Logger.LINE_SEPARATOR + message;
    String[] lines = message.split(Logger.LINE_SEPARATOR);
    for (String line : lines) {
      LogUtils.logDebugTagged(tag, "\u2551 " + line);
    }

    BorderPrinter.printBorder(tag, false);

  }
}
