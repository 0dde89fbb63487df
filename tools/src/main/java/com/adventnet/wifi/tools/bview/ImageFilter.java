package com.adventnet.wifi.tools.bview;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the image files of a palette or background folder: .png, .gif, .jpg and .jpeg in any
 * case. Folders are not accepted.
 */
public class ImageFilter implements FileFilter {

    public ImageFilter() {
    }

    public boolean accept(File f) {
        if (f.isDirectory()) {
            return false;
        }
        String name = f.getName().toLowerCase();
        return name.endsWith(".png") || name.endsWith(".gif") || name.endsWith(".jpg") || name.endsWith(".jpeg");
    }
}
