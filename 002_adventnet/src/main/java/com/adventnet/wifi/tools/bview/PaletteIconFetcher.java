/*
 * Scans a palette directory once per path and caches the result, so each immediate subdirectory
 * becomes a named icon set holding the paths of the files that ImageFilter accepts. getInstance
 * keeps one shared instance per directory string and maps null to the default palette path. Both
 * getters return the live fields, so every caller shares the same collections.
 */
package com.adventnet.wifi.tools.bview;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

class PaletteIconFetcher {

	private static Hashtable paletteIconFetcherHash = new Hashtable();
	public static PaletteIconFetcher getInstance() {
		return getInstance(null);
	}

    public static PaletteIconFetcher getInstance(String dirName) {
		if(dirName == null) {
			dirName = "./images/mapmaker/palette";
		}
		PaletteIconFetcher paletteIconFetcher = (PaletteIconFetcher)paletteIconFetcherHash.get(dirName);
		if(paletteIconFetcher == null) {
			paletteIconFetcher = new PaletteIconFetcher(dirName);
			paletteIconFetcherHash.put(dirName, paletteIconFetcher);
		}
		return paletteIconFetcher;
	}

	Vector iconSetNames = new Vector();//[nameofSet1, nameofSet2, ]
	Hashtable iconSets = new Hashtable();//[nameofSet1:[file1, file2, fil3...], nameofSet2:[]...]

	PaletteIconFetcher(String dirName){
		File iconSetDir = new File(dirName);
		// A missing path or a plain file leaves both collections empty instead of failing, and
		// that empty instance stays cached.
		if(!iconSetDir.exists() || !iconSetDir.isDirectory()){
			return;
		}
		File[] fileList = iconSetDir.listFiles();
		for(int i=0;i<fileList.length; i++){
			File dir = fileList[i];
			if(!dir.isDirectory()){
				continue;
			}
			String name = dir.getName();
			iconSetNames.addElement(name);
			Vector temp = new Vector();
			File[] iconList = dir.listFiles(new ImageFilter());
			for(int j=0; j<iconList.length; j++) {
				try{
					String tempStr = iconList[j].getPath();
					temp.addElement(tempStr);
				}catch(Exception ee){
					ee.printStackTrace();
				}
			}
			iconSets.put(name, temp);
		}
    }

	public Vector getAllIconSetNames(){
		return iconSetNames;
	}
	public Hashtable getIconSetVsIconMap(){
		return iconSets;
	}
}
