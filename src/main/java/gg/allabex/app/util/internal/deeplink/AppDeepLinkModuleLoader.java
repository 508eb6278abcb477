/*
 * Resolves incoming URIs against a fixed table of deep-link patterns, each of which opens one
 * activity class. parseUri scans the table in order and returns the first entry whose pattern
 * matches, or null when none does.
 */
package gg.allabex.app.util.internal.deeplink;

import com.airbnb.deeplinkdispatch.DeepLinkEntry;
import com.airbnb.deeplinkdispatch.Parser;

import gg.allabex.app.main.base.article.ArticleActivity;
import gg.allabex.app.main.core.event.EventActivity;
import gg.allabex.app.main.core.group.GroupActivity;
import gg.allabex.app.main.core.set.SetActivity;
import gg.allabex.app.main.core.tournament.TournamentActivity;
import gg.allabex.app.main.core.user.UserActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
* Maps deep link uris to their registered entries.
*
*/
public final class AppDeepLinkModuleLoader implements Parser {

    /**
     * Holds six entries, all under the same http host. Each entry has one path placeholder: the
     * article entry uses {articleId} and the others use {coreId}. The list is wrapped as
     * unmodifiable, so callers cannot change the registry.
     */
    public static final List<DeepLinkEntry> REGISTRY = Collections.unmodifiableList(Arrays.asList(
            new DeepLinkEntry(
                    "http://app.example/group/{coreId}",
                    DeepLinkEntry.Type.CLASS,
                    GroupActivity.class,
                    null),
            new DeepLinkEntry(
                    "http://app.example/tournament/{coreId}",
                    DeepLinkEntry.Type.CLASS,
                    TournamentActivity.class,
                    null),
            new DeepLinkEntry(
                    "http://app.example/set/{coreId}",
                    DeepLinkEntry.Type.CLASS,
                    SetActivity.class,
                    null),
            new DeepLinkEntry(
                    "http://app.example/user/{coreId}",
                    DeepLinkEntry.Type.CLASS,
                    UserActivity.class,
                    null),
            new DeepLinkEntry(
                    "http://app.example/article/{articleId}",
                    DeepLinkEntry.Type.CLASS,
                    ArticleActivity.class,
                    null),
            new DeepLinkEntry(
                    "http://app.example/event/{coreId}",
                    DeepLinkEntry.Type.CLASS,
                    EventActivity.class,
                    null)));

    /**
     * Because the scan returns the first match, list order decides between any patterns that
     * overlap.
     */
    @Override public DeepLinkEntry parseUri(final String uri) {
        for (DeepLinkEntry entry : REGISTRY) {
            if (entry.matches(uri)) {
                return entry;
            }
        }
        // A URI with no matching entry, such as one with an unlisted path prefix, yields null, so
        // callers must handle that case.
        return null;
    }
}
