/*
 * Compile-time feature switches; the two later flags copy the first, so changing
 * disableAttachmentContainerIconPagerIndicator changes all three.
 */
package gg.allabex.app.util.internal;

public class MyLocalConfig
{
    public final static Boolean disableAttachmentContainerIconPagerIndicator = true;
    public final static Boolean disableDividersInNavigationDrawer = disableAttachmentContainerIconPagerIndicator;
    public final static Boolean disablePulseButtonInNavigationDrawer = disableDividersInNavigationDrawer;
}
