/*
 * Defines the recording table and opens it as a SQLite database named sc_recorder. Several columns
 * reuse MediaStore column names, so ContentValues built for MediaStore can be written to the local
 * table unchanged. The table is created in onCreate and again, with if not exists, on every
 * onOpen, so an open always finds it present. onUpgrade is empty, so raising VERSION leaves
 * existing rows and schema as they are.
 */
package com.galvalia.screcorder.scdb;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.MediaStore;
import android.util.Log;

public class ScDB extends SQLiteOpenHelper{
	public static final String DB_NAME = "sc_recorder";
	public static final String TABLE = "sc_table_list";

	public static final String SC_ID = "_id";
	
	public static final String TIME="_time";
	public static final String TEXT="_text";
	public static final String LOCK="_lock";
	public static final String MEDIA_URI="_media_uri";
	
	public static final String INTEGER_ETC_1="_integer_etc_1";
	public static final String INTEGER_ETC_2="_integer_etc_2";
	public static final String INTEGER_ETC_3="_integer_etc_3";
	public static final String STRING_ETC_1="_string_etc_1";
	public static final String STRING_ETC_2="_string_etc_2";
	public static final String STRING_ETC_3="_string_etc_3";
	public static final String MIME_TYPE = "audio/mp4";
	public static final String ARTIST = "Sc Recorder";
	public static final String ALBUM = "Secret Recorder";
	
	public static final int VERSION = 1;
	public static int TITLE_MAX = 150;
	public static int MEMO_MAX = 1000;


	public ScDB(Context context) {
		super(context, DB_NAME, null, VERSION);
	}
	public ScDB(Context context,String name,SQLiteDatabase.CursorFactory factory,int version,DatabaseErrorHandler eh){
		super(context, name, factory, version, eh);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		createTable(db);

	}
	public void createTable(SQLiteDatabase db){
		 // DATA is the only not-null column, so every insert must carry a file path. MEDIA_URI has
		 // no default and stays null if an insert omits it, while LOCK defaults to 0, meaning
		 // unlocked.
		 String sql = "create table if not exists "
			+TABLE+" ("
			+SC_ID+" integer PRIMARY KEY autoincrement, " 
			+"title text, " 
			+"album text, " 
			+"artist text, " 
			+MediaStore.MediaColumns.DISPLAY_NAME+" text, " 
			+MediaStore.MediaColumns.MIME_TYPE+" text, " 
			+MediaStore.MediaColumns.DATA+" text not null, " 
			+MediaStore.Audio.Media.IS_RINGTONE+" integer default 1, " 
			+MediaStore.Audio.Media.IS_MUSIC+" integer default 1, " 
			+MediaStore.MediaColumns.SIZE+" integer, " 
			+MediaStore.MediaColumns.DATE_ADDED+" integer, " 
			+TIME+" integer, " 
			+TEXT+" text default '', " 
			+MEDIA_URI+" text, " 
			+LOCK+" integer default 0, "
			+INTEGER_ETC_1+" integer default 0, "
			+INTEGER_ETC_2+" integer default 0, "
			+INTEGER_ETC_3+" integer default 0, "
			+STRING_ETC_1+" text default '', "
			+STRING_ETC_2+" text default '', "
			+STRING_ETC_3+" text default '');";
		   
		 // A failing statement is only logged, so onCreate and onOpen return normally even if the
		 // table could not be made.
		 try{ 
			  db.execSQL(sql); 
		 }catch(Exception e){
			 Log.e("db error",e.toString());
		 }
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
	@Override 
	public void onOpen(SQLiteDatabase db)
	{ 
		super.onOpen(db); 
		createTable(db);
		Log.i("DB open","onOpen");

	}
}
