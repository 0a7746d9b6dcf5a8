/*
 * Broadcasts the com.galvalia.screcorder.widget.ICON_UPDATE action at each point of the service
 * lifecycle: creation, each start command, configuration change, unbind and destroy. Any receiver
 * of that action is told whenever the service state may have changed. Binding yields no interface
 * because onBind returns null.
 */
package com.galvalia.screcorder.appwidget;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;
import android.util.Log;

public class WidgetService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
    public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      Log.i("onConfigurationChanged","재설정");
      Intent aIntent = new Intent("com.galvalia.screcorder.widget.ICON_UPDATE");
      sendBroadcast(aIntent);
      
    }
	
	public void onCreate()
	{
		super.onCreate();
		Intent aIntent = new Intent("com.galvalia.screcorder.widget.ICON_UPDATE");
		sendBroadcast(aIntent);
	}
	@Override
	public void onDestroy()
	{
		Log.i("onDestroy","서비스 끝");
		super.onDestroy();
		Intent aIntent = new Intent("com.galvalia.screcorder.widget.ICON_UPDATE");
      sendBroadcast(aIntent);
      
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		Log.i("onStartCommand","서비스 다시 시작");
		super.onStartCommand(intent, flags, startId);
		Intent aIntent = new Intent("com.galvalia.screcorder.widget.ICON_UPDATE");
      	sendBroadcast(aIntent);
      	// START_STICKY asks the system to recreate the service after it is killed, which triggers
      	// another broadcast from onCreate.
      	return START_STICKY;
	}
	
	@Override
	public boolean onUnbind(Intent intent)
	{
		Log.i("onDestroy","서비스 끝");
		Intent aIntent = new Intent("com.galvalia.screcorder.widget.ICON_UPDATE");
      	sendBroadcast(aIntent);
		// The base implementation returns false, so onRebind is not called for later binds.
		return super.onUnbind(intent);
	}

}
