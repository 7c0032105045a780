/*
 * Reports external storage state. Storage counts only when the state is MEDIA_MOUNTED, so
 * read-only media count as absent. The root path carries a trailing slash, or is the literal "no
 * sd card", which callers must check for. Free space is a decimal byte count, "0" when storage is
 * absent.
 */
package com.veltevio.flplatform.util;

import android.os.Environment;

import java.io.File;

public class StorageUtil {
	
	public static boolean hasExternalStorage(){
		return Environment.getExternalStorageState().equals(
		        Environment.MEDIA_MOUNTED);
	}
	
	public static String getSDCardRoot(){
		String retSDCardRoot = "";
		if(hasExternalStorage()) {
			retSDCardRoot = Environment.getExternalStorageDirectory().getPath() + "/";
		} else {
			retSDCardRoot = "no sd card";
		}
		return retSDCardRoot;
	}
	
	public static String getSDCardSpace(){
		String retBytes = "0";
		if(hasExternalStorage()) {
			File sdCardPath = Environment.getExternalStorageDirectory();
			retBytes = Long.toString(sdCardPath.getFreeSpace());
		} 
		return retBytes;
	}
}
