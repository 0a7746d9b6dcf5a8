package com.galvalia.screcorder;

/**
 *  RadioPlayer,ServiceDialog 의 녹음 매시지 전달용 리스너
 */

public interface OnSendToPlayerDF {
    /**
     * @param message 전달 매세지
     */
    public void onSendToPlayerDF(int message);
}
