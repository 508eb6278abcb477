/*
 * Routes opening by type: both static openers map the type word to an activity class and pass only
 * the id, which onCreate reads back. onCreate styles the toolbar and tab strip from the community
 * palette, then starts the load. The parsed result reaches onCoreObjectLoaded. On the first call
 * it builds the pages, adapter and tabs; on every call it sets the title and hands the object to
 * each page. A later call to loadCoreObject reuses the existing pages. Subclasses change what is
 * loaded and shown through getCoreObjectClass and createCoreObjectFragments.
 */
package gg.allabex.app.main.core.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.base.BaseApplication;
import gg.allabex.app.core.core.CoreObject;
import gg.allabex.app.main.base.advancedfeed.SimpleAdvancedFeedFragment;
import gg.allabex.app.main.base.advancedfeed.SimpleFeedIconFragment;
import gg.allabex.app.main.base.base.IconFragment;
import gg.allabex.app.main.core.event.EventActivity;
import gg.allabex.app.main.core.group.GroupActivity;
import gg.allabex.app.main.core.set.SetActivity;
import gg.allabex.app.main.core.tournament.TournamentActivity;
import gg.allabex.app.main.core.user.UserActivity;
import gg.allabex.app.model.CoreObjectModel;
import gg.allabex.app.util.internal.MyAdvancedJSONParseCallback;
import gg.allabex.app.util.internal.MyCommunityConfig;
import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.MyTheme;
import gg.allabex.app.util.internal.internet.MyRequestCallback;
import gg.allabex.app.util.internal.internet.MyResponse;
import gg.allabex.app.util.internal.jsonparse.MyJSONParse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The page of one core object (user, event, group, tournament, set). It loads the object with its
 * details and shows its pages (CoreObjectFragments) in a ViewPager under a tab strip; the list
 * order is the pager order. Subclasses pick the class the object is parsed into and the pages.
 */
public class CoreObjectActivity extends BaseActivity {

    /**
     * Set once in onCreate and sent as is with the request. It is -1 when the intent has no coreId
     * extra.
     */
    protected int coreId;
    protected CoreObject coreObject;
    /**
     * Empty until the first load. Its emptiness tells onCoreObjectLoaded to build the pages, and
     * its order is the adapter's position order.
     */
    protected ArrayList<CoreObjectFragment> coreObjectFragments = new ArrayList<>();

    Toolbar tb_core_object;
    PagerSlidingTabStrip psts_core_object;
    ViewPager vp_core_object;

