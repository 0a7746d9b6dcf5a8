package com.galvalia.screcorder;

/**
 * 로딩 완료 리스너
 */
public interface OnLoadCompletionListener {
    /**
     * @param onLoad 로딩 상태 boolean형
     * @param loadTime 로딩의 경과시간 TIME(ms)
     * @param thread 로딩의 동작 스레드
     */
    public void onLoadCompletion(boolean onLoad,long loadTime,Thread thread);
}
