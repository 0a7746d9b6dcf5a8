/*
 * Groups app-version helpers: reading the installed version from PackageManager, comparing it with
 * a saved version code, and building store links for this app and for a purchase package. It also
 * tracks a reminder start time, kept in minutes since the epoch under check_data in the
 * Sc_Recorder preferences. checkData and checkDataFree report whether enough minutes have passed
 * since then, and saveData or saveCheckDate reset the start to now.
 */
package com.galvalia.screcorder.utill;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.galvalia.screcorder.R;

public class VersionUtill {
	
	public static String CHECK_DATA = "check_data";
	// intervals in minutes
	public static int NOTI_DATA = 360 * 60;
	public static int NOTI_DATA_FREE = 1440;	// 하루

	public String[] getMyVersion(Context c) {
		try {
			PackageInfo i = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
			// Index 0 is the display label, 1 the raw version name and 2 the version code as text.
			String[] array = {"Version "+i.versionName, i.versionName, String.valueOf(i.versionCode)};
			return array;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public int getVersionCode(Context c) {
		try {
			PackageInfo i = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
			return i.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// If the package can't be found, falls back to the code saved under
			// version_update_noti, or 0 when none is saved.
			return c.getSharedPreferences("Sc_Recorder", Context.MODE_MULTI_PROCESS).getInt("version_update_noti", 0);
		}
	}
	
	public boolean checkData(Context c) {
		// Current time in whole minutes since the epoch.
		int now_time = ((int)(System.currentTimeMillis()/1000))/60;
		
		SharedPreferences sha = c.getSharedPreferences("Sc_Recorder",Context.MODE_MULTI_PROCESS);
		
		// On first use the start is set to now, so the first call returns false: 0 minutes elapsed
		// is below 21600.
		if(sha.getInt(CHECK_DATA, 0) == 0)  {
			SharedPreferences.Editor editor = sha.edit();
			editor.putInt(CHECK_DATA, now_time);
			editor.commit();
		}
			
		
		if(now_time - sha.getInt(CHECK_DATA, now_time) >= NOTI_DATA)
			return true ;
		else return false;
	}
	
	public boolean checkDataFree(Context c) {
		int now_time = ((int)(System.currentTimeMillis()/1000))/60;
		
		SharedPreferences sha = c.getSharedPreferences("Sc_Recorder",Context.MODE_MULTI_PROCESS);
		
		if(sha.getInt(CHECK_DATA, 0) == 0)  {
			SharedPreferences.Editor editor = sha.edit();
			editor.putInt(CHECK_DATA, now_time);
			editor.commit();
		}
			
		
		// Same check with a 1440-minute threshold; a start saved at minute 1000 becomes due at
		// minute 2440.
		if(now_time - sha.getInt(CHECK_DATA, now_time) >= NOTI_DATA_FREE)
			return true ;
		else return false;
	}
	
	public void saveData(Context c) {
		int now_time = ((int)(System.currentTimeMillis()/1000))/60;
		
		SharedPreferences sha = c.getSharedPreferences("Sc_Recorder",Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = sha.edit();
		editor.putInt(CHECK_DATA, now_time);
		editor.commit();
	}

	public Intent makeIntent(Context c) {
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
		// Points the store app at this package's own listing.
		intent.setData(Uri.parse("market://details?id=" + c.getPackageName()));
		return intent;
		
	}
	
	public Intent makeIntentBuy(Context c) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=" + c.getString(R.string.buy_package)));
		return intent;
	}

	/**
	 * Returns true when the installed version code, as text, equals before, so callers must pass
	 * the code they saved as a string.
	 */
	public boolean checkVersion(Context c,String before) {
		String[] current = getMyVersion(c);
		String no = current[2];
		if(no.equals(before)) {
			return true;
		} else return false;
	}
	
	/**
	 * Has the same effect as saveData; both restart the interval from now.
	 */
	public void saveCheckDate(Context c) {
		SharedPreferences sha = c.getSharedPreferences("Sc_Recorder", Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor edit = sha.edit();
		edit.putInt(CHECK_DATA, ((int)(System.currentTimeMillis()/1000))/60);
		edit.commit();
	}
}
