/*
 * Scans a palette directory once and caches the result per directory path in a static table, so
 * repeated getInstance calls with the same path share one scan. Each direct subdirectory becomes
 * an icon set: its name is kept in listing order and mapped to the paths of the files in it that
 * ImageFilter accepts.
 */
package com.adventnet.wifi.tools.bview;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

class PaletteIconFetcher
{
	private static Hashtable paletteIconFetcherHash = new Hashtable ();

	public static PaletteIconFetcher getInstance ()
	{
		return getInstance (null); 
	}

        // returns the shared instance of PaletteIconFetcher for the given directory name
        public static PaletteIconFetcher getInstance (String dirName)
	{
		// A null name maps to this default path, so getInstance() and a call passing the same path
		// return the same cached instance.
		if (dirName == null) dirName= "./images/mapmaker/palette"; 
		PaletteIconFetcher paletteIconFetcher = (PaletteIconFetcher) paletteIconFetcherHash.get (dirName);
		if ( paletteIconFetcher == null)
		{  
			paletteIconFetcher = new  PaletteIconFetcher(dirName);
			paletteIconFetcherHash.put(dirName, paletteIconFetcher);
		}
		return paletteIconFetcher;
	}

	Vector iconSetNames = new Vector ();
	Hashtable iconSets = new Hashtable ();

	PaletteIconFetcher(String dirName)
	{
		File iconSetDir = new File (dirName);
		// A missing path or a plain file leaves both collections empty rather than failing.
		if (iconSetDir.exists() && iconSetDir.isDirectory())
		{
			File [] fileList = iconSetDir.listFiles ();
			for (int i = 0; i < fileList.length; i++)
			{
				File dir = fileList [i];
				if (dir.isDirectory ())
				{
					String name = dir.getName ();
					iconSetNames.addElement (name);
					Vector temp = new Vector ();
					File [] iconList = dir.listFiles (new ImageFilter ());
					for (int j = 0; j < iconList.length; j++)
					{	
                                           try{
                                             String tempStr =iconList[j].getPath();
                                             // Stored paths always use '/' as the separator, e.g.
                                             // a\b.gif becomes a/b.gif.
                                             tempStr =tempStr.replace('\\','/');
                                             temp.addElement (tempStr);
                                           }catch(Exception ee){ ee.printStackTrace();}

					}
					iconSets.put (name, temp);
				}
			}
		}
	}
	
	/**
	 * Returns the live Vector, not a copy, so a caller's changes are seen by every user of this
	 * instance.
	 */
	public Vector getAllIconSetNames ()
	{
		return iconSetNames;
	}

	public Hashtable getIconSetVsIconMap ()
	{
		return iconSets;
	}
}
