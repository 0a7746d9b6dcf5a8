package com.galvalia.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Stand-in for the phone's media store (authority "media") under Robolectric, whose own provider
 * refuses the _data column that the app writes. One in-memory table of audio entries: query by a
 * selection or by a row's URI, insert answering .../<new id>, update and delete by a row's URI.
 * Register it with Robolectric.setupContentProvider(MediaStoreStandin.class, "media").
 */
public class MediaStoreStandin extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("create table audio (_id integer primary key autoincrement, _data text, title text,"
                + " album text, artist text, _display_name text, is_ringtone integer, is_music integer,"
                + " _size integer, mime_type text)");
        return true;
    }

    /** A row's URI ends in its id; any other URI names the whole table. */
    private static String[] rowId(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+") ? new String[]{last} : null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String[] id = rowId(uri);
        // Here a row URI drops the caller's selection and args; the real media store applies both
        // together.
        if (id != null) return db.query("audio", projection, "_id=?", id, null, null, sortOrder);
        return db.query("audio", projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insertOrThrow("audio", null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        String[] id = rowId(uri);
        // Update and delete ignore the selection, so a table URI changes nothing; the real media
        // store acts on every matching row.
        return id == null ? 0 : db.update("audio", values, "_id=?", id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        String[] id = rowId(uri);
        return id == null ? 0 : db.delete("audio", "_id=?", id);
    }

    @Override
    public String getType(Uri uri) {
        return "audio/mp4";
    }
}
