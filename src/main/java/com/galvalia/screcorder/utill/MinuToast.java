/*
 * Shows a toast at the bottom centre, raised 10 pixels from the edge.
 */
package com.galvalia.screcorder.utill;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class MinuToast {

	public void makeToast(Context mContext,CharSequence text,int duration) {
		final Toast toast = Toast.makeText(mContext, text, duration);
        toast.setGravity(Gravity.BOTTOM|Gravity.CENTER, 0, 10);
        toast.show();
        
	}

}
