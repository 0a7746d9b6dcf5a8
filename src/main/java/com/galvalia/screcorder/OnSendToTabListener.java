package com.galvalia.screcorder;

/**
 * fragment_main_player_blank -> PlayerFragent에서 전달할 인터페이스
 */
public interface OnSendToTabListener {
    /**
     * Receives the player fragment's play flag. The implementer decides what true and false
     * trigger.
     */
    public void onSendToTabListener(boolean play_bool);
}
