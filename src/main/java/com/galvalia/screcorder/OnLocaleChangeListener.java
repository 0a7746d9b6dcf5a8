package com.galvalia.screcorder;

/**
 * 사용자 정의용 언어로 변경 ActionBar 등 Locale 변경에 대응 리스너
 */
public interface OnLocaleChangeListener {
    /**
     * @param locale 현재 사용자정의 언어
     */
    public void onLocaleChangeListener(String locale);
}
