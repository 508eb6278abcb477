/*
 * Tab fragment that shows a user's player page in a WebView, covered by a loading mask until the
 * page finishes. newInstance writes the User to JSON in the arguments, onCreate parses it back,
 * and onCreateView inflates, injects, then runs init to build the page URL and load it. As an
 * IconFragment it also supplies the tab's white games icon and its description.
 */
package gg.allabex.app.main.core.user;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;
import butterknife.InjectView;

import gg.allabex.app.R;
import gg.allabex.app.core.core.User;
import gg.allabex.app.main.base.base.IconFragment;
import gg.allabex.app.main.core.base.CoreObjectFragment;
import gg.allabex.app.util.internal.MyMiscUtil;
import gg.allabex.app.util.internal.internet.MyUrlConfig;
import gg.allabex.app.util.internal.jsonparse.MyJSONParse;
import gg.allabex.app.util.internal.jsonparse.MyJSONWrite;
import gg.allabex.app.view.LoadingMaskView;

public class UserPlayerFragment extends CoreObjectFragment implements IconFragment {

    protected User user;

    @InjectView(R.id.wv_player) WebView wv_player;
    @InjectView(R.id.lmv_player) LoadingMaskView lmv_player;

    protected void init() {
        // Needs user to have been parsed in onCreate, which runs before onCreateView calls init,
        // and needs the user to have a player.
        String playerSlug = this.user.getUserPlayer().getPlayerSlug();
        lmv_player.loading(true);
        wv_player.setWebViewClient(new WebViewClient());
        wv_player.getSettings().setDomStorageEnabled(true);
        wv_player.getSettings().setJavaScriptEnabled(true);

        // For slug "abc" this loads the URL root followed by "/player_mobile/abc".
        wv_player.loadUrl(MyUrlConfig.getUrlRootRoot() + "/player_mobile/" + playerSlug);
        // This client replaces the one set above and is attached just after loadUrl; it is the one
        // that clears the loading mask when the page finishes.
        wv_player.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                lmv_player.loading(false);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is inherited from CoreObjectFragment.
        rootView = inflater.inflate(R.layout.fragment_player, container, false);
        ButterKnife.inject(this, rootView);
        init();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the same key newInstance writes; a missing argument is passed to the parser as an
        // empty string.
        user = MyJSONParse.syncParse(getArguments().getString("KEY_CORE_OBJECT_STRING", ""), User.class);
    }

    public static UserPlayerFragment newInstance(User user) {
        UserPlayerFragment fragment = new UserPlayerFragment();
        String userString = MyJSONWrite.writeAsString(user);
        Bundle args = new Bundle();
        args.putString("KEY_CORE_OBJECT_STRING", userString);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Drawable getIcon() {
        return MyMiscUtil.getColoredResource(R.drawable.ic_games_white_24dp, Color.WHITE);
    }

    @Override
    public String getContentDescription() {
        return "Player Information";
    }
}
