/*
 * Renders one article page as a stack of native views. newInstance serializes the ArticlePage to
 * JSON in the fragment arguments, and onCreate reads it back into articlePage. onCreateView
 * injects the layout and calls init. init sets the page colours, parses the page HTML with Jsoup
 * and, for each custom tag, asks getViewForTag for a view and getParams for its margins, then
 * appends it to ll_inner_container. The textColor field is shared: init sets it before any view is
 * built, and the text, link and video branches of getViewForTag read it.
 */
package gg.allabex.app.main.base.article.page;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fasterxml.jackson.databind.ObjectMapper;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseApplication;
import gg.allabex.app.base.BaseFragment;
import gg.allabex.app.main.base.image.ImageActivity;
import gg.allabex.app.model.CurrentCommunityModel;
import gg.allabex.app.util.internal.MyCommunityConfig;
import gg.allabex.app.util.internal.MyMiscUtil;
import gg.allabex.app.util.internal.MyTheme;
import gg.allabex.app.util.internal.imageparser.MyImageParser;
import gg.allabex.app.util.internal.imageparser.MyImageParserCallback;
import gg.allabex.app.util.internal.link.MyLinkHelper;

import java.util.Arrays;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

// -------------------------------------------------------------------------------------------------|
public class ArticlePageFragment extends BaseFragment {

    //******************************************************************************************************************************************************************
    //**VARS***************************************************************************************************************************************************************
    @InjectView(R.id.rl_root_container) RelativeLayout rl_root_container;
    /**
     * Receives one child per rendered article tag, in document order. Each child carries the
     * LayoutParams built by getParams.
     */
    @InjectView(R.id.ll_inner_container) LinearLayout ll_inner_container;
    View rootView;
    /**
     * Set only in onCreate, from the JSON argument. It stays null when there are no arguments or
     * parsing fails. init reads it unguarded, so it must be set before onCreateView runs.
     */
    ArticlePage articlePage = null;
    /**
     * Both branches in init overwrite this before any view is built, so this default never reaches
     * the views built during init.
     */
    String textColor = "#000000"; // default

    //==================================================================================================================================================================
    //**HELPERS************************************************************************************************************************************************************

    protected void init() {
        Boolean showStatusBarPadding = false;

        // Canvas colour from the community config is the fallback background. A non-empty "color"
        // property replaces it just below.
        rl_root_container.setBackgroundColor(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_canvas));

        // ----------

        if (articlePage.getProperties().get("color") != null && !((String) articlePage.getProperties().get("color")).isEmpty()) {
            String bgHexColor = (String) articlePage.getProperties().get("color");
            // Drops the first and last character, so the stored value must carry one wrapping
            // character on each side. For example, a value of "\"#1A2B3C\"" becomes "#1A2B3C",
            // which Color.parseColor accepts.
            bgHexColor = bgHexColor.substring(1, bgHexColor.length() - 1);
            rl_root_container.setBackgroundColor(Color.parseColor(bgHexColor));
        }

        // ----------

