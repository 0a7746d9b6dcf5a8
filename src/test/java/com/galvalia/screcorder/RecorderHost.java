/*
 * Base class of the screen and table tests. Its @Before runs ahead of the subclass's, so every
 * test starts with the same setup. That setup is 128000 of 262144 free 4096-byte blocks, 65400 ms
 * reported for every media file, MediaStoreStandin under the "media" authority, and no fileTemp.
 * After each test the recorder is released so SoRecorder's statics do not carry into the next
 * test.
 */
package com.galvalia.screcorder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Environment;

import com.galvalia.androidlibrary.media.SoRecorder;
import com.galvalia.screcorder.appwidget.ScRecorderService;
import com.galvalia.stubs.MediaStoreStandin;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;

/** The phone's part for the tests: media store, storage figures, decoded durations, services. */
public abstract class RecorderHost {
    protected Application app;
    private ServiceController<ScRecorderService> service;

    @Before
    public void host() {
        app = RuntimeEnvironment.getApplication();
        // "media" is the authority behind MediaStore's content URIs, so queries and inserts on
        // them land in MediaStoreStandin.
        Robolectric.setupContentProvider(MediaStoreStandin.class, "media");
        setFreeBlocks(128000);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(65400, 0));
        // A test may point fileTemp at a bad path, so it is cleared before every test.
        SoRecorder.fileTemp = null;
    }

    @After
    public void releaseRecorder() {
        if (SoRecorder.sc_recorder != null) SoRecorder.sc_recorder.release();
    }

    /** 1 GiB of 4096-byte blocks, of which the given number are free. */
    protected void setFreeBlocks(int free) {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, free, free);
    }

    protected File audioFolder() {
        return new File(Environment.getExternalStorageDirectory(), "ScRecorder/AudioFile");
    }

    /** The running recorder's native stop throws, as it does when no audio has arrived yet. */
    protected void failNativeStop() throws Exception {
        // mRe is a private static field, so it is reached by reflection and replaced with a
        // MediaRecorder whose stop throws.
        Field mRe = SoRecorder.class.getDeclaredField("mRe");
        mRe.setAccessible(true);
        mRe.set(null, new MediaRecorder() {
            @Override
            public void stop() {
                throw new IllegalStateException("stop failed.");
            }
        });
    }

    /** Hands the started intents to the one running ScRecorderService, as the phone does. */
    protected void runServices() {
        Intent intent;
        // The looper is idled first so work posted by a click has queued its intents.
        shadowOf(app.getMainLooper()).idle();
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // A service that stopped itself is built anew, as the next start would create a new
            // instance. JUnit makes a new test object per test, so service starts each test as
            // null.
            if (service == null || shadowOf(service.get()).isStoppedBySelf())
                service = Robolectric.buildService(ScRecorderService.class, intent).create();
            service.withIntent(intent).startCommand(0, 1);
        }
        // The looper is idled again so what the command posted, such as states and toasts, has run
        // before the test looks.
        shadowOf(app.getMainLooper()).idle();
    }
}
