package com.galvalia.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvalia.screcorder.LogoActivity;
import com.galvalia.screcorder.ScTabMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start: does the phone's part under Robolectric, the host here. Registers the stand-in media
 * store, gives the device 1 GiB of storage with 500 MiB free, opens ScTabMain as the launcher does,
 * lets the logo run out, prints the texts on the screen and writes target/screenshot.png.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {
    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(MediaStoreStandin.class, "media");
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 128000, 128000);

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<ScTabMain> main = Robolectric.buildActivity(ScTabMain.class, launch).setup();
        // Robolectric only records the intent ScTabMain starts, so the logo activity is built from
        // that intent and run here by hand, with the main activity paused first as a device would
        // do.
        ActivityController<LogoActivity> logo = Robolectric.buildActivity(LogoActivity.class,
                shadowOf(main.get()).getNextStartedActivity());
        main.pause();
        logo.setup();
        System.out.println("logo: " + ((TextView) logo.get().findViewById(com.galvalia.screcorder.R.id.logo_page_version)).getText());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        System.out.println("logo finished after 1 s: " + logo.get().isFinishing());
        logo.pause().stop().destroy();
        main.resume();

        View root = main.get().getWindow().getDecorView();
        printTexts(root);
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File out = new File("target/screenshot.png");
        try (FileOutputStream os = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    private static void printTexts(View v) {
        if (v instanceof TextView && v.isShown()) System.out.println("screen: " + ((TextView) v).getText());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
    }
}
