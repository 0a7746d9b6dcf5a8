/*
 * Checks the small helpers one at a time, using RecorderHost's storage and media setup. Covered
 * are the message dialog and toast, the version strings and market links, the notice intervals
 * kept in the "Sc_Recorder" preferences, and RegExp's text checks. Also covered are the storage
 * figures and SoRecorder's limits, and SoRecorder's states and wake lock. A test that changes a
 * SoRecorder static sets it back, since later tests and the host rely on the defaults.
 */
package com.galvalia.screcorder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.Gravity;
import android.widget.Toast;

import com.galvalia.androidlibrary.lettertool.RegExp;
import com.galvalia.androidlibrary.media.SoRecorder;
import com.galvalia.androidlibrary.os.Storage;
import com.galvalia.screcorder.utill.MinuToast;
import com.galvalia.screcorder.utill.UpdateUtill;
import com.galvalia.screcorder.utill.VersionUtill;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest extends RecorderHost {

    @Test
    public void messageDialogAndToast() {
        ScTabMain main = Robolectric.buildActivity(ScTabMain.class).setup().get();
        // mesMake only builds the dialog, and the caller must show it.
        AlertDialog adg = main.mesMake("hello");
        adg.show();
        assertEquals("Message", shadowOf(adg).getTitle().toString());
        assertEquals("hello", shadowOf(adg).getMessage().toString());
        assertEquals("Close", adg.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // Close dismisses the dialog once the main looper has run.
        adg.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(app.getMainLooper()).idle();
        assertFalse(adg.isShowing());

        new MinuToast().makeToast(app, "saved", Toast.LENGTH_SHORT);
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        // MinuToast places its toast at bottom centre.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
    }

    @Test
    public void versionStringsIntentsAndUpdateCheck() {
        VersionUtill vu = new VersionUtill();
        // getMyVersion gives the label, versionName and versionCode as strings.
        assertArrayEquals(new String[]{"Version 1.0", "1.0", "1"}, vu.getMyVersion(app));
        assertEquals(1, vu.getVersionCode(app));
        // checkVersion is true only when the code given equals the installed versionCode, 1.
        assertTrue(vu.checkVersion(app, "1"));
        assertFalse(vu.checkVersion(app, "2"));
        assertEquals("market://details?id=com.galvalia.screcorder.buy", vu.makeIntentBuy(app).getDataString());
        assertEquals("market://details?id=com.galvalia.screcorder", vu.makeIntent(app).getDataString());

        UpdateUtill uu = new UpdateUtill();
        // checkUpdateVersion stays true until version_update_noti holds that version.
        assertTrue(uu.checkUpdateVersion(app, 1));
        app.getSharedPreferences("Sc_Recorder", 0).edit().putInt("version_update_noti", 1).commit();
        assertFalse(uu.checkUpdateVersion(app, 1));
    }

    @Test
    public void noticeIntervals() {
        VersionUtill vu = new VersionUtill();
        SharedPreferences sha = app.getSharedPreferences("Sc_Recorder", 0);
        SystemClock.setCurrentTimeMillis(1800000000000L); // the host's clock starts near 0
        // The first checkData call finds no stored value, so it returns false and stores the
        // current value in CHECK_DATA.
        assertFalse(vu.checkData(app));
        int now = sha.getInt(VersionUtill.CHECK_DATA, 0);
        assertTrue(now > 0);
        assertFalse(vu.checkDataFree(app));
        // One short of NOTI_DATA_FREE behind is still false, and exactly NOTI_DATA_FREE behind is
        // true, while checkData stays false at that age.
        sha.edit().putInt(VersionUtill.CHECK_DATA, now - VersionUtill.NOTI_DATA_FREE + 1).commit();
        assertFalse(vu.checkDataFree(app));
        sha.edit().putInt(VersionUtill.CHECK_DATA, now - VersionUtill.NOTI_DATA_FREE).commit();
        assertTrue(vu.checkDataFree(app));
        assertFalse(vu.checkData(app));
        // NOTI_DATA behind turns checkData true, and after saveData stores the present again it is
        // false.
        sha.edit().putInt(VersionUtill.CHECK_DATA, now - VersionUtill.NOTI_DATA).commit();
        assertTrue(vu.checkData(app));
        vu.saveData(app);
        assertFalse(vu.checkData(app));
    }

    @Test
    public void textChecks() {
        RegExp re = new RegExp();
        assertTrue(re.email("user.name@mail.example.com"));
        assertFalse(re.email("user@"));
        assertTrue(re.number("123"));
        // number accepts digits only, so a sign fails, and the long overload rejects negatives.
        assertFalse(re.number("-5"));
        assertFalse(re.number(-1));
        assertTrue(re.number(7L));
        assertTrue(re.blank("  "));
        assertFalse(re.blank(" a "));
        // pon takes the separator as its second argument, and a two-digit middle group fails.
        assertTrue(re.pon("010-1234-5678", "-"));
        assertFalse(re.pon("010-12-5678", "-"));
        assertTrue(re.pass("Zy09"));
        assertFalse(re.pass("ab cd"));
        assertTrue(re.id("Zone1"));
        assertFalse(re.id("1zone"));
        assertTrue(re.fileEn("YZ_rec-1.mp4"));
        assertTrue(re.fileEnAndKr("녹음Zy.mp4"));
        assertFalse(re.fileEnAndKr("a b"));
        assertTrue(re.fileSpecial("?"));
        assertFalse(re.fileSpecial("a?"));
        // stringPeplace removes ".", "?" and "/".
        assertEquals("abcd", re.stringPeplace("a.b?c/d"));
        assertTrue(re.http("www.example.com"));
        assertFalse(re.http("example"));
        assertTrue(re.http("http://www.example.com"));
        assertTrue(re.http("https://example.com"));
        assertTrue(re.sp("&"));
        assertFalse(re.sp("a"));
    }

    @Test
    public void storageFiguresMarginAndByteLimit() {
        // These figures come from the host's 128000 free and 262144 total blocks of 4096 bytes.
        assertEquals(128000L * 4096, new Storage().getSDAvailableBite());
        assertEquals(262144L * 4096, new Storage().getSDTotalBite());
        // getMaxTime is the free bytes less the MAX_BITE reserve, divided by 16000, so (524288000
        // − 104857600) / 16000 = 26214 s.
        assertEquals((128000L * 4096 - SoRecorder.MAX_BITE) / 16000, SoRecorder.getMaxTime());
        // maxBite is static, so finally puts MAX_BITE back and other tests get the default
        // reserve.
        try {
            SoRecorder.setBite(1);
            assertEquals(1024 * 1024, SoRecorder.maxBite);
            // 100 blocks is 409600 bytes, which is below the 1 MiB reserve, and getMaxTime reports
            // 0 for it.
            setFreeBlocks(100);
            assertEquals(0, SoRecorder.getMaxTime());
            // setBite(2) makes the reserve the whole free space, 100 × 4096 bytes.
            SoRecorder.setBite(2);
            assertEquals(100L * 4096, SoRecorder.maxBite);
        } finally {
            SoRecorder.maxBite = SoRecorder.MAX_BITE;
        }
    }

    @Test
    public void recorderStates() {
        // This is the three-argument getSoRecorder, and with basisFileMake given audioFolder's
        // parent, "/AudioFile" puts the file in audioFolder.
        SoRecorder rec = SoRecorder.getSoRecorder(app, "/AudioFile", 1);
        rec.basisFileMake(audioFolder().getParent());
        assertTrue(rec.startRecorder(1));
        File first = SoRecorder.file;
        assertEquals("start", SoRecorder.recorderState);
        assertEquals(audioFolder(), first.getParentFile());
        // A second start while recording fails, and a second stop also returns false.
        assertFalse(rec.startRecorder(1));
        assertTrue(rec.stopRecorder());
        assertFalse(rec.stopRecorder());
        assertTrue(first.exists());

        assertTrue(rec.startRecorder(1));
        // cancel deletes the file and leaves recorder_cancel, and release then clears sc_recorder
        // and resets the state to stop.
        rec.cancel();
        assertEquals("recorder_cancel", SoRecorder.recorderState);
        assertFalse(SoRecorder.file.exists());
        rec.release();
        assertNull(SoRecorder.sc_recorder);
        assertEquals("stop", SoRecorder.recorderState);
    }

    @Test
    public void wakeLockAndRecorderAreReleasedEvenWhenStopFails() throws Exception {
        SoRecorder rec = SoRecorder.getSoRecorder(app, "/AudioFile", "ScRecorderService", 1);
        rec.basisFileMake(audioFolder().getParent());
        assertTrue(rec.startRecorder(1));
        // The four-argument recorder holds a wake lock while it records.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        SoRecorder.getSoRecorder(app, "/AudioFile", "ScRecorderService", 1);
        failNativeStop();
        // Even when the native stop throws, stopRecorder returns false, releases the lock and
        // resets the state.
        assertFalse(rec.stopRecorder());
        assertFalse(lock.isHeld());
        assertEquals("stop", SoRecorder.recorderState);

        assertTrue(rec.startRecorder(1));
        // cancel with a failing native stop still deletes the file and releases the lock.
        failNativeStop();
        rec.cancel();
        assertFalse(SoRecorder.file.exists());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
