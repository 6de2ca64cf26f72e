/*
 * Keeps every link inside the protocol screen's WebView: the URL is loaded in the same view, and
 * returning true tells WebView the load was handled.
 */
package listeners;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import lemi.top.babybooks.mvp.ui.ProtocolActivity;

public class ProtocolWebViewClient extends WebViewClient {

    private final ProtocolActivity activity;

    public ProtocolWebViewClient(ProtocolActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
