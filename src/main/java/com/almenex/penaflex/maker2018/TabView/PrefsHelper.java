/*
 * Reads and writes three int values in the app's default SharedPreferences, each under its own key
 * from AppConstants. The setters use commit, which writes synchronously on the calling thread, and
 * they ignore its result. The getters return 0 when the key has never been written.
 */
package com.almenex.penaflex.maker2018.TabView;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.almenex.penaflex.maker2018.util.AppConstants;

/**
 * Helpers to write/read SharedPreferences
 *
 */
public class PrefsHelper 
{
	/**
	 * All helpers go through this, so every value lands in the one default store for the context's
	 * package.
	 */
	public static SharedPreferences getPreferences(Context context)
	{
		return PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	/**
	 * Overwrites any earlier value, so only the most recent write is kept.
	 */
	public  static void setSavedTab(Context context, int savedTab)
	{
		SharedPreferences.Editor edit = getPreferences(context).edit();
		edit.putInt(AppConstants.savedTabKey, savedTab);
		edit.commit();
	}	
	public  static int getSavedTab(Context context)
	{
		return getPreferences(context).getInt(AppConstants.savedTabKey, 0);
	}
	
	public  static void setAltTab(Context context, int tab)
	{
		SharedPreferences.Editor edit = getPreferences(context).edit();
		edit.putInt(AppConstants.altTabKey, tab);
		edit.commit();
	}
	public  static int getAltTab(Context context)
	{
		return getPreferences(context).getInt(AppConstants.altTabKey, 0);
	}
	public  static void setLastTab(Context context, int tab)
	{
		SharedPreferences.Editor edit = getPreferences(context).edit();
		edit.putInt(AppConstants.lastTabKey, tab);
		edit.commit();
	}
	public  static int getLastTab(Context context)
	{
		return getPreferences(context).getInt(AppConstants.lastTabKey, 0);
	}
}
