package com.adventnet.apiutils;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;

/**
 * Static helpers that place a window at a screen corner or the centre, and size it as a percentage
 * of the screen.
 */
public final class WindowUtil {

    public static Dimension screenSize;
	public static final int    TOPLEFT		 = 0;
	public static final int   TOPRIGHT		 = 1;
	public static final int BOTTOMLEFT		 = 2;
	public static final int BOTTOMRIGHT		 = 3;
	public static final int CENTER	 		 = 4;

    /**
     * The screen size is read once, when the class loads, so later display changes are not seen.
     */
    static
    {
        screenSize  = Toolkit.getDefaultToolkit().getScreenSize();
    }
	
	/**
	 * This method is used to position the window according to the parameter 
	 * passed.
	 *
	 * @param window Window to be positioned.
	 * @param location For positioning.
	 */
	public static void positionWindow( Window window, int location ) {

		// Corners keep a 5-pixel margin from the screen edge and use the window's current size, so
		// resize before calling this. A location not among the constants leaves the window where
		// it is.
		switch( location ) {
            case TOPLEFT:
            window.setLocation( 5, 5 );
            break;
			
            case TOPRIGHT:
            window.setLocation( screenSize.width - window.getSize().width - 5, 5 );
            break;

		    case BOTTOMLEFT:
			window.setLocation( 5, screenSize.height - window.getSize().height - 5 );
			break;

		    case BOTTOMRIGHT:
			window.setLocation( screenSize.width - window.getSize().width - 5, screenSize.height - window.getSize().height - 5 );
			break;
			
            case CENTER:
            // Integer division: a 1280-wide screen and a 301-wide window give x = 489.
            window.setLocation( ( screenSize.width - window.getSize().width ) / 2, ( screenSize.height - window.getSize().height ) / 2 );
            break;		
        }
    }

	/**
	 * This method will position the window according to the location parameter passed.
	 * It will also set the size of the window according to the percentage parameters .
	 * A percentage of 100 represents the full size of the screen in the appropriate dimension.
	 *
	 * @param window Window to be positioned.
	 * @param location Position to be given.
	 * @param width Percentage of width required.
	 * @param height Percentage of height required.
	 */
	public static void positionWindow( Window window, int location, int width, int height ) {
	    if(screenSize == null) return;
		// Multiplying before dividing keeps precision: 1280 * 33 / 100 = 422, while 1280 / 100 *
		// 33 would give 396.
		window.setSize( screenSize.width * width / 100, screenSize.height * height / 100 );
		positionWindow( window, location );
	}
	/**
	* This method will set the corners of the window and position it.
	 * It will also set the size of the window according to the percentage parameters .
	 * A percentage of 100 represents the full size of the screen in the appropriate dimension.
	 *
	 * @param window Window to be positioned.
	 * @param xpos Horizontal Position.
	 * @param ypos Vertical Position.
	 * @param width Percentage of width required.
	 * @param height Percentage of height required.
	 */
	public static void postionWindow( Window window, int xpos, int ypos, int width, int height ) {
	    if(screenSize == null) return;
		// A position beyond the screen leaves the window's size and location unchanged. A position
		// exactly at the edge is still accepted.
		if ( xpos > screenSize.width || ypos > screenSize.height ) {
			return;
		}
		window.setSize( screenSize.width * width / 100, screenSize.height * height / 100 );
		window.setLocation( xpos, ypos );
    }
}
