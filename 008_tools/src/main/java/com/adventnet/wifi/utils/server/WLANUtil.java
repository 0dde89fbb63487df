package com.adventnet.wifi.utils.server;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * The desktop tools' part of the WLAN helpers: the tool's log file.
 */
public class WLANUtil
{
	/**
	 * From now on the program's output (System.out and System.err) is appended to the file at
	 * path; its folder is made when missing. If the file cannot be opened the output stays where
	 * it was and the reason is printed.
	 */
	public static void initLog(String path)
	{
		try
		{
			File f = new File(path);
			if (f.getParentFile() != null)
			{
				f.getParentFile().mkdirs();
			}
			PrintStream log = new PrintStream(new FileOutputStream(f, true), true);
			System.setOut(log);
			System.setErr(log);
		}
		catch (IOException e)
		{
			System.err.println("Unable to open the log file " + path + ": " + e);
		}
	}
}
