/*
 * Shared java.awt.Color constants for chart backgrounds, series, radio bands, device classes and
 * status; the class only holds constants and cannot be instantiated.
 */
package com.adventnet.wifi.utils.server;

import java.awt.Color;

/**
 * Colours of the product's charts.
 */
public class WLANColorConstants {

    public static final Color PLOT_BGCOLOR_DEF = new Color(251, 251, 244);
    public static final Color CHART_BGCOLOR_DEF = Color.white;

    public static final Color COLOR_DEF1 = new Color(51, 102, 204);
    public static final Color COLOR_DEF2 = new Color(255, 153, 0);
    public static final Color COLOR_DEF3 = new Color(0, 153, 102);
    public static final Color COLOR_DEF4 = new Color(204, 51, 51);

    public static final Color COLOR_80211A = new Color(0, 102, 204);
    public static final Color COLOR_80211B = new Color(255, 153, 51);
    /**
     * The media colours are the same objects as the band colours, so both charts always match.
     */
    public static final Color COLOR_80211A_MEDIA = COLOR_80211A;
    public static final Color COLOR_80211BG_MEDIA = COLOR_80211B;

    public static final Color COLOR_ROGUE = new Color(204, 0, 0);
    public static final Color COLOR_TRUSTED = new Color(0, 153, 51);
    public static final Color COLOR_FRIENDLY = new Color(255, 204, 0);

    /**
     * COLOR_OPERATIONAL has the RGB of COLOR_TRUSTED, and COLOR_NONOPERATIONAL that of
     * COLOR_ROGUE; Color.equals compares RGB, so these pairs are equal though distinct objects.
     */
    public static final Color COLOR_OPERATIONAL = new Color(0, 153, 51);
    public static final Color COLOR_NONOPERATIONAL = new Color(204, 0, 0);

    public static final Color COLOR_SECURITY_MODE = new Color(102, 102, 204);

    private WLANColorConstants() {
    }
}
