package gg.allabex.app.custom.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;

/**
 * Web view screen (app://webview/...).
 * Opened by MyLinkHelper with the link's parameters.
 */
public class WebViewActivity extends BaseActivity {

    // The link's parameters as a JSON object of strings.
    String paramsJSONString;

    // Starts this screen with its parameters (a JSON object of strings) from any context.
    public static void openWithParams(String paramsJSONString, Context context) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("params", paramsJSONString);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        paramsJSONString = getIntent().getStringExtra("params");
    }
}
