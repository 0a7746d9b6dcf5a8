/*
 * Each intent's action picks start, stop or cancel. start arms mTimer, which reposts itself every
 * second on mHandler until stop or cancel removes it. The recording's state lives in SoRecorder's
 * statics and in stringTime, so a later command reaching a fresh instance of the service still
 * sees the same recording. Every path ends the service except a successful start.
 */
package com.galvalia.screcorder.appwidget;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;

import com.galvalia.androidlibrary.lettertool.UnitMake;
import com.galvalia.androidlibrary.media.SoRecorder;
import com.galvalia.screcorder.ScTabMain;
import com.galvalia.screcorder.scdb.DBAdqpter;

/**
 * 녹음 서비스. START_SERVICE records into ScRecorder/AudioFile, STOP_SERVICE keeps the file as a
 * row of the recordings table, "cancel" deletes it. Each state goes to ScTabMain.onStateMain and
 * each second of recording to ScTabMain.onLoadTime.
 */
public class ScRecorderService extends Service {
	public static final String START_SERVICE = "com.galvalia.screcorder.widget.START_SERVICE";
	public static final String STOP_SERVICE = "com.galvalia.screcorder.widget.STOP_SERVICE";
	public static final String CANCEL = "cancel";

	/** 녹음 경과시간 (00:00:00) */
	public static String stringTime = "00:00:00";
	/** true while the main screen is resumed */
	public static boolean mainActivityLife = false;

	private final Handler mHandler = new Handler();
	private final UnitMake um = new UnitMake();

	private final Runnable mTimer = new Runnable() {
		public void run() {
			// Elapsed whole seconds since SoRecorder.nowTime are formatted here, so 3725 s becomes
			// "01:02:05". save_time defaults to 18000 s, which is five hours.
			long time = (System.currentTimeMillis() - SoRecorder.nowTime) / 1000;
			stringTime = um.timerMake(time, ScTabMain.INSERT_UNIT, "00", 0);
			if (ScTabMain.onLoadTime != null) ScTabMain.onLoadTime.onLoadTime(stringTime);
			// 설정된 녹음시간(save_time)이나 저장공간이 다 되면 스스로 멈춘다
			if (time >= getPref().getInt("save_time", 18000) || SoRecorder.getMaxTime() == 0) stop();
			else mHandler.postDelayed(this, 1000);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent leaves action null, which matches no branch.
		String action = intent == null ? null : intent.getAction();
		if (START_SERVICE.equals(action)) {
			start();
		} else if (STOP_SERVICE.equals(action)) {
			stop();
		} else if (CANCEL.equals(action)) {
			// The timer is removed first so no tick can call stop() and save the file that is
			// being cancelled.
			mHandler.removeCallbacks(mTimer);
			// A cancel with nothing recording sends no state and only ends the service.
			if (SoRecorder.recorderState.equals(SoRecorder.RECORDER_START)) {
				SoRecorder.sc_recorder.cancel();
				sendState(CANCEL);
			}
			stopSelf();
		}
		return START_NOT_STICKY;
	}

	private void start() {
		SoRecorder recorder = SoRecorder.getSoRecorder(this, "/AudioFile", "ScRecorderService", SoRecorder.recorderChannel);
		recorder.basisFileMake(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ScRecorder");
		if (recorder.startRecorder(MediaRecorder.AudioSource.MIC)) {
			// service_key holds the last command that took effect, and stop() writes STOP_SERVICE
			// over it.
			getPref().edit().putString("service_key", START_SERVICE).commit();
			// The time is reset before the first tick so a screen reading stringTime does not show
			// the previous recording's time.
			stringTime = "00:00:00";
			sendState(START_SERVICE);
			// The first tick comes one second in, which is when "00:00:01" appears.
			mHandler.postDelayed(mTimer, 1000);
		} else {
			sendState(CANCEL);
			stopSelf();
		}
	}

	private void stop() {
		// The timer is removed first so a pending tick cannot run once the recording has ended.
		mHandler.removeCallbacks(mTimer);
		// Only a running recording is kept; a stop without one only ends the service, and a failed
		// stop resets the tab.
		if (SoRecorder.recorderState.equals(SoRecorder.RECORDER_START)) {
			if (SoRecorder.sc_recorder.stopRecorder()) {
				// The row is written before the state goes out, so whatever reacts to STOP_SERVICE
				// already finds it in the table.
				new DBAdqpter(this).DBSave(SoRecorder.file, null, true);
				getPref().edit().putString("service_key", STOP_SERVICE).commit();
				sendState(STOP_SERVICE);
			} else sendState(CANCEL);
		}
		stopSelf();
	}

	private void sendState(String state) {
		if (ScTabMain.onStateMain != null) ScTabMain.onStateMain.onStateMain(state);
	}

	private SharedPreferences getPref() {
		// getPref is called at each use instead of being kept. MODE_MULTI_PROCESS asks Android to
		// reread the file if another process has changed it.
		return getSharedPreferences("Sc_Recorder", Context.MODE_MULTI_PROCESS);
	}

	@Override
	public void onDestroy() {
		// A tick left queued would otherwise run after the service is destroyed.
		mHandler.removeCallbacks(mTimer);
		super.onDestroy();
	}
}
