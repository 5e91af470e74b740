/*
 * Lets page JavaScript in the web view send string messages straight into native code.
 */
package com.game.SuperMii;

import android.webkit.JavascriptInterface;

public class WebViewJavaScriptFunction {
    // WebView call java static method
    @JavascriptInterface
    public void staticNativeMethod(String message) {
        UtilityHelper.nativeOnRecevieJsMessage(message);
    }
}
