/*
 * Keeps a private SQLite table of recordings (ScDB) in step with the files on disk and with the
 * Android MediaStore audio table. Each row stores file metadata plus MEDIA_URI, which is the
 * content URI of its MediaStore entry or an empty string when it has none. Almost every method
 * calls open() first, so the adapter keeps working after close(). scan() reconciles the table
 * against a list of file names: it drops duplicated names, links or creates MediaStore entries,
 * inserts missing rows through DBSave and deletes rows whose file is gone. Deletes and renames
 * touch the MediaStore entry named by MEDIA_URI before changing the local row.
 */
package com.galvalia.screcorder.scdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

public class DBAdqpter {
	private SQLiteOpenHelper soh;
	private SQLiteDatabase db;
	private Context context;
	/**
	 * Opens a writable database right away, so callers can query without calling open() first.
	 */
	public DBAdqpter(Context context){
		this.context = context;
		soh = new ScDB(context);
		close();
		db = soh.getWritableDatabase();
	}
	public void close(){
		if(db!=null&&db.isOpen()){
			db.close();
			db = null;
		}
	}
	public boolean isOpen(){
		return db!=null&&db.isOpen();
	}
	/**
	 * Compares DISPLAY_NAME exactly against every row and stops at the first match. An empty table
	 * gives false, and a null name is compared as the string "null".
	 */
	public boolean existFile(String name){
		open();
		Cursor cs = db.query(ScDB.TABLE, null, null, null, null, null, null);
		cs.moveToFirst();
		boolean boo = false;
		while(!cs.isAfterLast()){
			String display_name = String.valueOf(cs.getString(cs.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME)));
			if(display_name.equals(name)){
				boo = true;
				break;
			}
			cs.moveToNext();
			
		}
		cs.close();
		return boo;
	}
	/**
	 * Looks up the MediaStore audio row whose DATA is the file's absolute path. If there is none,
	 * it inserts one built by getContentValuesContentResolver, and the result of that insert may
	 * be null. Otherwise it appends the row's _ID to the external audio content URI, so _ID 42
	 * gives that URI followed by /42.
	 */
	public Uri audioDBSave(File file){
		String[] proja = new String[]{file.getAbsolutePath()};
		Cursor cs = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 
				null, MediaStore.Audio.Media.DATA+"=?",proja , null);
		cs.moveToFirst();
		Uri uri = null;
		if(cs.getCount()==0){
			ContentValues values = getContentValuesContentResolver(file);
			uri = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
				
		}else{
			uri = Uri.parse(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString()+"/"+cs.getString(cs.getColumnIndex(MediaStore.Audio.Media._ID)));
		}
		cs.close();
		
		return uri;
	}
	
	/**
	 * TITLE and DISPLAY_NAME are both the bare file name. The Sc_Recorder preference password_key
	 * decides the flags: false, which is also the default when unset, marks the entry as ringtone
	 * and music, and true clears both.
	 */
	public ContentValues getContentValuesContentResolver(File file){
		String name = file.getName();
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.TITLE, name);
		values.put(MediaStore.Audio.Media.ALBUM, ScDB.ALBUM);
		values.put(MediaStore.Audio.Media.ARTIST, ScDB.ARTIST);
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
		boolean show_in_audio = context.getSharedPreferences("Sc_Recorder", Context.MODE_MULTI_PROCESS).getBoolean("password_key", false);

		if(show_in_audio==false){
			
			values.put(MediaStore.Audio.Media.IS_RINGTONE, 1);
			values.put(MediaStore.Audio.Media.IS_MUSIC, 1);	
		}else{
			values.put(MediaStore.Audio.Media.IS_RINGTONE, 0);
			values.put(MediaStore.Audio.Media.IS_MUSIC, 0);	
		}
		values.put(MediaStore.MediaColumns.SIZE, file.length());
		values.put(MediaStore.MediaColumns.MIME_TYPE, ScDB.MIME_TYPE);
		String path=file.getAbsolutePath();
		values.put(MediaStore.MediaColumns.DATA, path);
		return values;
	}
	
	/**
	 * Counts files DBSave could not read. scan() resets it at its start and returns it.
	 */
	public int error_file_count=0;
	/**
	 * Expects names of files in ScRecorder/AudioFile on external storage and rebuilds each path
	 * from that folder. Returns the number of files that could not be read.
	 */
	public int scan(String[] file_name, File fi){
		open();
		error_file_count = 0;
		Cursor cs ;
		ContentValues values = new ContentValues();
		String path =Environment.getExternalStorageDirectory().getAbsoluteFile()+"/ScRecorder/AudioFile";
		// remove every row of a file name that is stored more than once
		for(int i=0;i<file_name.length;i++){
			String _display_name = file_name[i];
			cs = db.query(ScDB.TABLE, new String[]{MediaStore.MediaColumns.DISPLAY_NAME, ScDB.SC_ID}, MediaStore.MediaColumns.DISPLAY_NAME+"=?" ,new String[]{_display_name}, null, null, MediaStore.MediaColumns.DATE_ADDED+" asc");
			// When a name has two or more rows, all of them are deleted, not just the extras. The
			// second pass then creates a single row for that name again.
			if(cs.getCount()>1){
				   cs.moveToFirst();
				   while(!cs.isAfterLast()){
					   db.delete(ScDB.TABLE, ScDB.SC_ID+"=?", new String[]{cs.getString(cs.getColumnIndex(ScDB.SC_ID))});
					   cs.moveToNext();
				   }
			}
			cs.close();
		}
		Log.i("check2", String.valueOf(file_name.length));
		
		// For each file, finds or creates its MediaStore entry by path, then matches it to a local
		// row, first by MEDIA_URI and then by name.
		for(int i=0;i<file_name.length;i++){
			String file_path = path+"/"+file_name[i];

			cs = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 
					null, MediaStore.Audio.Media.DATA+"=?",new String[]{file_path} , null);
			

			Uri audio_uri = null;
		
			cs.moveToFirst();
			
			if(cs.getCount()>0){
				audio_uri = Uri.parse(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString()+"/"+cs.getString(cs.getColumnIndex(MediaStore.Audio.Media._ID)));
			}else{
				File f = new File(file_path);
				values = getContentValuesContentResolver(f);
				audio_uri = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
			}
			// values is shared across iterations, so it is emptied before reuse. Otherwise
			// MediaStore columns left from the insert would be written into the local updates
			// below.
			if(values.size()>0)values.clear();
			cs.close();
			if(audio_uri!=null){
				cs = db.query(ScDB.TABLE, null,  ScDB.MEDIA_URI+"=?",new String[]{audio_uri.toString()}, null, null, null);
				cs.moveToFirst();
				
				if(cs.getCount()>0){
					
					// The row is already linked to this URI, so only DISPLAY_NAME and TITLE are
					// rewritten, and only when the stored name differs.
					if(!cs.getString(cs.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)).equals(file_name[i])){
						values.put(MediaStore.MediaColumns.DISPLAY_NAME,file_name[i]);
						values.put(MediaStore.MediaColumns.TITLE, file_name[i]);
						db.update(ScDB.TABLE, values, ScDB.SC_ID+"=?",new String[]{cs.getString(cs.getColumnIndex(ScDB.SC_ID))});
					}
				}else{
					// No row holds this URI. A row with the same name gets the URI attached;
					// otherwise DBSave reads the file and inserts a full row.
					Cursor cs2 = db.query(ScDB.TABLE, null, MediaStore.MediaColumns.DISPLAY_NAME+"=?", new String[]{file_name[i]}, null, null, null);
					
					cs2.moveToFirst();
					if(cs2.getCount()>0){
						values.put(ScDB.MEDIA_URI, audio_uri.toString());
						db.update(ScDB.TABLE, values,ScDB.SC_ID+"=?",new String[]{cs2.getString(cs2.getColumnIndex(ScDB.SC_ID))});
					}else{
						DBSave(new File(file_path),audio_uri,true);
					}
					cs2.close();
				}
				cs.close();
				if(values.size()>0)values.clear();
			}else{
				// MediaStore gave no URI, so a placeholder row is added through DBSave with saved
				// false, unless a row with this name already exists.
				cs = db.query(ScDB.TABLE, null, MediaStore.MediaColumns.DISPLAY_NAME+"=?", new String[]{file_name[i]}, null, null, null);
				cs.moveToFirst();
				if(cs.getCount()==0){
					DBSave(new File(file_path),audio_uri,false);
				}
				cs.close();
			}
		}
		// remove rows whose file no longer exists
		ArrayList<String> delete_id = new ArrayList<String>();
		cs = db.query(ScDB.TABLE, null, null, null, null,null, null);
		cs.moveToFirst();
		while(!cs.isAfterLast()){
			boolean boo = false;
			String name = String.valueOf(cs.getString(cs.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));
			for(int i=0;i<file_name.length;i++){
				if(name.equals(file_name[i])){
					boo= true;
					break;
				}
			}
			// A row survives only if its DISPLAY_NAME exactly equals one of the given names.
			if(boo==false)delete_id.add(String.valueOf(cs.getString(cs.getColumnIndex(ScDB.SC_ID))));
			cs.moveToNext();
		}
		if(delete_id.size()!=0){
			// delete(ArrayList) also removes each row's MediaStore entry if that entry still
			// exists.
			delete(delete_id);
			delete_id.clear();
		}
		
		cs.close();
		return error_file_count;
	}
	/**
	 * Returns the id, DATA path and DISPLAY_NAME of the unlocked row (LOCK 0) with the smallest
	 * DATE_ADDED. When the table is empty or every row is locked, it returns three empty strings.
	 */
	public String []getLastId(){
		open();
		Cursor cs = db.query(ScDB.TABLE, new String[]{ScDB.SC_ID,MediaStore.MediaColumns.DATA,MediaStore.MediaColumns.DISPLAY_NAME},ScDB.LOCK+"=?",new String[]{"0"}, null, null, MediaStore.MediaColumns.DATE_ADDED+" asc");
		cs.moveToFirst();
		
    	String str[]={"","",""};
    	if(cs.getCount()> 0){
    		str = new String[]{cs.getString(cs.getColumnIndex(ScDB.SC_ID)),cs.getString(cs.getColumnIndex(MediaStore.MediaColumns.DATA)),cs.getString(cs.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME))};
    	}
    	cs.close();
    	return str;
	}
	/**
	 * Reopens only when db is null or closed, and first replaces the existing helper with a new
	 * ScDB. An open db is left as it is.
	 */
	public void open(){
		if(db==null){
			if(soh!=null){
				soh = new ScDB(context);
			}
			db = soh.getWritableDatabase();
		}else{
			if(!db.isOpen()){
				if(soh!=null){
					soh = new ScDB(context);
				}
				db = soh.getWritableDatabase();
			}
		}
	}
	/**
	 * The id must exist: on an empty result moveToFirst leaves no current row and getString
	 * throws.
	 */
	public String getValues(String sc_id,String col){
		open();
		Cursor cs = db.query(ScDB.TABLE, new String[]{col}, ScDB.SC_ID+"=?", new String[]{sc_id}, null, null, null);
		cs.moveToFirst();
		String add = cs.getString(cs.getColumnIndex(col));
		cs.close();
		return add;
	}
	/**
	 * Stores the value as a string in column col of row sc_id. Returns the number of rows updated,
	 * which is 0 when the id is absent.
	 */
	public int setValues(String sc_id,String col,String values){
		open();
		ContentValues cv = new ContentValues();
		cv.put(col, values);
		return db.update(ScDB.TABLE, cv,ScDB.SC_ID+"=?",new String[]{sc_id});
	}
	/**
	 * Values are appended in the order of sc_id, and each id scans the table until it is found. An
	 * id that is not in the table adds nothing.
	 */
	public ArrayList<String> getArrayList(long sc_id[],String col){
		open();
		ArrayList<String> add = new ArrayList<String>();
		Cursor cs = db.query(ScDB.TABLE, null, null, null, null, null, null);
		boolean boo;
		for(int i=0;i<sc_id.length;i++){
			boo = cs.moveToFirst();
			while(boo){
				String data = cs.getString(cs.getColumnIndex(ScDB.SC_ID));
				// Ids are compared as decimal strings, so sc_id 7 matches the stored "7".
				if(String.valueOf(sc_id[i]).equals(data)){
					add.add(cs.getString(cs.getColumnIndex(col)));
					boo = false;
				}else boo = cs.moveToNext();
			}
		}
		cs.close();
		return add;
	}
	/**
	 * Sets the ringtone and music flags on every linked MediaStore entry and skips rows whose
	 * MEDIA_URI is empty.
	 */
	public void insertAudioResolverDB(){
		open();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Audio.Media.IS_RINGTONE, 1);
		values.put(MediaStore.Audio.Media.IS_MUSIC, 1);	
		Cursor cs = db.query(ScDB.TABLE, null, null, null, null, null, null);
		cs.moveToFirst();
		while(!cs.isAfterLast()){
			if(!cs.getString(cs.getColumnIndex(ScDB.MEDIA_URI)).equals("")){
				Uri uri = Uri.parse(cs.getString(cs.getColumnIndex(ScDB.MEDIA_URI)));
				context.getContentResolver().update(uri, values, null, null);
			}
			cs.moveToNext();
		}
		cs.close();
	}
	/**
	 * Walks the rows like insertAudioResolverDB but sets both flags to 0. The MediaStore entries
	 * stay in place, no longer marked as ringtone or music.
	 */
	public void deleteResolverAudioDB(){
		open();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Audio.Media.IS_RINGTONE, 0);
		values.put(MediaStore.Audio.Media.IS_MUSIC, 0);	
		Cursor cs = db.query(ScDB.TABLE, null, null, null, null, null, null);
		cs.moveToFirst();
		while(!cs.isAfterLast()){
			if(!cs.getString(cs.getColumnIndex(ScDB.MEDIA_URI)).equals("")){
				Uri uri = Uri.parse(cs.getString(cs.getColumnIndex(ScDB.MEDIA_URI)));
				context.getContentResolver().update(uri, values, null, null);
			}
			cs.moveToNext();
		}
		cs.close();
	}
	/**
	 * values must hold DISPLAY_NAME, and TITLE is copied from it. The same values then update the
	 * linked MediaStore entry, if any, and the local row. Returns the number of local rows
	 * updated.
	 */
	public int changeName( String sc_id,ContentValues values,String path){
		open();
		Cursor cs = db.query(ScDB.TABLE, null, ScDB.SC_ID+"=?", new String[]{sc_id}, null,null,null);
		cs.moveToFirst();
		values.put(MediaStore.MediaColumns.TITLE, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
		if(!cs.getString(cs.getColumnIndex(ScDB.MEDIA_URI)).equals("")){
			Uri uri = Uri.parse(cs.getString(cs.getColumnIndex(ScDB.MEDIA_URI)));
			
			context.getContentResolver().update(uri, values, null, null);
		}
		
		int i = db.update(ScDB.TABLE, values,ScDB.SC_ID+"=?", new String[]{sc_id});
		cs.close();	
		return i;
	}
	/**
	 * Toggles LOCK for row sc_id and returns the new state: 1 after locking, 0 after unlocking.
	 * Any stored value other than "0" counts as locked.
	 */
	public int setLock(String sc_id){
		open();
		int i =0;
		Cursor cs = db.query(ScDB.TABLE, null, ScDB.SC_ID+"=?", new String[]{sc_id}, null,null,null);
		cs.moveToFirst();
		ContentValues cv = new ContentValues();
		if(cs.getString(cs.getColumnIndex(ScDB.LOCK)).equals("0")){
			cv.put(ScDB.LOCK, 1);
			db.update(ScDB.TABLE, cv, ScDB.SC_ID+"=?", new String[]{sc_id});
			i = 1;
		}else{
			
			cv.put(ScDB.LOCK, 0);
			db.update(ScDB.TABLE, cv, ScDB.SC_ID+"=?", new String[]{sc_id});
		}
		cs.close();
		return i;
	}
	/**
	 * Deletes the linked MediaStore entry first, while MEDIA_URI can still be read from the row,
	 * then deletes the row. Returns the number of rows removed.
	 */
	public int delete(String sc_id){
		open();
		
		Cursor cs = db.query(ScDB.TABLE, null, ScDB.SC_ID+"=?", new String[]{sc_id}, null,null,null);
		cs.moveToFirst();
		if(!cs.getString(cs.getColumnIndex(ScDB.MEDIA_URI)).equals("")){
			Uri uri = Uri.parse(cs.getString(cs.getColumnIndex(ScDB.MEDIA_URI)));
			context.getContentResolver().delete(uri, null, null);
		}
		int i = db.delete(ScDB.TABLE, ScDB.SC_ID+"=?", new String[]{sc_id});
		cs.close();
		return i;
	}
	/**
	 * Follows the same per-id steps as delete(String). The result counts ids processed, not rows
	 * actually deleted.
	 */
	public int delete(String []sc_id){
		open();
	   int i = 0;
	   Cursor cs;
	   
	   for(int b=0;b<sc_id.length;b++){
		   cs = db.query(ScDB.TABLE, new String[]{ScDB.MEDIA_URI}, ScDB.SC_ID+"=?",new String[]{sc_id[b]},null, null, null,null);
		   cs.moveToFirst();
		   if(!cs.getString(cs.getColumnIndex(ScDB.MEDIA_URI)).equals("")){
			    Uri uri = Uri.parse(cs.getString(cs.getColumnIndex(ScDB.MEDIA_URI)));
				context.getContentResolver().delete(uri, null, null);
		   }
		   cs.close();
		   db.delete(ScDB.TABLE, ScDB.SC_ID+"=?", new String[]{sc_id[b]});
		   i++;
	   }

		return i; 
	}
	/**
	 * Queries each MediaStore URI first and deletes the entry only if it still exists. Returns the
	 * number of ids processed.
	 */
	public int delete(ArrayList<String> sc_id){
		open();		
		String[] id = sc_id.toArray(new String[sc_id.size()]);
		Cursor cs ;
		Cursor cs2 ;
		
		int i = 0;
		for(int b=0;b<id.length;b++){
			
			cs = db.query(ScDB.TABLE, new String[]{ScDB.MEDIA_URI}, ScDB.SC_ID+"=?",new String[]{id[b]},null, null, null,null);
			cs.moveToFirst();
			String media_uri = cs.getString(cs.getColumnIndex(ScDB.MEDIA_URI));
			if(!media_uri.equals("")){
				Uri uri = Uri.parse(media_uri);
				cs2 =context.getContentResolver().query(uri, null, null, null, null);
				cs2.moveToFirst();
				if(cs2.getCount()!=0){
					
					context.getContentResolver().delete(uri, null, null);
					
				}
				cs2.close();
			}

			cs.close();
			
			db.delete(ScDB.TABLE, ScDB.SC_ID+"=?", new String[]{id[b]});
			i++;
		}
		return i;
	}
	/**
	 * Uses the time in half-second units: at 1000 ms since the epoch the value is 2, giving
	 * error_file_2.mp4. Two calls within the same half-second return the same name.
	 */
	public String getErrorFileName(){
		long time=System.currentTimeMillis()/500;
		return "error_file_"+String.valueOf(time)+".mp4";
	}
	/**
	 * With saved true, the duration is read with MediaPlayer in whole seconds (65400 ms gives 65),
	 * and DATE_ADDED comes from lastModified. Returns the new row id. If the file cannot be
	 * prepared, it counts it in error_file_count and returns -1 after inserting a row with TIME 0 and
	 * no URI. With saved false, it stores a placeholder with SIZE 1024, TIME 0, the current time and
	 * no URI.
	 */
	public long DBSave(File fi,Uri media_uri,boolean saved){
		open();
		String name = fi.getName();
		ContentValues values = new ContentValues();
		if(saved){
			values.put(MediaStore.MediaColumns.TITLE, name);
			values.put(MediaStore.Audio.Media.ALBUM, ScDB.ALBUM);
			values.put(MediaStore.Audio.Media.ARTIST, ScDB.ARTIST);
			values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
			values.put(MediaStore.Audio.Media.IS_RINGTONE, 1);
			values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
			values.put(MediaStore.MediaColumns.SIZE, fi.length());
			values.put(MediaStore.MediaColumns.MIME_TYPE, ScDB.MIME_TYPE);
			String path=fi.getAbsolutePath();
			values.put(MediaStore.MediaColumns.DATA, path);
			values.put(MediaStore.MediaColumns.DATE_ADDED, fi.lastModified()/1000);
			int duration = 0;
			MediaPlayer mPlayer = new MediaPlayer();
			try
			{
				mPlayer.setDataSource(path);
				mPlayer.prepare();
				duration = mPlayer.getDuration()/1000;
			}catch (Exception e) {
				error_file_count++;
				e.printStackTrace();
				Log.i("DB scan error4","error");
				
				// duration is assigned only after getDuration succeeds, so it is 0 here and
				// DATE_ADDED is replaced with the current time in seconds.
				if(duration==0){
					Log.i("error file name",path);
					values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis()/1000);
					values.put(ScDB.MEDIA_URI, "");
				}
				// unreadable file: store it without a media store entry
				mPlayer.reset();
				mPlayer.release();
				values.put(ScDB.TIME, (long) duration);
				values.put(ScDB.MEDIA_URI, "");
				db.insertOrThrow(ScDB.TABLE,null, values);
				return -1;
			}
			// The player is reset and released on both paths so its native resources are freed.
			mPlayer.reset();
			mPlayer.release();
			values.put(ScDB.TIME, (long) duration);
			// audioDBSave finds or inserts the MediaStore entry for this path, and its URI is kept
			// in the row.
			values.put(ScDB.MEDIA_URI, audioDBSave(fi).toString());
		}else{
			try{
				
				values.put(MediaStore.MediaColumns.TITLE, name);
				values.put(MediaStore.Audio.Media.ALBUM, ScDB.ALBUM);
				values.put(MediaStore.Audio.Media.ARTIST, ScDB.ARTIST);
				values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
				values.put(MediaStore.Audio.Media.IS_RINGTONE, 1);
				values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
				values.put(MediaStore.MediaColumns.SIZE, 1024);
				values.put(MediaStore.MediaColumns.MIME_TYPE, ScDB.MIME_TYPE);
				String path=fi.getAbsolutePath();
				values.put(MediaStore.MediaColumns.DATA, path);
				values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis()/1000);
				values.put(ScDB.TIME, 0);
				values.put(ScDB.MEDIA_URI, "");
			}catch(Exception e){
				Log.i("error file end","error file end");
				error_file_count++;
				return 0;
			}
		}
		
		// Returns the new row id. insertOrThrow throws on failure rather than returning -1.
		return db.insertOrThrow(ScDB.TABLE,null, values);
	}
	/**
	 * Returns the handle shared by every method here, so a later close() also closes it for the
	 * caller.
	 */
	public SQLiteDatabase getDB(){
		open();
		return db;
	}
}
