package gg.allabex.app.util.internal.deeplink;

import android.content.Intent;
import android.os.Bundle;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.airbnb.deeplinkdispatch.DeepLinkEntry;

import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.util.internal.MyMiscUtil;

import java.util.Map;

/**
 * Receives http://app.example links and hands them to AppDeepLinkModuleLoader: the matching
 * activity opens with the link's path values as String extras (coreId or articleId).
 */
public class DeepLinkActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().getData() != null) {
            String uri = getIntent().getData().toString();
            DeepLinkEntry entry = new AppDeepLinkModuleLoader().parseUri(uri);
            Map<String, String> parameters = entry == null ? null : entry.getParameters(uri);
            // A core id that is not a number opens nothing, as in MyLinkHelper.
            if (entry != null && (!parameters.containsKey("coreId") || MyMiscUtil.isNumeric(parameters.get("coreId")))) {
                Intent intent = new Intent(this, entry.getActivityClass());
                for (Map.Entry<String, String> parameter : parameters.entrySet()) {
                    intent.putExtra(parameter.getKey(), parameter.getValue());
                }
                intent.putExtra(DeepLink.IS_DEEP_LINK, true);
                intent.putExtra(DeepLink.URI, uri);
                startActivity(intent);
            }
        }
        finish();
    }
}