        if (articlePage.getProperties().get("textColor") != null && !((String) articlePage.getProperties().get("textColor")).isEmpty()) {
            // Same unwrapping rule as the background colour. The result is later passed to
            // getColorWithAlpha for every text tag.
            textColor = (String) articlePage.getProperties().get("textColor");
            textColor = textColor.substring(1, textColor.length() - 1);
        } else {
            // Without a page text colour, text uses the community's on-canvas colour.
            textColor = MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_on_canvas);
        }

        // ----------

        String[] allowableTags = {"ah1", "ah2", "ap", "aimg", "aa", "av", "ahero", "afav"};

        // Jsoup wraps the content in html, head and body elements. getAllElements returns a flat
        // pre-order list that includes those wrappers, the document node and every nested tag. The
        // neighbour lookups below work on that flat list, so a tag's "next" can be its own first
        // child.
        Document document = Jsoup.parse(articlePage.getContent());
        Elements bodyElements = document.getAllElements();
        int counter = 0;
        String tagNext = "", tagPrev = "";
        // Tracks the position of bodyElement in bodyElements so neighbours can be read by index.
        // It advances for every element, rendered or not.
        int elementCounter = 0;
        for (Element bodyElement : bodyElements) {

            // Only the eight custom tags produce views. Their children, such as inline b or a
            // tags, are also visited but skipped here; they still appear inside the parent's inner
            // HTML.
            if (Arrays.asList(allowableTags).contains(bodyElement.tag().toString().toLowerCase())) {

                // The inner HTML is XML-unescaped before it is handed on, so "&lt;b&gt;" arrives
                // as "<b>". Html.fromHtml then renders it as markup in the text tags.
                View view = this.getViewForTag(bodyElement.tag().toString(), StringEscapeUtils.unescapeXml(bodyElement.html()), bodyElement.dataset());
                if (view != null) {

                    // get next tag
                    try {
                        // On the last element this index is out of range, and the last
                        // element has no next tag. It is only read when a view was produced.
                        tagNext = bodyElements.get(elementCounter + 1).tagName().toLowerCase();
                    } catch (Exception e) {
                        tagNext = "";
                    }

                    // get prev tag
                    try {
                        // The entry just before this element in the flat list. When content sits
                        // inside an apage element, that is what the first tag sees here; getParams
                        // maps it to "no previous tag".
                        tagPrev = bodyElements.get(elementCounter - 1).tagName().toLowerCase();
                    } catch (Exception e) {
                    }

                    // add
                    ll_inner_container.addView(view, getParams(bodyElement.tagName().toLowerCase(), view, tagPrev, tagNext));

                    // update counter
                    counter++;
                }

            }

            // ----------

            // update element counter
            elementCounter++;
        }

        if (showStatusBarPadding) {
            // check if the status bar id exists
            int statusBarId = getResources().getIdentifier("status_bar_height", "dimen", "android");

            // found
            if (statusBarId > 0) {
                // getIdentifier returns 0 when the platform dimension does not exist, which is why
                // the height is read only for a positive id.
                int statusBarHeight = getResources().getDimensionPixelSize(statusBarId);
                ll_inner_container.setPadding(0, statusBarHeight, 0, 0);
            }
        }
    }
    /**
     * Builds the layout params for one child from its own tag and the raw tag names around it in
     * the flat element list. Worked cases: an ap after ah1 gets wrap width, 24dp left and right,
     * and 12dp top and bottom. An aimg first on the page gets full width and zero top and bottom
     * margins. Two adjacent aa or afav tags touch, with no gap between them.
     */
    public LinearLayout.LayoutParams getParams(String tagName, View view, String tagPrev, String tagNext) {

        // standardize value of previous tag
        if (tagPrev.equals("apage")) tagPrev = "";

        // ----------

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // set width params for elements that are maximized
        if (tagName.equals("aimg") || tagName.equals("aa")) {
            // Images and links span the full width; av, afav, ahero and the text tags keep wrap
            // width.
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        // setup default values for this params
        int marLeftPx = 0;
        int marRightPx = 0;
        // Default vertical spacing is 12dp above and below, converted to pixels for the current
        // density.
        int marTopPx = MyMiscUtil.dpToPx(getContext(), 12);
        int marBottomPx = MyMiscUtil.dpToPx(getContext(), 12);

        // adjust top margin
        if ((tagPrev.equals("") && tagName.equals("ahero"))
                || (tagPrev.equals("") && tagName.equals("aimg"))
                || (tagPrev.equals("aimg") && tagName.equals("ahero"))
                || ((tagPrev.equals("aa") || tagPrev.equals("afav")) && (tagName.equals("aa") || tagName.equals("afav")))) {
            // No top gap for a hero or image at the top of the page, for a hero directly below an
            // image, or between two consecutive aa/afav items.
            marTopPx = 0;
        }

        // adjust bottom margin
        if (tagName.equals("aimg") ||
                ((tagName.equals("aa") || tagName.equals("afav")) && (tagNext.equals("aa") || tagNext.equals("afav")))) {
            // Images never get a bottom gap. An aa or afav followed by another aa or afav also
            // gets none, so such runs form one block.
            marBottomPx = 0;
        }

        // adjust lateral margins
        if (tagName.equals("ah1") || tagName.equals("ah2") || tagName.equals("ap")) {
            // Only the three text tags are indented, 24dp on both sides. The aimg and aa branches
            // leave the lateral margins at zero.
            marLeftPx = MyMiscUtil.dpToPx(getActivity(), 24);
            marRightPx = MyMiscUtil.dpToPx(getActivity(), 24);
        } else if (tagName.equals("aimg")) {

        } else if (tagName.equals("aa")) {

        }

        // apply margins to layout params
        params.setMargins(marLeftPx, marTopPx, marRightPx, marBottomPx);

        return params;
    }
    /**
     * Maps one custom tag to a new view. html is the XML-unescaped inner HTML, and dataset holds
     * the element's data-* attributes keyed without the "data-" prefix. Returns null for any tag
     * without a branch here.
     */
    public View getViewForTag(String tag, String html, Map<String, String> dataset) {
        if (tag.equals("ah1")) {
            TextView textView = new TextView(getActivity());

            // Html.fromHtml turns the inner markup into styled text.
            textView.setText(Html.fromHtml(html));
            // All text tags start from the same page textColor and differ only in the second
            // argument given to getColorWithAlpha: 87 here and for ap, 54 for ah2, and 24 for link
            // text.
            textView.setTextColor(MyMiscUtil.getColorWithAlpha(textColor, 87));
            // The plain float overload of setTextSize is in sp.
            textView.setTextSize(24);
            textView.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_READABLE_CONTENT_TYPEFACE_BOLD));

            return textView;
        }

        else if (tag.equals("ah2")) {
            TextView textView = new TextView(getActivity());

            textView.setText(Html.fromHtml(html));
            textView.setTextColor(MyMiscUtil.getColorWithAlpha(textColor, 54));
            textView.setTextSize(16);
            textView.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_READABLE_CONTENT_TYPEFACE_MEDIUM));

            return textView;
        }

        else if (tag.equals("ap")) {
            TextView textView = new TextView(getActivity());

            textView.setTextColor(MyMiscUtil.getColorWithAlpha(textColor, 87));
            textView.setTextSize(16);
            textView.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_READABLE_CONTENT_TYPEFACE));
            // This flag separates paragraph-level blocks inside the inner HTML with a single line
            // break instead of the default blank line.
            textView.setText(Html.fromHtml(html, Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH));
            // Only ap gets LinkMovementMethod, so anchors inside a paragraph respond to taps; in
            // headings they are styled but inert.
            textView.setMovementMethod(LinkMovementMethod.getInstance());

            return textView;
        }

        else if (tag.equals("aimg")) {
            ImageView imageView = new ImageView(getActivity());

            // check for src tag
            final String src;
            // A missing data-src becomes "", so both the loader and the click handler always get a
            // non-null string.
            if (dataset.get("src") != null) {
                src = dataset.get("src");
            } else {
                src = "";
            }

            // load image
            MyImageParser.urlToImageView(src, imageView);

            // setup view
            imageView.setAdjustViewBounds(true);
            // With adjustViewBounds the view height follows the image's aspect ratio under the
            // full-width params from getParams.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // setup on click listener
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click opens the same src that was loaded into this view.
                    ImageActivity.openForImageUrl(src, getActivity());
                }
            });

            // check for alt description
            imageView.setContentDescription(dataset.get("alt") != null ? dataset.get("alt") : "");

            return imageView;
        }

        else if (tag.equals("aa")) {

            // check for type
            String type = "";
            // Only data-type="simple" selects the compact layout; a missing or any other value
            // falls through to the default link card below.
            if (dataset.containsKey("type")) {
                type = dataset.get("type");
            }
            if (type.equals("simple")) {
                // Inflated with no parent, so the root's XML layout attributes are not applied.
                // The params from getParams decide its size once init adds it.
                View linkSimpleView = LayoutInflater.from(BaseApplication.getAppContext()).inflate(R.layout.misc_article_link_simple, null, false);

                // check for image to load
                String imageToLoad = "";
                if (dataset.containsKey("img")) {
                    imageToLoad = dataset.get("img");
                }

                // check for url to use
                String url = "";
                if (dataset.containsKey("href")) {
                    url = dataset.get("href");
                }

                // ----------

                TextView tv_link_text = linkSimpleView.findViewById(R.id.tv_link_text);
                final ImageView iv_link_img = linkSimpleView.findViewById(R.id.iv_link_img);
                final ImageView iv_go = linkSimpleView.findViewById(R.id.iv_go);
                final RelativeLayout rl_link_root = linkSimpleView.findViewById(R.id.rl_link_root);
                final String finalUrl = url;

                // populate text view
                tv_link_text.setVisibility(View.VISIBLE);
                tv_link_text.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_READABLE_CONTENT_TYPEFACE_MEDIUM));
                tv_link_text.setAllCaps(true);
                tv_link_text.setTextColor(CurrentCommunityModel.getConfigValueAsColor(R.string.core_cosmetic_palette_color_on_canvas));
                // Set as plain text, unlike the default link card, so any markup in the inner HTML
                // shows literally.
                tv_link_text.setText(html);

                // setup image view
                iv_link_img.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the arrow's space in the layout while hiding it; GONE, used for
                // the image below, removes the space.
                iv_go.setVisibility(View.INVISIBLE);

                // setup image
                if (!imageToLoad.isEmpty()) {
                    iv_link_img.setVisibility(View.VISIBLE);
                    MyImageParser.urlToImageView(imageToLoad, iv_link_img);
                } else {
                    // Without data-img the icon is removed from the layout instead of staying
                    // empty.
                    iv_link_img.setVisibility(View.GONE);
                }

                // apply ripple-effect
                MyMiscUtil.applyRippleEffect(rl_link_root);

                // setup on click
                rl_link_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // finalUrl is "" when the element had no data-href, and that empty string
                        // is what goLink receives.
                        MyLinkHelper.goToLink(finalUrl);
                    }
                });

                return linkSimpleView;
            }

            View linkView = LayoutInflater.from(BaseApplication.getAppContext()).inflate(R.layout.misc_article_link, null, false);

            // adjust pretext
            TextView textViewPretext = linkView.findViewById(R.id.tv_link_pretext);
            // Default link card: a fixed caps label above the link text, an optional icon and an
            // arrow.
            textViewPretext.setText("Go to link");
            textViewPretext.setTextColor(MyMiscUtil.getColorWithAlpha(textColor, 87));
            textViewPretext.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_READABLE_CONTENT_TYPEFACE_MEDIUM));
            textViewPretext.setAllCaps(true);

            // adjust text
            TextView textViewLink = linkView.findViewById(R.id.tv_link_text);
            textViewLink.setText(Html.fromHtml(html));
            textViewLink.setTextColor(MyMiscUtil.getColorWithAlpha(textColor, 24));
            textViewLink.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_READABLE_CONTENT_TYPEFACE_MEDIUM));
            textViewLink.setAllCaps(true);

            // adjust arrow
            ImageView imageViewGo = linkView.findViewById(R.id.iv_go);
            // The arrow drawable is tinted with the community's on-canvas colour, not the page
            // text colour.
            imageViewGo.setImageDrawable(MyMiscUtil.getColoredResource(R.drawable.baseline_arrow_right_alt_white_24, MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_on_canvas)));

            // load image
            ImageView imageViewIcon = linkView.findViewById(R.id.iv_link_img);
            String iconSrc = "";
            if (dataset.get("img") != null) {
                // Uses data-img only when it is present; otherwise the icon is hidden below.
                iconSrc = dataset.get("img");
            }
            if (!iconSrc.isEmpty()) {
                imageViewIcon.setVisibility(View.VISIBLE);
                MyImageParser.urlToImageView(iconSrc, imageViewIcon);
            } else {
                imageViewIcon.setVisibility(View.GONE);
            }

            // find link
            if (dataset.get("href") != null) {
                // Unlike the simple variant, this href passes through trimDoubleQuotes before it
                // is used.
                String url = MyMiscUtil.trimDoubleQuotes(dataset.get("href"));

                // apply ripple-effect
                View linkContainer = linkView.findViewById(R.id.rl_link_root);
                // The ripple goes on rl_link_root while the click listener goes on the inflated
                // root. Without data-href neither is set, and the card does not react to taps.
                MyMiscUtil.applyRippleEffect(linkContainer);

                // setup on click
                final String finalUrl = url;
                linkView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyLinkHelper.goToLink(finalUrl);
                    }
                });
            }

            return linkView;
        }

        else if (tag.equals("av")) {
            // Video links reuse the default link card layout, with a fixed label and a fixed video
            // icon.
            View linkView = LayoutInflater.from(BaseApplication.getAppContext()).inflate(R.layout.misc_article_link, null, false);

            // adjust pretext
            TextView textViewPretext = linkView.findViewById(R.id.tv_link_pretext);
            textViewPretext.setText("Go to YouTube");
            textViewPretext.setTextColor(MyMiscUtil.getColorWithAlpha(textColor, 87));
            textViewPretext.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_READABLE_CONTENT_TYPEFACE_MEDIUM));
            textViewPretext.setAllCaps(true);

            // adjust text
            TextView textViewLink = linkView.findViewById(R.id.tv_link_text);
            // An empty inner HTML hides the text line completely, so the card shows only the
            // label, icon and arrow.
            if (!html.isEmpty()) {
                textViewLink.setVisibility(View.VISIBLE);
                textViewLink.setText(Html.fromHtml(html));
                textViewLink.setTextColor(MyMiscUtil.getColorWithAlpha(textColor, 24));
                textViewLink.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_READABLE_CONTENT_TYPEFACE_MEDIUM));
                textViewLink.setAllCaps(true);
            } else {
                textViewLink.setVisibility(View.GONE);
            }

            // load image
            ImageView imageViewIcon = linkView.findViewById(R.id.iv_link_img);
            imageViewIcon.setVisibility(View.VISIBLE);
            // The icon is always shown, as the built-in video drawable tinted with the fixed
            // colour given here.
            imageViewIcon.setImageDrawable(MyMiscUtil.getColoredResource(R.drawable.baseline_video_library_24, "#FF0000"));

            // adjust arrow
            ImageView imageViewGo = linkView.findViewById(R.id.iv_go);
            imageViewGo.setImageDrawable(MyMiscUtil.getColoredResource(R.drawable.baseline_arrow_right_alt_white_24, MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_on_canvas)));

            // setup link
            if (dataset.get("embed-src") != null) {
                // data-embed-src is the click target. Without it the card is not clickable, as in
                // the aa branch.
                String url = MyMiscUtil.trimDoubleQuotes(dataset.get("embed-src"));

                // apply ripple-effect
                View linkContainer = linkView.findViewById(R.id.rl_link_root);
                MyMiscUtil.applyRippleEffect(linkContainer);

                // setup on click
                final String finalUrl = url;
                linkView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyLinkHelper.goToLink(finalUrl);
                    }
                });
            }

            return linkView;
        }

        // hero
        // ------------------------------
        else if (tag.equals("ahero")) {
            View heroView = LayoutInflater.from(BaseApplication.getAppContext()).inflate(R.layout.misc_article_hero, null, false);
            // This local textColor shadows the field, so the hero ignores the page text colour.
            // Defaults come from the community's primary palette, and the data-text-color and
            // data-bg-color attributes override them.
            String textColor = CurrentCommunityModel.getConfigValue(R.string.core_cosmetic_palette_color_on_primary);
            String bgColor = CurrentCommunityModel.getConfigValue(R.string.core_cosmetic_palette_color_primary);

            if (dataset.containsKey("text-color")) textColor = dataset.get("text-color");
            if (dataset.containsKey("bg-color")) bgColor = dataset.get("bg-color");

            // use data to populate
            // ------------------------------

            TextView tv_hero_title = heroView.findViewById(R.id.tv_hero_title);
            // The title appears only when data-title exists and is non-empty; otherwise it is
            // GONE. The subtitle and icon below follow the same rule.
            if (dataset.containsKey("title")) {
                String val = dataset.get("title");
                if (val != null && !val.isEmpty()) {
                    tv_hero_title.setVisibility(View.VISIBLE);
                    tv_hero_title.setText(val);
                    tv_hero_title.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_READABLE_CONTENT_TYPEFACE_MEDIUM));
                    // Color.parseColor throws IllegalArgumentException for an unparsable string.
                    // textColor is only parsed when a title or subtitle is shown.
                    tv_hero_title.setTextColor(Color.parseColor(textColor));
                } else {
                    tv_hero_title.setVisibility(View.GONE);
                }
            } else {
                tv_hero_title.setVisibility(View.GONE);
            }

            TextView tv_hero_subtitle = heroView.findViewById(R.id.tv_hero_subtitle);
            if (dataset.containsKey("subtitle")) {
                String val = dataset.get("subtitle");
                if (val != null && !val.isEmpty()) {
                    tv_hero_subtitle.setVisibility(View.VISIBLE);
                    tv_hero_subtitle.setText(val);
                    tv_hero_subtitle.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_READABLE_CONTENT_TYPEFACE));
                    tv_hero_subtitle.setTextColor(Color.parseColor(textColor));
                } else {
                    tv_hero_subtitle.setVisibility(View.GONE);
                }
            } else {
                tv_hero_subtitle.setVisibility(View.GONE);
            }

            ImageView iv_hero_icon = heroView.findViewById(R.id.iv_hero_icon);
            if (dataset.containsKey("icon")) {
                String val = dataset.get("icon");
                if (val != null && !val.isEmpty()) {
                    iv_hero_icon.setVisibility(View.VISIBLE);
                    MyImageParser.urlToImageView(val, iv_hero_icon);
                } else {
                    iv_hero_icon.setVisibility(View.GONE);
                }
            } else {
                iv_hero_icon.setVisibility(View.GONE);
            }

            // ----------

            RelativeLayout rl_hero_root = heroView.findViewById(R.id.rl_hero_root);
            // bgColor is parsed in every case, so the hero always needs a parsable background
            // colour.
            rl_hero_root.setBackgroundColor(Color.parseColor(bgColor));

            return heroView;
        }

        // favorite toggle view
        // ------------------------------
        else if (tag.equals("afav")) {
            // Builds a favourite toggle from the compact link layout. Texts, icons and colours for
            // both states come from data-* attributes, with fixed defaults.
            View linkSimpleView = LayoutInflater.from(BaseApplication.getAppContext()).inflate(R.layout.misc_article_link_simple, null, false);
            String textFavorited = "Favorited";
            String textNotFavorited = "Favorite";
            String iconFavorited = "";
            String iconNotFavorited = "";
            // Default colours are the community's primary colour when favourited and on-canvas
            // when not.
            String colorFavorited = CurrentCommunityModel.getConfigValue(R.string.core_cosmetic_palette_color_primary);
            String colorNotFavorited = CurrentCommunityModel.getConfigValue(R.string.core_cosmetic_palette_color_on_canvas);

            if (dataset.containsKey("text-favorited")) textFavorited = dataset.get("text-favorited");
            if (dataset.containsKey("text-unfavorited")) textNotFavorited = dataset.get("text-unfavorited");
            if (dataset.containsKey("icon-favorited")) iconFavorited = dataset.get("icon-favorited");
            if (dataset.containsKey("icon-unfavorited")) iconNotFavorited = dataset.get("icon-unfavorited");
            if (dataset.containsKey("color-favorited")) colorFavorited = dataset.get("color-favorited");
            if (dataset.containsKey("color-unfavorited")) colorNotFavorited = dataset.get("color-unfavorited");

            // other vars
            // ------------------------------

            TextView tv_link_text = linkSimpleView.findViewById(R.id.tv_link_text);
            final ImageView iv_link_img = linkSimpleView.findViewById(R.id.iv_link_img);
            final String finalIconFavorited = iconFavorited;
            final String finalIconNotFavorited = iconNotFavorited;
            final String finalColorFavorited = colorFavorited;
            final String finalColorNotFavorited = colorNotFavorited;
            final String finalTextFavorited = textFavorited;
            final String finalTextNotFavorited = textNotFavorited;

            ImageView iv_go = linkSimpleView.findViewById(R.id.iv_go);
            RelativeLayout rl_link_root = linkSimpleView.findViewById(R.id.rl_link_root);

            // check for favorited
            Boolean isFavorited = false;
            // Only the exact value "1" counts as favourited; any other value or a missing
            // attribute starts the toggle unfavourited.
            if (dataset.containsKey("is-favorited") && dataset.get("is-favorited").equals("1")) {
                isFavorited = true;
            }

            // check for links
            final String finalFavoriteLink = dataset.containsKey("link-favorite") ? dataset.get("link-favorite") : "";
            final String finalUnfavoriteLink = dataset.containsKey("link-unfavorite") ? dataset.get("link-unfavorite") : "";

            // populate text view
            // ------------------------------

            tv_link_text.setVisibility(View.VISIBLE);
            tv_link_text.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_READABLE_CONTENT_TYPEFACE_MEDIUM));
            tv_link_text.setAllCaps(true);

            if (isFavorited) {
                tv_link_text.setTextColor(Color.parseColor(colorFavorited));
                tv_link_text.setText(textFavorited);
            } else {
                tv_link_text.setTextColor(Color.parseColor(colorNotFavorited));
                tv_link_text.setText(textNotFavorited);
            }

            // setup image view
            // ------------------------------

            iv_link_img.setVisibility(View.VISIBLE);
            iv_go.setVisibility(View.INVISIBLE);

            // setup image
            if (isFavorited) {
                // An empty icon or the literal "default" uses the built-in heart drawable, tinted
                // with the state's colour.
                if (!iconFavorited.isEmpty() && !iconFavorited.equals("default")) {
                    // The three callbacks cover the possible load results. A remote bitmap is
                    // tinted with a SRC_ATOP colour filter, a local drawable id is tinted through
                    // getColoredResource, and a failure drawable is shown untinted.
                    MyImageParser.urlToImageCallback(iconFavorited, iv_link_img, new MyImageParserCallback() {
                        @Override
                        public void onImageLoadedRemotely(Bitmap bitmap) {
                            BitmapDrawable d = new BitmapDrawable(BaseApplication.getAppContext().getResources(), bitmap);
                            d.setColorFilter(Color.parseColor(finalColorFavorited), PorterDuff.Mode.SRC_ATOP);

                            iv_link_img.setImageDrawable(d);

                        }

                        @Override
                        public void onImageLoadedLocally(int drawableId) {
                            Drawable d = MyMiscUtil.getColoredResource(drawableId, finalColorFavorited);
                            iv_link_img.setImageDrawable(d);
                        }

                        @Override
                        public void onImageLoadingFailed(Drawable drawable) {
                            iv_link_img.setImageDrawable(drawable);
                        }
                    });
                } else {
                    Drawable d = MyMiscUtil.getColoredResource(R.drawable.baseline_favorite_24, colorFavorited);
                    iv_link_img.setImageDrawable(d);
                }
            } else {
                if (!iconNotFavorited.isEmpty() && !iconNotFavorited.equals("default")) {
                    // Same loading and tinting rules as the favourited branch, using the
                    // unfavourited icon and colour.
                    MyImageParser.urlToImageCallback(iconNotFavorited, iv_link_img, new MyImageParserCallback() {
                        @Override
                        public void onImageLoadedRemotely(Bitmap bitmap) {
                            BitmapDrawable d = new BitmapDrawable(BaseApplication.getAppContext().getResources(), bitmap);
                            d.setColorFilter(Color.parseColor(finalColorNotFavorited), PorterDuff.Mode.SRC_ATOP);

                            iv_link_img.setImageDrawable(d);
                        }

                        @Override
                        public void onImageLoadedLocally(int drawableId) {
                            Drawable d = MyMiscUtil.getColoredResource(drawableId, finalColorNotFavorited);
                            iv_link_img.setImageDrawable(d);
                        }

                        @Override
                        public void onImageLoadingFailed(Drawable drawable) {
                            iv_link_img.setImageDrawable(drawable);
                        }
                    });
                } else {
                    Drawable d = MyMiscUtil.getColoredResource(R.drawable.baseline_favorite_24, colorNotFavorited);
                    iv_link_img.setImageDrawable(d);
                }
            }

            // apply ripple-effect
            MyMiscUtil.applyRippleEffect(rl_link_root);

            // setup on click
            rl_link_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The current state is read back from the displayed text, not stored anywhere.
                    // setAllCaps changes only how the text is drawn, so getText still returns the
                    // original string. If both state texts are equal, every tap takes the
                    // unfavourite branch.
                    Boolean isFavorited = tv_link_text.getText().toString().equals(finalTextFavorited);
                    if (!isFavorited) {
                        // The label, colour and icon flip first, and then the favourite link is
                        // followed. Nothing here rolls the view back if following the link fails.
                        tv_link_text.setText(finalTextFavorited);
                        tv_link_text.setTextColor(Color.parseColor(finalColorFavorited));

                        if (!finalIconFavorited.isEmpty() && !finalIconFavorited.equals("default")) {
                            MyImageParser.urlToImageCallback(finalIconFavorited, iv_link_img, new MyImageParserCallback() {
                                @Override
                                public void onImageLoadedRemotely(Bitmap bitmap) {
                                    BitmapDrawable d = new BitmapDrawable(BaseApplication.getAppContext().getResources(), bitmap);
                                    d.setColorFilter(Color.parseColor(finalColorFavorited), PorterDuff.Mode.SRC_ATOP);

                                    iv_link_img.setImageDrawable(d);
                                }

                                @Override
                                public void onImageLoadedLocally(int drawableId) {
                                    Drawable d = MyMiscUtil.getColoredResource(drawableId, finalColorFavorited);
                                    iv_link_img.setImageDrawable(d);
                                }

                                @Override
                                public void onImageLoadingFailed(Drawable drawable) {
                                    iv_link_img.setImageDrawable(drawable);

                                }
                            });
                        } else {
                            Drawable d = MyMiscUtil.getColoredResource(R.drawable.baseline_favorite_24, finalColorFavorited);
                            iv_link_img.setImageDrawable(d);
                        }

                        // Follows the favourite link after the view already shows the favourited
                        // state.
                        MyLinkHelper.goToLink(finalFavoriteLink);
                    } else {
                        tv_link_text.setText(finalTextNotFavorited);
                        tv_link_text.setTextColor(Color.parseColor(finalColorNotFavorited));

                        if (!finalIconNotFavorited.isEmpty() && !finalIconNotFavorited.equals("default")) {
                            MyImageParser.urlToImageCallback(finalIconNotFavorited, iv_link_img, new MyImageParserCallback() {
                                @Override
                                public void onImageLoadedRemotely(Bitmap bitmap) {
                                    BitmapDrawable d = new BitmapDrawable(BaseApplication.getAppContext().getResources(), bitmap);
                                    d.setColorFilter(Color.parseColor(finalColorNotFavorited), PorterDuff.Mode.SRC_ATOP);

                                    iv_link_img.setImageDrawable(d);

                                }

                                @Override
                                public void onImageLoadedLocally(int drawableId) {
                                    Drawable d = MyMiscUtil.getColoredResource(drawableId, finalColorNotFavorited);
                                    iv_link_img.setImageDrawable(d);
                                }

                                @Override
                                public void onImageLoadingFailed(Drawable drawable) {
                                    iv_link_img.setImageDrawable(drawable);
                                }
                            });
                        } else {
                            Drawable d = MyMiscUtil.getColoredResource(R.drawable.baseline_favorite_24, finalColorNotFavorited);
                            iv_link_img.setImageDrawable(d);
                        }

                        // Mirror of the favourite branch: after the view flips to unfavourited,
                        // the unfavourite link is followed.
                        MyLinkHelper.goToLink(finalUnfavoriteLink);
                    }
                }
            });

            return linkSimpleView;
        }

        // Reached only for a tag with no branch above. init skips a null view without adding it.
        return null;
    }


    //******************************************************************************************************************************************************************
    //**OVERRIDE***********************************************************************************************************************************************************

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_article_page, container, false);

        // Injection must come before init, because init writes to rl_root_container and
        // ll_inner_container.
        ButterKnife.inject(this, rootView);

        // init relies on articlePage, which onCreate has already deserialized by the time the view
        // is created.
        init();

        return rootView;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // The key must match the one newInstance writes. A missing key gives null, and
            // articlePage stays unset.
            String strArticlePage = getArguments().getString("articlePageString");

            // use json to get article page object
            if (strArticlePage != null) {
                try {
                    // Rebuilds the page with Jackson from the JSON string. On any failure the
                    // error is logged and articlePage stays null.
                    articlePage = new ObjectMapper().readValue(strArticlePage, ArticlePage.class);
                } catch (Exception e) {
                    Log.e("JSON Parsing Error", e.toString());
                }
            }
        }
    }


    // public
    //******************************************************************************************************************************************************************
    //**CONSTRUCTOR********************************************************************************************************************************************************

    public static ArticlePageFragment newInstance(ArticlePage articlePage) {

        // setup new-instance
        ArticlePageFragment articlePageFragment = new ArticlePageFragment();
        // The page travels as a JSON string in the arguments Bundle. Android restores fragment
        // arguments when it recreates the fragment, and onCreate parses them again then.
        Bundle args = new Bundle();

        try {
            // convert object into JSON
            String strArticlePage = new ObjectMapper().writer().withDefaultPrettyPrinter().writeValueAsString(articlePage);
            args.putString("articlePageString", strArticlePage);
        } catch (Exception e) {
            // If serialization fails, the Bundle lacks the key, so onCreate finds no string and
            // leaves articlePage null.
            Log.e("JSON Parsing Error 1", e.toString());
        }

        // The arguments are attached even when empty, so getArguments in onCreate is non-null for
        // instances made here.
        articlePageFragment.setArguments(args);

        return articlePageFragment;
    }
}
