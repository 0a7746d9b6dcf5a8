/*
 * On device shutdown, asks ScRecorderService to stop recording, but only if the saved service_key
 * shows the service was started and the shared SoRecorder state reads start.
 */
package com.galvalia.screcorder.systembr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.galvalia.androidlibrary.media.SoRecorder;
import com.galvalia.screcorder.appwidget.ScRecorderService;

public class SystemReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(action != null) {
			if(Intent.ACTION_SHUTDOWN.equals(action)) {
				SharedPreferences sha = context.getSharedPreferences("Sc_Recorder", Context.MODE_MULTI_PROCESS);
				if(sha.getString("service_key", "").equals("com.galvalia.screcorder.widget.START_SERVICE")) {
					if(SoRecorder.recorderState.equals("start"))
						stopRecorder(context);
				}
			}
		}
	}

	public void stopRecorder(Context context) {
		final String stop = "stop";
		// Stopping is left to the service through its STOP_SERVICE action; nothing is sent while
		// the state already reads stop.
		if(!SoRecorder.recorderState.equals(stop)) {
			Intent stop_in = new Intent(context,ScRecorderService.class);
			stop_in.setAction("com.galvalia.screcorder.widget.STOP_SERVICE");
			context.startService(stop_in);
		}
	}



}
