package com.galvalia.screcorder;

/**
 *
 * 타임 및 녹음 상태 메세지 전달용 리스너
 */
public interface OnStateMain {
    /**
     * @param recorderState 전달용 Message
     */
    public void onStateMain(String recorderState);
}
