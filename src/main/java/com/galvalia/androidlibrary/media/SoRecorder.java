/*
 * Records audio from a chosen source into an AAC .mp4 temp file through one shared MediaRecorder,
 * holding an optional partial wake lock while recording. All state lives in static fields, so
 * every instance from getSoRecorder sees the same recorder, file, folder and recorderState. The
 * expected order is getSoRecorder, then basisFileMake to create the folder, then startRecorder,
 * which makes a fresh file and configures the recorder, and finally stopRecorder, cancel or
 * release. getMaxTime and setBite size recordings against free external storage via Storage.
 */
package com.galvalia.androidlibrary.media;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.PowerManager;
import android.util.Log;

import com.galvalia.androidlibrary.os.Storage;

import java.io.File;

public class SoRecorder {
	//common
	public static final String RECORDER_START	 = "start";
	public static final String RECORDER_STOP	 = "stop";
	public static final String RECORDER_PAUSE	 = "pause";
	public static final String RECORDER_RESTART = "restart";
	public static final String RECORDER_CANCEL	 = "recorder_cancel";
	
	public static final int SERVICE_ID = -1;
	public static final String FOLDER_PATH_NAME ="folder_path_name";
	
	
	//recorder
	public static final int SAMPLING_RATE = 44100;
	public static final int ENCODING_BIT_RATE = 128000;
	
	private static MediaRecorder mRe;
	public static File file;
	public static File fileTemp;
	
	public static int recorderChannel = 1;
	
	public static final String FILE_NAME = "sc_rc";
	public static final String	EXE_NAME = ".mp4";
	
	/**
	 * Holds one of the RECORDER_ constants; startRecorder acts only when it is not RECORDER_START,
	 * and stopRecorder only when it is not RECORDER_STOP.
	 */
	public static String recorderState = RECORDER_STOP;
	public static String folderName = "/SoRecorder";
	
	private static PowerManager.WakeLock mWakeLock;
	
	public static long nowTime =0;
	public static int service_id = SERVICE_ID;
	
	public static SoRecorder sc_recorder = null;
	
	private static class InnerClass{
		public InnerClass(){}
	}
	
	
	/**
	 * InnerClass is private, so outside code can only pass null and get an Error; instances come
	 * from getSoRecorder.
	 */
	public SoRecorder(InnerClass i){
		if(i == null){
			throw new Error("new SoRecorder error");
		}
		
	}
	
	/**
	 * 100 MiB, that is 104857600 bytes, kept free as a reserve.
	 */
	public static int MAX_BITE = 100*1024*1024;
	public static long maxBite = MAX_BITE;
	
	public Storage stg = new Storage();
	
	public static long getMaxTime(){
		// Free bytes minus the reserve, clamped at 0, divided by 16000, which equals
		// ENCODING_BIT_RATE / 8; 500 MiB free gives 419430400 / 16000 = 26214.
		long max = new Storage().getSDAvailableBite() - maxBite;
		if(max <= 0){
			max = 0;
		}
		if(max != -1){
			max /= 16000;
		}
		return max;
	}
	
	public static void setBite(long max_bite){ 
		// Megabytes to bytes: setBite(50) stores 52428800 if more than that is free, otherwise the
		// whole free space.
		long l = max_bite*1024*1024;
		Storage stg_static = new Storage();
		if(stg_static.getSDAvailableBite() > l){
			maxBite = l ; return ;
		} 
		
		maxBite = stg_static.getSDAvailableBite();
	}
	public long getBite(){ return stg.getSDAvailableBite(); }
	
	public void setMaxTimeAndBite(){
		
	}

	public static SoRecorder getSoRecorder(Context context, String folder_name, int recorderChannel) {
		SoRecorder.recorderChannel = recorderChannel;
		
		folderName = folder_name;
		
		if(sc_recorder == null){
			service_id = SERVICE_ID;
			recorderState = RECORDER_STOP;
			sc_recorder = new SoRecorder(new InnerClass());
			file = null;
		}
		
		// This variant takes no wake-lock tag, so a stored lock is released and dropped and later
		// recordings run without one.
		if(mWakeLock != null){ 
			if(mWakeLock.isHeld()){
				mWakeLock.release();
				mWakeLock = null;
			}else{
				mWakeLock = null;
			}
		}
		
		return sc_recorder;
	}	
	public static SoRecorder getSoRecorder(Context context, String folder_name, String class_name , int recorderChannel) {
		SoRecorder.recorderChannel = recorderChannel;
		folderName = folder_name;
		
        // A new partial wake lock replaces the stored one unless a recording holds it. class_name is its tag.
        if(mWakeLock == null || !mWakeLock.isHeld()) mWakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, class_name);
		
		if(sc_recorder == null){
			service_id = SERVICE_ID;
			recorderState = RECORDER_STOP;
			sc_recorder = new SoRecorder(new InnerClass());
			file = null;
		}

