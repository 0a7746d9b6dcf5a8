package com.galvalia.screcorder;

/**
 *  하위 Fragment 계열로 메세지 전달용 리스너
 */

public interface OnSendToChild {
    /**
     *
     * @param id          사용자 요청 식별용 ID
     * @param perfixes    Fragment 식별용 PERFIXES (영어 임의의 이름)
     * @param ob          임의의 Object
     */
    public void onSendToChild(int id,String perfixes, Object ob);
}
