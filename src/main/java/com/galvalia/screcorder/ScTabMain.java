/*
 * Main screen. onCreate fills the static onSendToParent so tabs can reach the activity, and on a
 * fresh start it adds MainBlankFragment and opens LogoActivity once. Messages come up through
 * onSendToParent and go back down through MainBlankFragment.onSendToChild, and "send_alert_id"
 * asks the user before it goes down. onResume and onPause keep ScRecorderService.mainActivityLife
 * in step with whether this screen is resumed.
 */
package com.galvalia.screcorder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.galvalia.screcorder.appwidget.ScRecorderService;

/**
 * 메인 Activity. This version holds one tab, MainBlankFragment, and routes the tabs' messages
 * through onSendToParent.
 */
public class ScTabMain extends BasisActivity {
    /** UnitMake가 시, 분, 초 사이에 넣는 문자 */
    public static final String INSERT_UNIT = ":";

    /**
     * Static hooks stay null until something sets them, and ScRecorderService checks each one for
     * null before calling it, so with no listener its message is dropped.
     */
    public static OnStateMain onStateMain = null;
    public static OnLoadTime onLoadTime = null;
    public static OnSendToParent onSendToParent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onSendToParent = new OnSendToParent() {
            @Override
            public void onSendToParent(int id, String perfixes, final Object ob) {
                if (perfixes.equals("send_alert_id")) {
                    // 녹음 취소 확인: OK sends the answer back to the tab, the other button only closes
                    new AlertDialog.Builder(ScTabMain.this)
                            .setTitle(R.string.sc_recorder_alert_dialog_stop_title)
                            .setMessage(R.string.sc_recorder_alert_dialog_stop_me)
                            .setPositiveButton(R.string.sc_yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The hook is checked again on the click, since it may be gone
                                    // by the time the user answers. The answer goes down with id
                                    // 1, not the caller's id.
                                    if (MainBlankFragment.onSendToChild != null)
                                        MainBlankFragment.onSendToChild.onSendToChild(1, "send_alert_id", ob);
                                }
                            })
                            .setNegativeButton(R.string.sc_no, null).show();
                } else if (MainBlankFragment.onSendToChild != null) {
                    MainBlankFragment.onSendToChild.onSendToChild(id, perfixes, ob);
                }
            }
        };
        // This runs only on a fresh start. After recreation the fragment manager restores the tab
        // by itself, so adding it again would stack a second tab and show the logo again.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(android.R.id.content, new MainBlankFragment()).commit();
            startActivity(new Intent(this, LogoActivity.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ScRecorderService.mainActivityLife = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        ScRecorderService.mainActivityLife = false;
    }
}
