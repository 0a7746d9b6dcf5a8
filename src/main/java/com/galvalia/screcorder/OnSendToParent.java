package com.galvalia.screcorder;

/**
 *  TAB간 녹음 매시지 전달용 리스너
 */

public interface OnSendToParent {
    /**
     *
     * @param id          사용자 요청 식별용 ID
     * @param perfixes    Fragment 식별용 PERFIXES (영어 임의의 이름)
     * @param ob          임의의 Object
     */
    public void onSendToParent(int id,String perfixes, Object ob);
}
