package com.fendador.enbici.utils;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewHelper.java
 * Clase auxiliar para el webview de información.
 */

public class WebViewHelper extends WebViewClient {
    /**
     * Defers to the default, which returns false, so the WebView loads links itself.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }
}
