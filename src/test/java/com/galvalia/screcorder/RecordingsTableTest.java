/*
 * Exercises DBAdqpter on the recordings table and on the media entry kept beside each row. DBSave
 * adds both, scan matches the table against a list of file names, and the other calls lock,
 * rename, read, write, flag and delete rows. table() makes the audio folder before each test, and
 * file() makes empty files, each of which the host reports as 65400 ms long.
 */
package com.galvalia.screcorder;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.galvalia.screcorder.scdb.DBAdqpter;
import com.galvalia.screcorder.scdb.ScDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RecordingsTableTest extends RecorderHost {
    private DBAdqpter db;

    @Before
    public void table() {
        db = new DBAdqpter(app);
        audioFolder().mkdirs();
    }

    private File file(String name) throws Exception {
        File f = new File(audioFolder(), name);
        f.createNewFile();
        return f;
    }

    private String id(String name) {
        Cursor cs = db.getDB().query(ScDB.TABLE, null, "_display_name=?", new String[]{name}, null, null, null);
        cs.moveToFirst();
        // Returns null when no row has that display name, and moveToFirst must come before a
        // column is read.
        return cs.getCount() == 0 ? null : cs.getString(cs.getColumnIndex(ScDB.SC_ID));
    }

    private Cursor media(String sc_id) {
        // Each row stores the URI of its media entry in MEDIA_URI.
        Uri uri = Uri.parse(db.getValues(sc_id, ScDB.MEDIA_URI));
        Cursor cs = app.getContentResolver().query(uri, null, null, null, null);
        cs.moveToFirst();
        return cs;
    }

    private int mediaCount() {
        return app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null).getCount();
    }

    @Test
    public void scanLeavesOneRowPerFileAndDropsGoneOnes() throws Exception {
        File a = file("a.mp4");
        db.DBSave(a, null, true);
        // Saving the same file twice, plus gone.mp4, leaves two media entries, because a repeat
        // save does not add another.
        db.DBSave(a, null, true);
        db.DBSave(file("gone.mp4"), null, true);
        assertEquals(2, mediaCount());
        file("b.mp4");

        // scan keeps or adds the listed names, and gone.mp4 is not listed, so it loses its row and
        // its media entry. The result 0 means every listed file could be read.
        assertEquals(0, db.scan(new String[]{"a.mp4", "b.mp4"}, audioFolder()));
        assertEquals(2, db.getDB().query(ScDB.TABLE, null, null, null, null, null, null).getCount());
        assertNull(id("gone.mp4"));
        // a keeps its path, and b, found only on disk, gets a row with its own media entry.
        assertEquals(a.getAbsolutePath(), media(id("a.mp4")).getString(media(id("a.mp4")).getColumnIndex("_data")));
        assertEquals(1, media(id("b.mp4")).getCount());
        assertEquals(2, mediaCount());
        assertTrue(db.existFile("b.mp4"));
        assertFalse(db.existFile("gone.mp4"));

        File bad = file("bad.mp4");
        // A file the media player cannot open makes scan return 1, so the result counts unreadable
        // files.
        ShadowMediaPlayer.addException(DataSource.toDataSource(bad.getAbsolutePath()), new IOException());
        assertEquals(1, db.scan(new String[]{"a.mp4", "b.mp4", "bad.mp4"}, audioFolder()));
    }

    @Test
    public void oldestUnlockedRowAndLockToggle() throws Exception {
        File first = file("first.mp4");
        // The older file by lastModified is the one getLastId picks.
        first.setLastModified(1000000L);
        db.DBSave(first, null, true);
        db.DBSave(file("second.mp4"), null, true);
        String id = id("first.mp4");
        // getLastId gives the row's id, its path and its display name.
        assertEquals(Arrays.asList(id, first.getAbsolutePath(), "first.mp4"), Arrays.asList(db.getLastId()));
        // setLock toggles the lock, returning 1 after locking and 0 after unlocking, and getLastId
        // skips a locked row.
        assertEquals(1, db.setLock(id));
        assertEquals("second.mp4", db.getLastId()[2]);
        assertEquals(0, db.setLock(id));
        assertEquals("first.mp4", db.getLastId()[2]);
        assertEquals(1, db.setLock(id));
        assertEquals(1, db.setLock(id("second.mp4")));
        // With every row locked, getLastId gives three empty strings, not null.
        assertArrayEquals(new String[]{"", "", ""}, db.getLastId());
    }

    @Test
    public void renameReadWriteAndMediaFlags() throws Exception {
        db.DBSave(file("old.mp4"), null, true);
        String id = id("old.mp4");
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "new.mp4");
        // changeName writes the new name to the row's title and to its media entry's title.
        assertEquals(1, db.changeName(id, values, null));
        assertEquals("new.mp4", db.getValues(id, "title"));
        assertEquals("new.mp4", media(id).getString(media(id).getColumnIndex("title")));

        assertEquals(1, db.setValues(id, ScDB.TEXT, "memo"));
        assertEquals(Arrays.asList("memo"), db.getArrayList(new long[]{Long.parseLong(id)}, ScDB.TEXT));
        // An id with no row, such as 999, is skipped, not returned as null.
        assertEquals(Arrays.asList("memo"), db.getArrayList(new long[]{999, Long.parseLong(id)}, ScDB.TEXT));

        // deleteResolverAudioDB clears is_music on the media entries, and insertAudioResolverDB
        // sets is_ringtone.
        db.deleteResolverAudioDB();
        assertEquals(0, media(id).getInt(media(id).getColumnIndex("is_music")));
        db.insertAudioResolverDB();
        assertEquals(1, media(id).getInt(media(id).getColumnIndex("is_ringtone")));

        // With password_key on, the values for a new media entry mark it as not music.
        app.getSharedPreferences("Sc_Recorder", 0).edit().putBoolean("password_key", true).commit();
        assertEquals(0, (int) db.getContentValuesContentResolver(file("x.mp4")).getAsInteger("is_music"));
    }

    @Test
    public void deletesRemoveRowsAndMediaEntries() throws Exception {
        for (String n : new String[]{"1.mp4", "2.mp4", "3.mp4", "4.mp4", "5.mp4"}) db.DBSave(file(n), null, true);
        // Each delete overload returns how many rows it removed, and their media entries go with
        // them.
        assertEquals(1, db.delete(id("1.mp4")));
        assertEquals(2, db.delete(new String[]{id("2.mp4"), id("3.mp4")}));
        assertEquals(2, db.delete(new ArrayList<>(Arrays.asList(id("4.mp4"), id("5.mp4")))));
        assertEquals(0, db.getDB().query(ScDB.TABLE, null, null, null, null, null, null).getCount());
        assertEquals(0, mediaCount());
        assertTrue(db.getArrayList(new long[]{1}, ScDB.TEXT).isEmpty());
        db.close();
        assertFalse(db.isOpen());
    }
}
