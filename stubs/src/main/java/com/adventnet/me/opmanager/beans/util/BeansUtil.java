/*
 * Stand-in for the host platform's client helpers (com.adventnet.me.opmanager.beans.util):
 * centring a window and loading an icon by file name from the product's images folder.
 */
package com.adventnet.me.opmanager.beans.util;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;

import javax.swing.ImageIcon;

public class BeansUtil
{
    public static void centerWindow(Window w)
    {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        w.setLocation((screen.width - w.getWidth()) / 2, (screen.height - w.getHeight()) / 2);
    }

    /** The icon images/name under the working directory (an empty icon when there is none). */
    public static ImageIcon getImage(String name)
    {
        return new ImageIcon("images" + File.separator + name);
    }
}
