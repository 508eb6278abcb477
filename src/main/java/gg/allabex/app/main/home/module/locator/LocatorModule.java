package gg.allabex.app.main.home.module.locator;

/**
 * The locator module's settings; the locator reads none yet.
 */
public class LocatorModule {
}
