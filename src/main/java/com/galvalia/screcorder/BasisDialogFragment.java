package com.galvalia.screcorder;

import android.app.DialogFragment;

/**
 * DialogFragment의 기본 클래스
 */
public class BasisDialogFragment extends DialogFragment {
}
