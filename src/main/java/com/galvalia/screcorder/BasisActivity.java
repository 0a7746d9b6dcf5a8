/*
 * Adds to the shared activity base a helper that builds, but does not show, an alert dialog with a
 * fixed title, the app icon, the given message and one close button that just dismisses it;
 * callers must call show() on the returned dialog.
 */
package com.galvalia.screcorder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * ObjectActivity를 상속한 BasisActivity
 */
public class BasisActivity extends ObjectActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     *  AlertDialog 호출하는 메소드
     * @param mes 전달되는 메세지
     * @return 생성된 AlertDialog
     */
    public AlertDialog mesMake(String mes){
        AlertDialog adg;

        adg = new AlertDialog.Builder(BasisActivity.this)
                .setTitle(R.string.alert_mes)
                .setMessage(mes)
                .setIcon(R.drawable.ic_launcher)
                .setPositiveButton(R.string.alert_close, null).create();

        // The listener removes itself on the first dismiss, so the dialog keeps no dismiss
        // callback afterwards.
        adg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((AlertDialog)dialog).setOnDismissListener(null);
            }
        });
        return adg;
    }


}
