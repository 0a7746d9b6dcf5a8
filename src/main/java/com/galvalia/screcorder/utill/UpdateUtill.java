/*
 * Reports whether the version code kept in the "Sc_Recorder" preferences is lower than a given
 * basis code.
 */
package com.galvalia.screcorder.utill;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class UpdateUtill {

    public boolean checkUpdateVersion(Context context, int basis_code){
        boolean need_update = false;

        SharedPreferences pref = context.getSharedPreferences("Sc_Recorder", Activity.MODE_MULTI_PROCESS);
        // Defaults to 0 when unset, so any positive basis_code yields true.
        int version_code = pref.getInt("version_update_noti", 0);

        // Strictly less: stored 3 with basis 3 returns false, basis 4 returns true.
        if(version_code < basis_code) need_update = true;

        return need_update;
    }
}
