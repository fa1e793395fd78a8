/*
 * A single-method callback type that hands a String payload to its implementer.
 */
package com.gartenix.bjgh.view;

public interface WebViewJavaScriptFunction {

    void onJsFunctionCalled(String content);

}
