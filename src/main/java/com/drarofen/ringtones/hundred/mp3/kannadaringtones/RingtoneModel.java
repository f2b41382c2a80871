package com.drarofen.ringtones.hundred.mp3.kannadaringtones;

/**
 * One row of a volume: its position in that volume, its title, and whether it shows as playing.
 */
public class RingtoneModel {
    /**
     * Position and title are fixed; only the play flag changes after construction.
     */
    private final int ringtonePosition;
    private final String ringtoneTitle;
    private boolean playPause;

    public RingtoneModel(int ringtonePosition, String ringtoneTitle, boolean playPause) {
        this.ringtonePosition = ringtonePosition;
        this.ringtoneTitle = ringtoneTitle;
        this.playPause = playPause;
    }

    public int getRingtonePosition() {
        return ringtonePosition;
    }

    public String getRingtoneTitle() {
        return ringtoneTitle;
    }

    public boolean isPlayPause() {
        return playPause;
    }

    /**
     * This sets only the flag. The row's icon changes when the adapter rebinds it.
     */
    public void setPlayPause(boolean playPause) {
        this.playPause = playPause;
    }
}
