/*
 * Screen for a user who is not logged in yet. It first makes sure MyMemory holds a community and
 * an anonymous authenticated user, then sets up the code-entry prompt and the bottom feed
 * container. Tapping the prompt opens an input dialog. Submitting sends the code to the server
 * through EntryModel; the returned URL is opened, or a toast appears if the server answers
 * "invalid". The feed loads once after setup and reloads on each later resume; onCreateFlag skips
 * the reload on the first resume right after onCreate.
 */
package gg.allabex.app.main.entry;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.base.BaseApplication;
import gg.allabex.app.main.base.feed.feedcontainer.FeedContainerObjectView;
import gg.allabex.app.main.base.feed.object.FeedContainerObject;
import gg.allabex.app.util.internal.MyAdvancedJSONParseCallback;
import gg.allabex.app.util.internal.MyGenericCallback;
import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.MyMemory;
import gg.allabex.app.util.internal.MyMiscUtil;
import gg.allabex.app.util.internal.MyTheme;
import gg.allabex.app.util.internal.internet.MyRequestCallback;
import gg.allabex.app.util.internal.internet.MyResponse;
import gg.allabex.app.util.internal.jsonparse.MyJSONParse;
import gg.allabex.app.util.internal.jsonparse.MyJSONParseCallback;
import gg.allabex.app.util.internal.link.MyLinkHelper;

import java.io.IOException;

/**
 *
 *  Note that this is the activity that handles logic before a user is logged in.
 *
 *
 */
public class EntryActivity extends BaseActivity {

    /**
     * These five fields are filled by EntryActivity$$ViewInjector, which is why they are
     * package-private.
     */
    RelativeLayout rl_enter_code_container;
    TextView tv_enter_code_placeholder;
    RelativeLayout rl_bottom_container;
    RelativeLayout rl_inner_container;
    TextView tv_instructions;

    /**
     * Created once and reused, so each refresh repopulates the same view instead of adding another
     * one to rl_bottom_container.
     */
    FeedContainerObjectView fcov_bottom = null;
    /**
     * True from onCreate until the first onResume that follows it.
     */
    Boolean onCreateFlag = false;


    private void init() {
        // Must run after setContentView in onCreate, or the required views cannot be found.
        ButterKnife.inject(this);
        if(MyMemory.getCommunity() == null || MyMemory.getAuthenticatedUser() == null) {
            // initCodeEntry runs whether the callback reports true or false.
            EntryModel.getCommunityAndCreateUser(BaseApplication.getInstance(), new MyGenericCallback() {
                @Override
                public void onCallback(Object success) {
                    initCodeEntry();
                }
            });
        } else {
            initCodeEntry();
        }
    }

    protected void initCodeEntry() {
        tv_instructions.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_MEDIUM));
        tv_instructions.setTextColor(Color.WHITE);
        tv_instructions.setText("Enter your Event Access Code below");

        rl_enter_code_container.setBackground(MyMiscUtil.getTopRoundedRectangleWithColor(Color.WHITE));

        tv_enter_code_placeholder.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE));

        rl_inner_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(EntryActivity.this)
                        .title("Enter your Eventus.io Code")
                        .content("Enter an Event Code to Proceed")
                        .input("Code", "", new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {

                            }
                        })
                        .positiveText("Submit")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // The code is read from the dialog's edit text when Submit is
                                // pressed.
                                String code = dialog.getInputEditText().getText().toString();
                                submitCode(code);
                            }
                        })
                        .show();
            }
        });
        // Applied after the click listener is set on the container.
        MyMiscUtil.applyRippleEffect(rl_inner_container);

        // The first feed load happens here, after setup; onResume skips its refresh for the resume
        // that follows onCreate.
        initOrRefreshFeedContainer();
    }

    protected void submitCode(String code) {
        EntryModel.getUrlFromCode(code, new MyRequestCallback() {
            @Override
            public void onFailure(MyResponse myResponse, IOException e) {
                // A failed request is only logged; the user sees nothing.
                MyLog.quickLog("Failed to get response from getUrlFromCode with exception: " + e.toString());
            }

            @Override
            public void onSuccess(MyResponse myResponse, String responseString) {
                MyJSONParse.asyncParse(responseString, String.class, new MyJSONParseCallback() {
                    @Override
                    public void onParseFinished(Object _url) {
                        String url = (String) _url;
                        // The response body is parsed as a JSON string. The literal "invalid"
                        // marks an unknown code, and any other value is treated as a link to open.
                        if(url.equals("invalid")) {
                            MyLog.quickToast("Invalid Code, please try entering your code again.");
                        } else {
                            MyLinkHelper.goToLink(url);
                        }
                    }
                });
            }
        });
    }

    /**
     * When fcov_bottom already exists, only the request runs again and the same view is filled a
     * second time.
     */
    protected void initOrRefreshFeedContainer() {
        if(fcov_bottom == null) {
            fcov_bottom = new FeedContainerObjectView(this);
            rl_bottom_container.addView(fcov_bottom);
        }
        EntryModel.getEntryFeedContainer(new MyRequestCallback() {
            @Override
            public void onFailure(MyResponse myResponse, IOException e) {
                MyLog.quickLog("Failed to load Entry Feed Container with exception: " + e.toString());
            }

            @Override
            public void onSuccess(MyResponse myResponse, String responseString) {
                MyJSONParse.asyncParse(responseString, FeedContainerObject.class, new MyAdvancedJSONParseCallback() {
                    @Override
                    public void onParseFinished(Object o) {
                        FeedContainerObject feedContainerObject = (FeedContainerObject) o;
                        // Runs when the parse finishes; a failed request or parse leaves the view
                        // as it was.
                        fcov_bottom.initWithFeedContainerObject(feedContainerObject, EntryActivity.this);
                    }
                    @Override
                    public void onParseFailed(Exception e) {
                        MyLog.quickLog("Failed to parse feed container: " + e.toString());
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry);
        // Set before init so the onResume that follows knows the feed is already being loaded.
        onCreateFlag = true;
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sequence: onCreate sets the flag, the first onResume clears it without refreshing, and
        // every later onResume, such as returning from another screen, reloads the feed.
        if(!this.onCreateFlag) {
            initOrRefreshFeedContainer();
        } else {
            this.onCreateFlag = false;  //  If we're calling onResume after onCreate, reset onCreateFlag to false.
        }
    }
}
