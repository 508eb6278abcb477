package gg.allabex.app.custom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;

/**
 * Single sign-on. Shows the sign-in service's start page in a web view; once the service lands on
 * the finish page, whose body is the signed-in user as AuthenticatedUser JSON, that JSON goes back
 * to the caller's onActivityResult as the "authenticatedUserString" extra with RESULT_OK. Leaving
 * with Back gives RESULT_CANCELED.
 */
public class SSOActivity extends BaseActivity {

    // Request code under which the caller receives the result.
    public static final int KEY_SSO_ACTIVITY_RESULT = 1001;

    WebView wv_sso;

    String startUrl;
    String finishUrl;

    // Starts the sign-in at startUrl for a result to the caller; finishUrl is the page that holds
    // the signed-in user.
    public static void openWithParams(String startUrl, String finishUrl, Activity activity) {
        Intent intent = new Intent(activity, SSOActivity.class);
        intent.putExtra("startUrl", startUrl);
        intent.putExtra("finishUrl", finishUrl);
        activity.startActivityForResult(intent, KEY_SSO_ACTIVITY_RESULT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sso);

        startUrl = getIntent().getStringExtra("startUrl");
        finishUrl = getIntent().getStringExtra("finishUrl");

        wv_sso = (WebView) findViewById(R.id.wv_sso);
        wv_sso.getSettings().setJavaScriptEnabled(true);
        wv_sso.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Every other page belongs to the sign-in service itself.
                if (url != null && url.startsWith(finishUrl)) {
                    view.evaluateJavascript("document.body.innerText", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            // The page text arrives as a JSON string literal.
                            _finishWithAuthenticatedUser(new Gson().fromJson(value, String.class));
                        }
                    });
                }
            }
        });
        wv_sso.loadUrl(startUrl);
    }

    // Hands the signed-in user back to the caller and closes.
    private void _finishWithAuthenticatedUser(String authenticatedUserString) {
        Intent data = new Intent();
        data.putExtra("authenticatedUserString", authenticatedUserString);
        setResult(RESULT_OK, data);
        finish();
    }
}
