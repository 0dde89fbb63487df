/*
 * Holds the fully qualified class names of the default symbol, link and shape-symbol renderers as
 * strings, plus a shared rootDir string.
 */
package com.adventnet.wifi.tools.bview;

public class MMPureUtils {
    
    public static String rootDir = "";
    
    public static String SYMBOL_RENDERER = "com.adventnet.wifi.tools.bview.MMDefaultSymbolRenderer";
    public static String LINK_RENDERER =  "com.adventnet.wifi.tools.bview.MMDefaultLinkRenderer";
    public static String SYMBOL_SHAPE_RENDERER = "com.adventnet.wifi.tools.bview.MMShapeSymbolRenderer";
}
