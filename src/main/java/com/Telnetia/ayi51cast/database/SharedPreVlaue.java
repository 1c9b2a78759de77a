/*
 * Keeps small pieces of user and session state across app restarts in one private
 * SharedPreferences file, with a write method and a read method for each key. Every method opens
 * that file again from the given Context, so nothing is held in memory here and any caller that
 * has a Context can use it. Writes commit synchronously before returning, so a read made right
 * after a write sees the new value. Reads of a key that was never written get a fixed fallback
 * instead of null.
 */
package com.Telnetia.ayi51cast.database;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreVlaue {

	/**
	 * Name of the preferences file shared by every read and write below. Changing it leaves all
	 * values stored earlier out of reach, and every read then falls back to its default.
	 */
	private static String SHAREDPRE_NAME = "com.Telnetia.ayi51cast";

	/**
	 * Each of these constants is the key under which one value is stored. Renaming a key has the
	 * same effect as losing that stored value.
	 */
	private static String ENJOYCODE = "enjoycode";

	private static String USERPHONE = "userphone";
	
	private static String USERID="userid";
	
	private static String USERNAME="username";
	
	private static String PHOTOURL="photourl";
	
	private static String PASSCODE="passcode";
	
	private static String ISPAY = "ispay";
	
	private static String COMPANYNAME="companyname";
	
	private static final String CHANNELID = "channelId";
	

    /**
     * commit() blocks until the change is written, so a call from the main thread waits on
     * storage. Passing null removes the key, and the next read returns the default.
     */
    public static void writeChannelid(Context context, String channelId) {
            SharedPreferences.Editor sharedate = context.getSharedPreferences(
                            SHAREDPRE_NAME, Activity.MODE_PRIVATE).edit();
            sharedate.putString(CHANNELID, channelId);
            sharedate.commit();
    }

    /**
     * Returns the string "0" when no channel id was ever written or it was removed, so callers
     * cannot tell a stored "0" from an absent one.
     */
    public static String readChannelid(Context context) {
            SharedPreferences preferences = context.getSharedPreferences(
                            SHAREDPRE_NAME, Activity.MODE_PRIVATE);
            return preferences.getString(CHANNELID, "0");

    }
    
	public static void writeEnjoycode(Context context, String enjoynum) {
		SharedPreferences.Editor sharedate = context.getSharedPreferences(
				SHAREDPRE_NAME, Activity.MODE_PRIVATE).edit();
		sharedate.putString(ENJOYCODE, enjoynum);
		sharedate.commit();
	}

	/**
	 * Same fallback rule as the channel id: "0" when nothing is stored.
	 */
	public static String readEnjoycode(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				SHAREDPRE_NAME, Activity.MODE_PRIVATE);
		return preferences.getString(ENJOYCODE, "0");
	}
	
	
	/**
	 * Falls back to "0", like the phone, code, channel and Ispay reads. Only the name, photo URL
	 * and company name reads fall back to an empty string.
	 */
	public static String readUserid(Context context){
		SharedPreferences preferences = context.getSharedPreferences(
				SHAREDPRE_NAME, Activity.MODE_PRIVATE);
		return preferences.getString(USERID, "0");
	}

	public static void writeUserid(Context context,String id){
		SharedPreferences.Editor sharedate=context.getSharedPreferences(SHAREDPRE_NAME,
				Activity.MODE_PRIVATE).edit();
		sharedate.putString(USERID, id);
		sharedate.commit();
	}

	
	public static void writeUserphone(Context context, String phone) {
		SharedPreferences.Editor sharedate = context.getSharedPreferences(
				SHAREDPRE_NAME, Activity.MODE_PRIVATE).edit();
		sharedate.putString(USERPHONE, phone);
		sharedate.commit();
	}

	public static String readUserphone(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				SHAREDPRE_NAME, Activity.MODE_PRIVATE);
		return preferences.getString(USERPHONE, "0");
	}
	
	public static void writeUsername(Context context,String name){
		SharedPreferences.Editor sharedate=context.getSharedPreferences(SHAREDPRE_NAME,
				Activity.MODE_PRIVATE).edit();
		sharedate.putString(USERNAME, name);
		sharedate.commit();
	}
	
	
	/**
	 * Falls back to an empty string, so a check for a missing name must test for "" rather than
	 * null.
	 */
	public static String readUsername(Context context){
		SharedPreferences preferences = context.getSharedPreferences(
				SHAREDPRE_NAME, Activity.MODE_PRIVATE);
		return preferences.getString(USERNAME, "");
	}
	
	

	public static void writePhotoUrl(Context context,String url){
		SharedPreferences.Editor sharedate=context.getSharedPreferences(SHAREDPRE_NAME,
				Activity.MODE_PRIVATE).edit();
		sharedate.putString(PHOTOURL, url);
		sharedate.commit();
	}

	public static String readPhotoUrl(Context context){
		SharedPreferences preferences = context.getSharedPreferences(
				SHAREDPRE_NAME, Activity.MODE_PRIVATE);
		return preferences.getString(PHOTOURL, "");
	}
	
	public static void writePasscode(Context context,String passcode){
		SharedPreferences.Editor sharedate=context.getSharedPreferences(SHAREDPRE_NAME,
				Activity.MODE_PRIVATE).edit();
		sharedate.putString(PASSCODE, passcode);
		sharedate.commit();
	}
	
	/**
	 * Falls back to the two-part string "0,0" rather than "0", so a caller that splits on the
	 * comma still gets two parts when nothing is stored.
	 */
	public static String readPasscode(Context context){
		SharedPreferences preferences = context.getSharedPreferences(
				SHAREDPRE_NAME, Activity.MODE_PRIVATE);
		return preferences.getString(PASSCODE, "0,0");
	}

	public static void writeIspay(Context context,String isPay){
		SharedPreferences.Editor sharedate=context.getSharedPreferences(SHAREDPRE_NAME,
				Activity.MODE_PRIVATE).edit();
		sharedate.putString(ISPAY, isPay);
		sharedate.commit();
	}
	
	/**
	 * The flag is stored and returned as a string, "0" when absent, so callers compare text rather
	 * than a boolean.
	 */
	public static String readIspay(Context context){
		SharedPreferences preferences = context.getSharedPreferences(
				SHAREDPRE_NAME, Activity.MODE_PRIVATE);
		return preferences.getString(ISPAY, "0");
	}

	public static void writeCompanyname(Context context,String cname){
		SharedPreferences.Editor sharedate=context.getSharedPreferences(SHAREDPRE_NAME,
				Activity.MODE_PRIVATE).edit();
		sharedate.putString(COMPANYNAME, cname);
		sharedate.commit();
	}
	
	/**
	 * Returns "" when no company name is stored.
	 */
	public static String readCompanyname(Context context){
		SharedPreferences preferences = context.getSharedPreferences(
				SHAREDPRE_NAME, Activity.MODE_PRIVATE);
		return preferences.getString(COMPANYNAME, "");
	}
}
