package com.welrovan.lib.theme;

/**
 * What the theme and wallpaper screens share with the store's tab host: the tag of the tab it
 * shows. The store itself is not part of this app, so nothing sets it.
 */
public class KKStoreTabHostActivity {
    public static String tabTag;
}