    /**
     * The type is the link's word (user, event, group, tournament, set), in any case. The link
     * helper passes no context, so the application context starts the activity in a new task.
     */
    public static void openForCoreIdAndType(int coreId, String type) {
        // The intent carries only the id, never the object, so the opened screen always loads the
        // object itself.
        Intent intent = new Intent(BaseApplication.getAppContext(), getActivityClassForType(type));
        intent.putExtra("coreId", coreId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.getAppContext().startActivity(intent);
    }

    public static void openForCoreObject(CoreObject coreObject, Activity activity) {
        // Unlike openForCoreIdAndType, this starts from the caller's activity without the new-task
        // flag, so the page joins the caller's task.
        Intent intent = new Intent(activity, getActivityClassForType(coreObject.getCoreType()));
        intent.putExtra("coreId", coreObject.getCoreId());
        activity.startActivity(intent);
    }

    protected static Class<? extends CoreObjectActivity> getActivityClassForType(String type) {
        // Null becomes "", which falls to the default. For example, "Event" becomes "event" and
        // gives EventActivity, while any unknown word gives this base class.
        String lowerCaseType = type == null ? "" : type.toLowerCase();
        switch (lowerCaseType) {
            case "user":
                return UserActivity.class;
            case "event":
                return EventActivity.class;
            case "group":
                return GroupActivity.class;
            case "tournament":
                return TournamentActivity.class;
            case "set":
                return SetActivity.class;
            default:
                return CoreObjectActivity.class;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No page is restored: the pages get their object only from a load, so a recreated
        // activity loads again and builds new ones.
        super.onCreate(null);
        setContentView(R.layout.activity_core_object);

        // The openers put the id as an int, a deep link as a String.
        Object coreIdExtra = getIntent().getExtras() == null ? null : getIntent().getExtras().get("coreId");
        // Both forms go through String.valueOf. An int 42 and the String "42" both give 42; a
        // non-numeric string makes parseInt throw.
        coreId = coreIdExtra == null ? -1 : Integer.parseInt(String.valueOf(coreIdExtra));

        tb_core_object = (Toolbar) findViewById(R.id.tb_core_object);
        psts_core_object = (PagerSlidingTabStrip) findViewById(R.id.psts_core_object);
        vp_core_object = (ViewPager) findViewById(R.id.vp_core_object);

        tb_core_object.setBackgroundColor(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_primary));
        tb_core_object.setTitleTextColor(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_on_primary));
        // The back arrow only finishes this activity.
        tb_core_object.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        tb_core_object.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        psts_core_object.setBackgroundColor(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_primary));
        psts_core_object.setIndicatorColor(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_on_primary));
        // Tabs stretch to share the strip's full width.
        psts_core_object.setShouldExpand(true);

        // Loading starts only after every view is found, because the result callback uses the
        // toolbar, pager and tab strip.
        loadCoreObject();
    }

    protected void loadCoreObject() {
        // The detail names requested along with the object, sent together with coreId.
        ArrayList<String> includedDetails = new ArrayList<>(Arrays.asList(
                "pulse_data", "full_profile", "subtitle", "settings", "relationships_with_current_user",
                "details", "counts", "interaction_options", "guide_feed"));

        CoreObjectModel.getCoreObjectWithDetails(coreId, includedDetails, new MyRequestCallback() {
            @Override
            public void onFailure(MyResponse myResponse, IOException e) {
                MyLog.quickToast("Failed to load this page.");
            }

            @Override
            public void onSuccess(MyResponse myResponse, String responseString) {
                // Parsed into the subclass's class, so onCoreObjectLoaded receives the subclass
                // type. A parse failure is only logged, and the screen stays without pages.
                MyJSONParse.asyncParse(responseString, getCoreObjectClass(), new MyAdvancedJSONParseCallback() {
                    @Override
                    public void onParseFinished(Object parsedObject) {
                        onCoreObjectLoaded((CoreObject) parsedObject);
                    }

                    @Override
                    public void onParseFailed(Exception e) {
                        MyLog.quickLog("Failed to parse core object: " + e.toString());
                    }
                });
            }
        });
    }

    /**
     * The pages are built once, from the first object loaded; every page then gets the object.
     */
    protected void onCoreObjectLoaded(CoreObject loadedCoreObject) {
        coreObject = loadedCoreObject;
        // Set on every load, so a reload refreshes the title too.
        tb_core_object.setTitle(CoreObjectModel.getDisplayName(coreObject, null));

        if (coreObjectFragments.isEmpty()) {
            coreObjectFragments = createCoreObjectFragments(coreObject);
            // The limit equals the page count, so from any page all the others stay created. For
            // example, with 3 pages the limit is 3, which covers every page.
            vp_core_object.setOffscreenPageLimit(coreObjectFragments.size());
            vp_core_object.setAdapter(new CoreObjectFragmentAdapter());
            psts_core_object.setViewPager(vp_core_object);
            // The strip shows only with two or more pages, for example hidden when a subclass
            // returns a single page.
            psts_core_object.setVisibility(coreObjectFragments.size() > 1 ? View.VISIBLE : View.GONE);
        }

        // Runs on every load, first or later, so each page always holds the latest object.
        for (CoreObjectFragment coreObjectFragment : coreObjectFragments) {
            coreObjectFragment.updateCoreObject(coreObject, "CoreObjectActivity");
        }
    }

    // The class the server's object is parsed into.
    protected Class<? extends CoreObject> getCoreObjectClass() {
        // The base default; subclasses return their own CoreObject subclass.
        return CoreObject.class;
    }

    /**
     * The header page, the posts addressed to the object and, when it has one, its guide.
     */
    protected ArrayList<CoreObjectFragment> createCoreObjectFragments(CoreObject coreObject) {
        // The header page is at position 0 and the "to" feed at 1; the guide takes 2 only when
        // present, so the list has two or three pages.
        ArrayList<CoreObjectFragment> fragments = new ArrayList<>();
        // Created without the object; it gets the object only through updateCoreObject.
        fragments.add(new SimpleAdvancedFeedFragment());
        fragments.add(SimpleFeedIconFragment.newInstanceForCoreObject(coreObject, "to"));
        if (CoreObjectModel.getCoreObjectGuideFeed(coreObject) != null) {
            fragments.add(SimpleFeedIconFragment.newInstanceForCoreObject(coreObject, "guide"));
        }
        return fragments;
    }

    public ArrayList<CoreObjectFragment> getCoreObjectFragments() {
        return coreObjectFragments;
    }

    public ViewPager getViewPager() {
        return vp_core_object;
    }

    /**
     * Pages in list order. An IconFragment's tab is its icon, any other page's tab reads "About".
     */
    class CoreObjectFragmentAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.CustomTabProvider {

        CoreObjectFragmentAdapter() {
            // With this behavior only the current page is resumed, and the other pages stay
            // started.
            super(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the list's own instances, so the updateCoreObject calls reach the same pages
            // the pager shows.
            return coreObjectFragments.get(position);
        }

        @Override
        public int getCount() {
            return coreObjectFragments.size();
        }

        @Override
        public View getCustomTabView(ViewGroup parent, int position) {
            CoreObjectFragment coreObjectFragment = coreObjectFragments.get(position);
            if (coreObjectFragment instanceof IconFragment) {
                ImageView imageView = new ImageView(CoreObjectActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                imageView.setImageDrawable(((IconFragment) coreObjectFragment).getIcon());
                imageView.setContentDescription(((IconFragment) coreObjectFragment).getContentDescription());
                // 0.54 is the unselected alpha. tabSelected raises it to 1 and tabUnselected
                // restores 0.54, so both tab kinds must start at the value tabUnselected uses.
                imageView.setAlpha(0.54f);
                return imageView;
            }
            // Inflated with a null parent, so the layout root's own layout parameters are not
            // applied.
            View customView = LayoutInflater.from(CoreObjectActivity.this).inflate(R.layout.misc_pager_tab_text, null);
            TextView textView = (TextView) customView.findViewById(R.id.tv_pager_text);
            textView.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_H1_TYPEFACE));
            textView.setTextColor(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_on_primary));
            textView.setAllCaps(true);
            textView.setText("About");
            // Same unselected alpha as the icon tab, so both kinds fade and brighten alike.
            customView.setAlpha(0.54f);
            return customView;
        }

        @Override
        public void tabSelected(View tab) {
            tab.setAlpha(1f);
        }

        @Override
        public void tabUnselected(View tab) {
            tab.setAlpha(0.54f);
        }
    }
}
