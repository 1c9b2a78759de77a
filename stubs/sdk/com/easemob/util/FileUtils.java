// Stand-in for the Easemob SDK's file helper: the app only constructs it.
package com.easemob.util;

public class FileUtils {
	public FileUtils() {}
}
