/*
 * Shows a web page inside the app when a network connection is up, and otherwise only a toast
 * asking the user to check the connection. onCreate checks connectivity, sets the WebView up for
 * zoomable, fit-to-width display and then loads the URL returned by
 * SplashActivity.stringLemonJNIPrivacy().
 */
package white.lemon.fancy.keyboard.withtext.studio.Activity;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import white.lemon.fancy.keyboard.withtext.studio.R;
import white.lemon.fancy.keyboard.withtext.studio.SplashActivity;

public class PolicyActivity extends Activity {

    protected WebView webView;
    /**
     * Returns true only when an active network exists and reports connected-or-connecting,
     * available and connected; a null active network gives false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()
                || !connectivityManager.getActiveNetworkInfo().isAvailable()
                || !connectivityManager.getActiveNetworkInfo().isConnected()) {
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.whitelemon_activity_privacy);

        if(isNetworkAvailable()) {
            webView = findViewById(R.id.webView);
            // A plain WebViewClient keeps page navigation inside this WebView instead of handing
            // links to another app.
            webView.setWebViewClient(new WebViewClient());
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            refreshWebView(webView);
        } else {
            Toast.makeText(getApplicationContext(),"Please Check Your Internet Connection...",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The view argument is not read; the page always loads into the webView field, which onCreate
     * sets only when a network was found.
     */
    public void refreshWebView(View view) {
        webView.loadUrl(SplashActivity.stringLemonJNIPrivacy());
    }
}
