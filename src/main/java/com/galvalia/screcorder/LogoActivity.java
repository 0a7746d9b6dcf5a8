package com.galvalia.screcorder;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.TextView;

/**
 * 로고출력 Activity
 */
public class LogoActivity extends ObjectActivity {
    private final int LIFE_TIME = 1000;
    private final String VERSION = "ScRecorder Version";

    /**
     *  초기화 메소드
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 타이틀바 제거
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Must stay after requestWindowFeature, because requesting a window feature after content
        // is set throws.
        setContentView(R.layout.activity_logo);
        TextView version = (TextView)findViewById(R.id.logo_page_version);
        version.setText(getVersion(LogoActivity.this)[0]);
        // 핸들러로 타이머 구하기..
        startHandler();
    }

    /**
     * 버전을 찾아오는 메소드
     * @param context
     * @return 표시용 버전, 버전명, 버전코드 (실패시 null)
     */
    public static String[] getVersion(Context context) {
        // Index 0 is the display text, 1 the versionName and 2 the versionCode as text. For
        // example, name 1.2 and code 5 give {"Version 1.2", "1.2", "5"}. It stays null if the
        // lookup throws.
        String[] version = null;
        PackageManager pm = null;
        try {
            pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(
                    context.getPackageName(), 0);
            version = new String[]{"Version " + pi.versionName,
                    pi.versionName,
                    String.valueOf(pi.versionCode)};

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    /**
     * 에니메이션 종료용 메소드
     */
    public void endLogo(){
        finish();
    }


    /**
     * 타이머 핸들러 선언
     */
    final Handler mHandler = new Handler();

    /**
     * 타이머 핸들러 동작부
     */
    Runnable mUpdateTimer = new Runnable() {
        public void run() {
            endLogo();
        }
    };

    /**
     *  핸들러 시작 메소드
     */
    public void startHandler(){
        // After LIFE_TIME (1000 ms), the runnable finishes the activity on the thread that created
        // mHandler.
        mHandler.postDelayed(mUpdateTimer, LIFE_TIME);
    }

    /**
     * 핸들러 종료용 메소드
     */
    public void endHandler(){
        mHandler.removeCallbacks(mUpdateTimer);
    }

    /**
     * 해당Activity 일시정지용 메소드
     */
    @Override
    protected void onPause() {
        super.onPause();
        endHandler(); // 핸들러 제거
        // Leaving the screen ends the logo at once. The timer is removed first so the delayed
        // runnable cannot run after finish.
        finish(); // 해당 액티비티 종료
    }

}
