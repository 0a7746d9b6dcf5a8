package com.galvalia.screcorder;

/**
 * MediaPlayer 타이머 정보용 리스너
 */

public interface OnSendToPlayerService {
    /**
     * @param time 전달 매세지 MediaPlayer 의 재생시간
     */
    public void onSendToPlayerService(int time);
}
