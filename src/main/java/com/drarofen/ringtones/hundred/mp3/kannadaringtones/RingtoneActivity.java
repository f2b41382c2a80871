/*
 * Shows one ringtone's title and toggles its playback from one button, with a non-null player
 * field meaning "playing". A tap when idle creates and starts a player for the raw resource id
 * from the extras. A tap while playing, the end of the sound, or leaving the screen each go
 * through stopRingtone, which releases the player and restores the Play label.
 */
package com.drarofen.ringtones.hundred.mp3.kannadaringtones;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

/**
 * Detail screen of one ringtone: its title, and a button that plays it and, tapped again, stops
 * it. Reads the extras that the volumes put under "title" and "ringtone".
 */
public class RingtoneActivity extends Activity {
    private MediaPlayer mediaPlayer;
    private Button playButton;
    private int ringtone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringtone);
        Bundle extras = getIntent().getExtras();
        // Bundle.getInt gives 0 when the key is absent.
        ringtone = extras.getInt("ringtone");
        TextView title = findViewById(R.id.idRingtoneName);
        title.setText(extras.getString("title"));
        playButton = findViewById(R.id.idPlayButton);
        playButton.setOnClickListener(v -> {
            if (mediaPlayer != null) {
                stopRingtone();
            } else {
                // A new player is created for each start, because stopRingtone releases the old
                // one and a released player cannot be restarted.
                mediaPlayer = MediaPlayer.create(this, ringtone);
                mediaPlayer.setOnCompletionListener(mp -> stopRingtone());
                mediaPlayer.start();
                playButton.setText(R.string.stop);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopRingtone();
    }

    private void stopRingtone() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playButton.setText(R.string.play);
    }
}