		return sc_recorder;
	}

	public boolean fileMake(){
		boolean file_result= false;
		try {
			// Each call makes a new uniquely named file with prefix sc_rc and suffix .mp4 in
			// fileTemp; a null fileTemp makes Java use its default temp directory.
			file = File.createTempFile(FILE_NAME, EXE_NAME, fileTemp);
			file_result = true;
		} catch (Exception e) {
			Log.e("file Temp make error" , "Exception:" , e);
			file_result = false;
		}
		return file_result;
	}
	public void basisFileMake(String path){
		
		// fileTemp is set only on the first call, so a later path or folderName has no effect
		// while it is non-null; mkdir creates one level, hence the parent first.
		if(fileTemp == null){
			fileTemp = new File(path+folderName);
		}
		
		File parent = new File(fileTemp.getParent());
		
		if(!parent.exists()){
			parent.mkdir();
		}
		if(!fileTemp.exists()){
			fileTemp.mkdir();
		}
		
	}
	public void setRecorderSource(int AudioSource){
		// MediaRecorder needs the source before the output format and the format before the
		// encoder; file must already be set by fileMake.
		mRe = new MediaRecorder();
		mRe.setAudioSource(AudioSource);
		mRe.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		mRe.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		mRe.setAudioChannels(recorderChannel);
		mRe.setAudioSamplingRate(SAMPLING_RATE);
		mRe.setAudioEncodingBitRate(ENCODING_BIT_RATE);
		mRe.setOutputFile(file.getAbsolutePath());
		
	}
	public static final String AUDIO_ANY = "audio/*";
	public static final String MIME_TYPE = "audio/mp4";
	
	public synchronized boolean startRecorder(int AudioSource){
		boolean current_bool = false;
		
		if(!recorderState.equals(RECORDER_START)){
			
			// A recorder left from an earlier run is stopped and freed before a new one is built.
			if(mRe!=null){
				mRe.stop();
				mRe.release();
				mRe = null;
				if(mWakeLock != null){
					if(mWakeLock.isHeld()){
						mWakeLock.release();
					}
				}
			}
			
			if(!fileMake()) return current_bool;
			setRecorderSource(AudioSource);
			
			try {
				// The lock is taken before prepare so the failure path below can release it.
				if(mWakeLock != null) mWakeLock.acquire();
				mRe.prepare();
				mRe.start();
				
				nowTime = System.currentTimeMillis();
				
				recorderState =RECORDER_START;
				
				current_bool = true;
			} catch (Exception e) {
				mRe.reset();
				mRe.release();
				mRe = null;
				if(mWakeLock != null){
					if(mWakeLock.isHeld()){
						mWakeLock.release();
					}
				}
				recorderState = RECORDER_STOP;
				
				Log.e("recorder error" , "Exception", e);
				
				current_bool = false;
			}
		}
		
		return current_bool;
	}
	public synchronized boolean stopRecorder(){
		boolean current_bool = false;
		
		if(!recorderState.equals(RECORDER_STOP)){

			try{
				
				stop();
				current_bool = true;
			} catch(Exception e){

				Log.e("Exception: " , e.getMessage());
				current_bool = false;
			}
			// The state becomes STOP even when stop() throws; the method returns true only when
			// stop() completed.
			recorderState = RECORDER_STOP;
		}
		
		return current_bool;
	}
	public void cancel(){
		try{
			stop();
		} catch(RuntimeException e){
			// the file is deleted below, so a failed native stop loses nothing
			Log.e("recorder error" , "Exception", e);
		}
		// CANCEL is not STOP, so a later stopRecorder calls stop() again, which then only releases
		// the wake lock; file must be non-null here.
		recorderState = RECORDER_CANCEL;
		
		File audio_file = new File(file.getAbsolutePath());
		
		if(audio_file.exists()){
			audio_file.delete();
		}
	}
	
	/**
	 * The PAUSE branch does nothing, but the wake lock is released in every state, also when the
	 * native stop throws.
	 */
	public void stop(){
		if(recorderState.equals(RECORDER_START)){
			
			if(mRe == null){
				if(mWakeLock != null) if(mWakeLock.isHeld()) mWakeLock.release();
				return ;
			}
			// The finally block frees the recorder even when the native stop throws, and that
			// exception still reaches stopRecorder or cancel.
			try{
				mRe.stop();
			}finally{
				mRe.reset();
				mRe.release();
				mRe = null;
				if(mWakeLock!= null) if(mWakeLock.isHeld()) mWakeLock.release();
			}
			
		}else if(recorderState.equals(RECORDER_PAUSE)){
			
		} 		
		
		
		if(mWakeLock!= null) if(mWakeLock.isHeld()) mWakeLock.release();
	}

	
	public void release(){
		
		stopRecorder();
		// The next getSoRecorder builds a fresh instance and resets state and file, while fileTemp
		// and the static settings remain.
		sc_recorder = null;
	}
	
	public static double getAmp(){
		// Reads the current recorder, so one built by startRecorder and not yet stopped must
		// exist.
		return mRe.getMaxAmplitude();
	}
}
