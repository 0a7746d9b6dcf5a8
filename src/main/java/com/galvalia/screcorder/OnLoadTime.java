package com.galvalia.screcorder;

/**
 *  TAB간 녹음 매시지 전달용 리스너
 */

public interface OnLoadTime {
    /**
     * @param recorderLoadTime 전달용 매시지
     */
    public void onLoadTime(String recorderLoadTime);
}
