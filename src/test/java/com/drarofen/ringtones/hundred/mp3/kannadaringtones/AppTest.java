/*
 * Drives the app end to end under Robolectric, starting from MainActivity and acting only through
 * taps on the pager, rows and play icons. A create listener captures every MediaPlayer the app
 * makes, so assertions can read the newest one and check its source, playing state or released
 * state. The helpers scroll a row into view before finding it and run the main looper after each
 * action, so posted work has finished before anything is checked.
 */
package com.drarofen.ringtones.hundred.mp3.kannadaringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.applovin.mediation.ads.MaxInterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/** Runs the app from its launcher activity, as a person would use it. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Filled in creation order, so the last entry is the player started by the most recent tap.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void startApp() {
        // Gives every data source a 200 ms duration and no preparation delay, so players from
        // MediaPlayer.create can start at once.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(200, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    @Test
    public void startShowsVolumeOneOnTheFirstOfTwoPages() {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        RecyclerView list = activity.findViewById(R.id.idRingtoneRV);
        // Volume one's 26 rows carry titles 1 through 26.
        assertListsTitlesFrom(1, list);
    }

    @Test
    public void secondPageListsAndPlaysVolumeTwo() {
        RecyclerView list = showPage(1);
        assertListsTitlesFrom(27, list);
        tapPlay(list, 0);
        MediaPlayer first = assertPlaying(R.raw.k27);
        assertTrue(showsPause(row(list, 0)));
        tapPlay(list, 0);
        assertReleasedOnReplay(list, first, 0, 1);
    }

    @Test
    public void playControlStartsStopsAndSwitchesRingtones() {
        RecyclerView list = activity.findViewById(R.id.idRingtoneRV);
        tapPlay(list, 0);
        MediaPlayer first = assertPlaying(R.raw.k1);
        assertTrue(showsPause(row(list, 0)));

        tapPlay(list, 0);
        assertFalse(first.isPlaying());
        assertFalse(showsPause(row(list, 0)));

        assertReleasedOnReplay(list, first, 0, 2);
        MediaPlayer third = assertPlaying(R.raw.k3);
        // Tapping row 0 while row 2 plays must stop row 2's player, start the first ringtone
        // again, and move the pause icon back to row 0.
        tapPlay(list, 0);
        assertFalse(third.isPlaying());
        assertPlaying(R.raw.k1);
        assertTrue(showsPause(row(list, 0)));
        assertFalse(showsPause(row(list, 2)));
    }

    @Test
    public void leavingThePageOrTheAppStopsPlayback() {
        RecyclerView list = activity.findViewById(R.id.idRingtoneRV);
        tapPlay(list, 1);
        MediaPlayer player = assertPlaying(R.raw.k2);
        // Scrolling to the second page must stop audio started on the first, and the row's icon
        // must be back to play when the page returns.
        showPage(1);
        assertFalse(player.isPlaying());
        showPage(0);
        assertFalse(showsPause(row(list, 1)));

        tapPlay(list, 3);
        player = assertPlaying(R.raw.k4);
        // Pausing the launcher stops playback too; the icon is checked after resume, once the list
        // has been redrawn.
        controller.pause();
        assertFalse(player.isPlaying());
        controller.resume();
        idle();
        assertFalse(showsPause(row(list, 3)));
    }

    @Test
    public void tappingARowOpensItsDetailScreen() {
        RecyclerView list = showPage(1);
        row(list, 0).performClick();
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RingtoneActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Kannada Ringtone 27", intent.getStringExtra("title"));
        assertEquals(R.raw.k27, intent.getIntExtra("ringtone", -1));
        // The index extra carries the row's position within its volume, here 0.
        assertEquals(0, intent.getIntExtra("index", -1));
    }

    @Test
    public void everyTapOpensTheDetailScreenWithOrWithoutAnAd() {
        RecyclerView list = activity.findViewById(R.id.idRingtoneRV);
        MaxInterstitialAd ad = MaxAdManager.getInstance().getAd();
        int direct = 0;
        int afterAd = 0;
        // Each round requires a ready ad, so after a shown ad the app must have made it ready
        // again before the next tap.
        for (int i = 0; i < 40; i++) {
            assertTrue(ad.isReady());
            row(list, 4).performClick();
            // getNextStartedActivity removes the intent it returns, so a non-null result means the
            // tap opened the screen at once.
            if (shadowOf(activity).getNextStartedActivity() != null) {
                direct++;
                continue;
            }
            // The ad is showing: the screen opens only once it is hidden.
            assertFalse(ad.isReady());
            // Running the looper delivers the stub's posted displayed and hidden callbacks, and
            // the screen must start only in response to those.
            idle();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals("Kannada Ringtone 5", intent.getStringExtra("title"));
            // A second pending start would mean one tap opened the screen twice.
            assertNull(shadowOf(activity).getNextStartedActivity());
            afterAd++;
        }
        assertTrue(direct > 0);
        assertTrue(afterAd > 0);
    }

    @Test
    public void openingARingtoneResetsThePlayingRow() {
        RecyclerView list = activity.findViewById(R.id.idRingtoneRV);
        tapPlay(list, 3);
        MediaPlayer player = assertPlaying(R.raw.k4);
        row(list, 5).performClick();
        idle();
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(player.isPlaying());
        assertFalse(showsPause(row(list, 3)));
    }

    @Test
    public void detailScreenShowsTitleAndPlaysAndStopsItsRingtone() {
        Intent intent = new Intent(activity, RingtoneActivity.class)
                .putExtra("index", 0).putExtra("title", "Kannada Ringtone 27").putExtra("ringtone", R.raw.k27);
        RingtoneActivity detail = Robolectric.buildActivity(RingtoneActivity.class, intent).setup().get();
        assertEquals("Kannada Ringtone 27", ((TextView) detail.findViewById(R.id.idRingtoneName)).getText().toString());
        Button button = detail.findViewById(R.id.idPlayButton);
        button.performClick();
        MediaPlayer player = assertPlaying(R.raw.k27);
        assertEquals("Stop", button.getText().toString());
        button.performClick();
        // END is the state the shadow reports after release, so the second tap must free the
        // player, not just pause it.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertEquals("Play", button.getText().toString());
    }

    private RecyclerView showPage(int page) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        pager.setCurrentItem(page);
        idle();
        return activity.findViewById(page == 0 ? R.id.idRingtoneRV : R.id.idRingtoneRV2);
    }

    private View row(RecyclerView list, int position) {
        // A row that is off screen has no view holder, so it is scrolled into view and laid out
        // before the lookup.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void tapPlay(RecyclerView list, int position) {
        row(list, position).findViewById(R.id.idPlayPause).performClick();
        idle();
    }

    private MediaPlayer assertPlaying(int ringtone) {
        MediaPlayer player = players.get(players.size() - 1);
        assertEquals(ringtone, shadowOf(player).getSourceResId());
        assertTrue(player.isPlaying());
        return player;
    }

    /** Replaying a stopped row, then starting another, releases each player that is replaced. */
    private void assertReleasedOnReplay(RecyclerView list, MediaPlayer stopped, int row, int other) {
        tapPlay(list, row);
        // Replaying creates a fresh player for the same resource, and by then the stopped one must
        // already be released.
        MediaPlayer again = assertPlaying(shadowOf(stopped).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(stopped).getState());
        tapPlay(list, row);
        // Switching rows must release the replayed player; for volume two, with row 0 and other 1,
        // that is the second player for ringtone 27.
        tapPlay(list, other);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(again).getState());
    }

    private void assertListsTitlesFrom(int first, RecyclerView list) {
        assertEquals(26, list.getAdapter().getItemCount());
        for (int i = 0; i < 26; i++) {
            TextView title = row(list, i).findViewById(R.id.idRingtoneTitle);
            // For first 27, row 0 reads Kannada Ringtone 27 and row 25 reads Kannada Ringtone 52.
            assertEquals("Kannada Ringtone " + (first + i), title.getText().toString());
        }
    }

    private static boolean showsPause(View row) {
        ImageView playPause = row.findViewById(R.id.idPlayPause);
        return shadowOf(playPause.getDrawable()).getCreatedFromResId() == android.R.drawable.ic_media_pause;
    }

    private static void idle() {
        // Runs every task queued on the main looper, including the stub ad's posted callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
