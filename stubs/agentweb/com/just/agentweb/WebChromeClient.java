// Stands in for AgentWeb's com.just.agentweb.WebChromeClient (AgentWeb is not served by Maven Central):
// the framework's WebChromeClient, whose JS alerts go to the AgentWeb's UI controller when it has one.
package com.just.agentweb;

import android.webkit.JsResult;
import android.webkit.WebView;

public class WebChromeClient extends android.webkit.WebChromeClient {

    AgentWebUIControllerImplBase uiController;

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        if (uiController == null) {
            return super.onJsAlert(view, url, message, result);
        }
        uiController.onJsAlert(view, url, message);
        if (result != null) {
            result.confirm();
        }
        return true;
    }
}
