/*
 * Drives the main screen end to end under Robolectric. open builds ScTabMain, click presses a view
 * and then runServices hands any started intent to ScRecorderService, and seconds moves the main
 * looper so the service's one-second timer ticks. Each test then checks the views, the toasts, the
 * recordings table and the media provider. Free storage, file durations and the media provider
 * come from RecorderHost, whose setup runs before open. SoRecorder's statics, such as file and
 * recorderState, carry the recording between the service and the assertions.
 */
package com.galvalia.screcorder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.galvalia.androidlibrary.media.SoRecorder;
import com.galvalia.screcorder.scdb.DBAdqpter;
import com.galvalia.screcorder.scdb.ScDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends RecorderHost {
    private ActivityController<ScTabMain> main;

    @Before
    public void open() {
        // setup runs create, start and resume, so onSendToParent is set and the logo's start
        // intent is already queued.
        main = Robolectric.buildActivity(ScTabMain.class).setup();
    }

    private View view(int id) {
        return main.get().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void click(int id) {
        // The test fails when the press does nothing, and then whatever service the press started
        // is run.
        assertTrue(shadowOf(view(id)).checkedPerformClick());
        runServices();
    }

    private void seconds(int s) {
        // The looper moves one second per step, so every step lets the service's timer run exactly
        // one tick.
        for (int i = 0; i < s; i++) ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private Cursor rows() {
        return new DBAdqpter(app).getDB().query(ScDB.TABLE, null, null, null, null, null, null);
    }

    /**
     * One tick must pass before stop and cancel can be used, as recordCountsAndStopSaves shows.
     */
    private File record() {
        click(R.id.stan_recorder);
        seconds(1);
        return SoRecorder.file;
    }

    private void assertSaved(File file) {
        assertTrue(file.exists());
        Cursor cs = rows();
        assertEquals(1, cs.getCount());
        cs.moveToFirst();
        assertEquals(file.getName(), cs.getString(cs.getColumnIndex("_display_name")));
        // The host reports 65400 ms for every file, and the row keeps 65.
        assertEquals(65, cs.getInt(cs.getColumnIndex(ScDB.TIME)));
        Cursor media = app.getContentResolver().query(Uri.parse(cs.getString(cs.getColumnIndex(ScDB.MEDIA_URI))), null, null, null, null);
        media.moveToFirst();
        assertEquals(file.getAbsolutePath(), media.getString(media.getColumnIndex("_data")));
        // After a save the tab is back in its idle layout, with the timer cleared and the recorder
        // stopped.
        assertEquals(View.VISIBLE, view(R.id.recorder_1).getVisibility());
        assertEquals("00:00:00", text(R.id.timer_txt));
        assertEquals("stop", SoRecorder.recorderState);
    }

    @Test
    public void openShowsTheTabAndTheLogoForOneSecond() {
        assertNotNull(view(R.id.stan_recorder));
        // With save_time unset, the service's default of 18000 s applies, which shows as 05:00:00.
        assertEquals("Longest recording : 05:00:00", text(R.id.one_max_time));
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LogoActivity.class.getName(), next.getComponent().getClassName());
        main.pause();
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class, next).setup().get();
        assertEquals("Version 1.0", ((TextView) logo.findViewById(R.id.logo_page_version)).getText().toString());
        seconds(1);
        assertTrue(logo.isFinishing());
        // A logo that is paused before its second is up is finishing too.
        assertTrue(Robolectric.buildActivity(LogoActivity.class, next).setup().pause().get().isFinishing());
    }

    @Test
    public void recordCountsAndStopSaves() {
        click(R.id.stan_recorder);
        File file = SoRecorder.file;
        assertEquals(audioFolder(), file.getParentFile());
        assertTrue(file.getName().matches("sc_rc.*\\.mp4"));
        assertEquals(View.VISIBLE, view(R.id.recorder_2).getVisibility());
        assertEquals("Recording started.", ShadowToast.getTextOfLatestToast());
        assertFalse(view(R.id.re_stop).isEnabled());
        seconds(1);
        assertEquals("00:00:01", text(R.id.timer_txt));
        assertTrue(view(R.id.re_stop).isEnabled());
        seconds(1);
        assertEquals("00:00:02", text(R.id.timer_txt));
        setFreeBlocks(25600 + 4000); // 100 MiB reserve + 16384000 bytes: 1024 s
        seconds(1);
        // 1024 s gives 0 hours, 1024 / 60 = 17 minutes and 1024 % 60 = 4 seconds, hence
        // "00:17:04".
        assertEquals("Time left : 00:17:04", text(R.id.max_time));
        // The icon's scale is getAmp() / 32767 + 1, so silence leaves it at 1.
        assertEquals(SoRecorder.getAmp() / 32767 + 1, view(R.id.imageView1).getScaleX(), 0.001);

        click(R.id.re_stop);
        assertSaved(file);
        assertEquals("Recording saved.", ShadowToast.getTextOfLatestToast());
        // stop() stored STOP_SERVICE as the last command that took effect.
        assertEquals("com.galvalia.screcorder.widget.STOP_SERVICE", app.getSharedPreferences("Sc_Recorder", Context.MODE_PRIVATE).getString("service_key", ""));
    }

    @Test
    public void stopWhileNothingRecordsChangesNothing() {
        // This uses a plain performClick without click's assertion, because stop is not expected
        // to act and no service intent may be queued.
        view(R.id.re_stop).performClick();
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(view(R.id.stan_recorder).isEnabled());
        assertEquals(0, rows().getCount());
    }

    @Test
    public void cancelAsksThenDeletesOnlyOnOk() {
        File file = record();
        click(R.id.re_cancel);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Cancel recording", shadowOf(ask).getTitle().toString());
        // The negative button only closes the dialog, so the recording and its file carry on.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        runServices();
        assertEquals("start", SoRecorder.recorderState);
        assertTrue(file.exists());

        click(R.id.re_cancel);
        // OK sends the cancel on to the service, which deletes the file, and no row is made.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        runServices();
        assertFalse(file.exists());
        assertEquals(View.VISIBLE, view(R.id.recorder_1).getVisibility());
        assertTrue(view(R.id.stan_recorder).isEnabled());
        assertEquals(0, rows().getCount());
    }

    @Test
    public void aStartOrStopThatFailsResetsTheTab() throws Exception {
        // Setting a plain file as SoRecorder.fileTemp makes the start fail, so the state stays
        // stop and the start button stays usable.
        File notAFolder = new File(audioFolder().getParentFile(), "AudioFile.txt");
        notAFolder.getParentFile().mkdirs();
        notAFolder.createNewFile();
        SoRecorder.fileTemp = notAFolder;
        click(R.id.stan_recorder);
        assertEquals("stop", SoRecorder.recorderState);
        assertTrue(view(R.id.stan_recorder).isEnabled());

        // fileTemp is cleared so the next start works again.
        SoRecorder.fileTemp = null;
        record();
        // The native stop now throws, so stopRecorder fails and the service sends CANCEL. The tab
        // resets and nothing is saved.
        failNativeStop();
        click(R.id.re_stop);
        assertEquals("stop", SoRecorder.recorderState);
        assertEquals(View.VISIBLE, view(R.id.recorder_1).getVisibility());
        assertTrue(view(R.id.stan_recorder).isEnabled());
        assertEquals(0, rows().getCount());
    }

    @Test
    public void shutdownWhileRecordingStopsAndSaves() {
        File file = record();
        // A shutdown broadcast while recording must end the same way as a press of stop, with the
        // file saved.
        app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        shadowOf(app.getMainLooper()).idle();
        runServices();
        assertSaved(file);
    }

    @Test
    public void recordingStopsByItselfAtSaveTimeOrFullStorage() {
        // With save_time 3, record's tick reaches 1 s and two more reach 3, and since 3 ≥ 3 the
        // timer stops and saves.
        app.getSharedPreferences("Sc_Recorder", Context.MODE_PRIVATE).edit().putInt("save_time", 3).commit();
        File first = record();
        seconds(2);
        assertSaved(first);

        File second = record();
        // 25600 blocks is exactly the 100 MiB reserve, so getMaxTime becomes 0 and the next tick
        // stops and saves the second file.
        setFreeBlocks(25600);
        seconds(1);
        assertEquals("stop", SoRecorder.recorderState);
        assertEquals(2, rows().getCount());
        assertTrue(second.exists());
    }

    @Test
    public void uiUpdateAndLocaleChangeRedraw() {
        setFreeBlocks(25600 + 4000);
        // "send_ui_update" is not "send_alert_id", so ScTabMain hands it straight to the tab,
        // which redraws the time left from the new free space.
        ScTabMain.onSendToParent.onSendToParent(1, "send_ui_update", null);
        assertEquals("Time left : 00:17:04", text(R.id.max_time));
        app.getSharedPreferences("Sc_Recorder", Context.MODE_PRIVATE).edit().putInt("save_time", 60).commit();
        // A locale change redraws the longest-recording line from save_time, and 60 s shows as
        // 00:01:00.
        MainBlankFragment.onLocaleChange.onLocaleChangeListener("en");
        assertEquals("Longest recording : 00:01:00", text(R.id.one_max_time));
    }
}
