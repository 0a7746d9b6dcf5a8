/*
 * Base fragment whose subclasses each get their own MinuToast in mToast, made together with the
 * instance.
 */
package com.galvalia.screcorder;

import android.app.Fragment;

import com.galvalia.screcorder.utill.MinuToast;

/**
 * TAB Fragment의 기본 클래스
 */
public class BasisV4Fragent extends Fragment {
    protected MinuToast mToast = new MinuToast();
}
