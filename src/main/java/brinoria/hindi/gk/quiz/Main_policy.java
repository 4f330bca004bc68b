/*
 * Fills the whole screen with a WebView built in code that loads POLICY_URL.
 */
package brinoria.hindi.gk.quiz;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the app's privacy-policy page.
 */
public class Main_policy extends AppCompatActivity {

    public static final String POLICY_URL = "https://www.developer.example/apps/privacy_policy.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView web = new WebView(this);
        setContentView(web);
        // With a WebViewClient set, links tapped inside the page load in this same view rather
        // than in a browser app.
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(POLICY_URL);
    }
}
