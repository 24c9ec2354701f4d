package com.velbelia.baselibrary.data.config;

/**
 * Id of the main screen's default tab, set by the application.
 */
public class MainTabConfig {
    public static int defaultTabId;
}
