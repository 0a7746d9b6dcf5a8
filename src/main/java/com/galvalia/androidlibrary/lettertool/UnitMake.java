/*
 * Hours are whole hours and never wrap at 24, so timerMake(90000, ":", "00", 0) gives "25:00:00".
 * Minutes come from what is left after the hours, and seconds from what is left after the minutes.
 */
package com.galvalia.androidlibrary.lettertool;

import java.text.DecimalFormat;

public class UnitMake {
	/**
	 * Seconds as hours, minutes and seconds, each formatted by pattern and joined by unit:
	 * timerMake(3661, ":", "00", 0) gives "01:01:01". option is not used.
	 */
	public String timerMake(long time, String unit, String pattern, int option) {
		DecimalFormat df = new DecimalFormat(pattern);
		return df.format(time / 3600) + unit + df.format(time % 3600 / 60) + unit + df.format(time % 60);
	}
}
