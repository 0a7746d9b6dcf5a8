/*
 * Shows WidgetSeleteDF over ScTabMain and works its two icon lists, off and on. A tap stores the
 * row's position under widget_icon_key_off or widget_icon_key_on, updates that list's label and
 * sends one ICON_UPDATE broadcast. Closing dismisses the dialog, and a new dialog reads the stored
 * choice back. The last test runs WidgetService through its whole life and counts the broadcasts
 * it sends.
 */
package com.galvalia.screcorder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.TextView;

import com.galvalia.screcorder.appwidget.WidgetService;
import com.galvalia.screcorder.setting.WidgetSeleteDF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetIconTest {
    private static final String ICON_UPDATE = "com.galvalia.screcorder.widget.ICON_UPDATE";
    private final Application app = RuntimeEnvironment.getApplication();

    private WidgetSeleteDF open(ScTabMain main) {
        WidgetSeleteDF df = new WidgetSeleteDF();
        df.show(main.getFragmentManager(), "widget");
        // The looper is idled so the dialog's view exists before the test reads it.
        shadowOf(app.getMainLooper()).idle();
        return df;
    }

    private void tap(ListView list, int position) {
        // The adapter's own view for the row is passed, with the position as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private int iconUpdates() {
        int n = 0;
        // Counts every ICON_UPDATE broadcast the app has sent so far in this test.
        for (Intent i : shadowOf(app).getBroadcastIntents()) if (ICON_UPDATE.equals(i.getAction())) n++;
        return n;
    }

    @Test
    public void pickStoresLabelsBroadcastsAndCloses() {
        ScTabMain main = Robolectric.buildActivity(ScTabMain.class).setup().get();
        WidgetSeleteDF df = open(main);
        ListView off = df.getView().findViewById(R.id.widget_list_off);
        ListView on = df.getView().findViewById(R.id.widget_list_on);
        TextView offName = df.getView().findViewById(R.id.off_selete_name_txt);
        TextView onName = df.getView().findViewById(R.id.on_selete_name_txt);
        assertEquals(24, off.getAdapter().getCount());
        assertEquals(24, on.getAdapter().getCount());
        assertEquals("Recorder (off)", offName.getText().toString());
        assertEquals("Recorder (on)", onName.getText().toString());
        TextView row = off.getAdapter().getView(6, null, off).findViewById(R.id.widget_icon_title);
        assertEquals("Heart", row.getText().toString());

        // Row 6 of off is "Heart" and becomes the off label, while choosing row 0 of on leaves its
        // label at "Recorder (on)". Each tap broadcasts once.
        tap(off, 6);
        tap(on, 0);
        SharedPreferences sha = app.getSharedPreferences("Sc_Recorder", Context.MODE_PRIVATE);
        assertEquals(6, sha.getInt("widget_icon_key_off", -1));
        assertEquals(0, sha.getInt("widget_icon_key_on", -1));
        assertEquals("Heart", offName.getText().toString());
        assertEquals("Recorder (on)", onName.getText().toString());
        assertEquals(2, iconUpdates());

        df.getView().findViewById(R.id.widget_aidlog_close_btn).performClick();
        shadowOf(app.getMainLooper()).idle();
        assertFalse(df.isAdded());

        WidgetSeleteDF again = open(main);
        ListView offAgain = again.getView().findViewById(R.id.widget_list_off);
        // The new dialog checks the stored row and shows its name.
        assertTrue(offAgain.isItemChecked(6));
        assertEquals("Heart", ((TextView) again.getView().findViewById(R.id.off_selete_name_txt)).getText().toString());
    }

    @Test
    public void widgetServiceBroadcastsIconUpdate() {
        // Create, start, unbind and destroy together send four ICON_UPDATE broadcasts.
        Robolectric.buildService(WidgetService.class).create().startCommand(0, 1).unbind().destroy();
        assertEquals(4, iconUpdates());
    }
}
