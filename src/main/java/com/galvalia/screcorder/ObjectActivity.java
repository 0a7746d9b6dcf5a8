package com.galvalia.screcorder;

import android.app.Activity;

/**
 * 모든 Activity의 기본 클래스
 */
public class ObjectActivity extends Activity {
}
