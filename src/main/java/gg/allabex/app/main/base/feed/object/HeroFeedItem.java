package gg.allabex.app.main.base.feed.object;

/**
 * A hero card (type 2): a large image with text, all from configValues.
 */
public class HeroFeedItem extends FeedItem {
}
