package com.Telnetia.ayi51cast.tool;

import java.util.Timer;

/**
 * App-wide values shared between screens.
 */
public class StaticProperty {
	/** Screen width and height in px, set by MainActivity. */
	public static int phonewidth;
	public static int phoneheight;
	/** This app's version code, the same as android:versionCode in the manifest. */
	public static int versionCode = 1;
	/** Prefix of the downloaded APK's file name, followed by the version name. */
	public static String FILE_NAME = "Ayi51_";
	/** Seconds left of the SMS code countdown, kept across screen instances. */
	public static int REGISTERTIMELIMIT = 0;
	/** Timer of that countdown. */
	public static Timer timer = new Timer();
}
