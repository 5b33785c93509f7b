/*
 * Shows the web page named in the intent extras inside a full-screen WebView, and titles the
 * screen with the given title.
 */
package de.lorvara.app.news;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * The in-app browser: loads an article's link and shows its title.
 */
@EActivity
public class WebViewActivity extends AppCompatActivity {

    /**
     * The generated subclass fills these from the starting intent's extras before the body of
     * onCreate runs.
     */
    @Extra
    String url;

    @Extra
    String title;

    @Extra
    String source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // With a WebViewClient set, links clicked in the page load inside this view instead of
        // opening another browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        setTitle(title);
        webView.loadUrl(url);
    }
}
