/*
 * Lists Kannada ringtones 27 to 52 in one column and lets each row be previewed or opened. Titles
 * and raw audio ids are kept in two lists with the same order; one RingtoneModel per index then
 * feeds a RingtoneAdapter. The adapter's play callback reaches playMedia, which uses one
 * MediaPlayer and the playPause flags. Its row callback reaches RingtoneActivity, in some cases
 * after an interstitial ad. The shared fields mediaPlayer and playerIndex link playback to the row
 * flags, and the lifecycle overrides pause or stop the preview and clear those flags.
 */
package com.drarofen.ringtones.hundred.mp3.kannadaringtones;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Random;

public class Volume2 extends Fragment {
    /**
     * Key used by newInstance for the page number in the arguments bundle.
     */
    public static final String VOLUME_2_PAGE = "VOLUME_2_PAGE";
    private RecyclerView recyclerView;
    private RingtoneAdapter ringtoneAdapter;
    private ArrayList<RingtoneModel> ringtoneModelArrayList;
    private ArrayList<String> ringtoneTitleList;
    private ArrayList<Integer> ringtoneList;
    private MediaPlayer mediaPlayer;
    /**
     * Row whose clip is loaded in mediaPlayer. It begins at 0, so the first tap on row 0 counts as
     * a same-row tap in playMedia.
     */
    private int playerIndex = 0;
    MaxInterstitialAd maxInterstitialAd;
    MaxAdManager maxManager;

    /**
     * Stores page in the fragment's arguments, which the framework keeps across recreation.
     */
    public static Volume2 newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(VOLUME_2_PAGE, page);
        Volume2 fragment = new Volume2();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_volume2, container, false);
        // A clickable root consumes touches on blank space instead of letting them reach views
        // underneath.
        view.setClickable(true);
        view.setFocusable(true);
        intializeView(view);
        // Set after intializeView. That order works because maxManager is read only when a row is
        // tapped, which can happen only once the view is shown.
        maxManager = MaxAdManager.getInstance();
        return view;
    }

    private void intializeView(View view) {
        // Starts empty and unprepared so that playMedia's isPlaying and release calls have a
        // player to act on before the first clip.
        mediaPlayer = new MediaPlayer();
        addValueToNameList();
        addRingtoneToLIst();
        // Both lists must exist before this point, because addModelToList loops over ringtoneList
        // and reads ringtoneTitleList by the same index.
        ringtoneModelArrayList = new ArrayList<>();
        addModelToList();
        // This layout uses its own RecyclerView id, separate from the first volume's.
        recyclerView = view.findViewById(R.id.idRingtoneRV2);
        ringtoneAdapter = new RingtoneAdapter(getContext(), ringtoneModelArrayList);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(ringtoneAdapter);
        Random random = new Random();
        // Play button: playMedia updates the player and the flags, then every row is redrawn so
        // the icons match.
        ringtoneAdapter.setWhenPlayClickListener((ringtoneModel) -> {
            playMedia(ringtoneModel.getRingtonePosition());
            ringtoneAdapter.notifyDataSetChanged();
        });
        ringtoneAdapter.setWhenClickListener((ringtoneModel) -> {
            // Roughly two out of five taps try to show an interstitial first
            int number = random.nextInt(5);
            // With nextInt(5), a result of 1, 3 or 4 goes straight to the detail screen.
            if (number == 0 || number == 2) {
                showAdsAndTransferFragment(ringtoneModel.getRingtonePosition());
            } else {
                fragmentTransferMethod(ringtoneModel.getRingtonePosition());
            }
        });
    }

    /**
     * Launches RingtoneActivity with index, title and ringtone extras. The index is local to this
     * list, so position 0 sends the title Kannada Ringtone 27 and the id of k27. A playing preview
     * is stopped and its row flag cleared before leaving.
     */
    private void fragmentTransferMethod(int ringtonePosition) {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            ringtoneModelArrayList.get(playerIndex).setPlayPause(false);
            ringtoneAdapter.notifyDataSetChanged();
        }
        Bundle bundle = new Bundle();
        bundle.putInt("index", ringtonePosition);
        bundle.putString("title", ringtoneTitleList.get(ringtonePosition));
        bundle.putInt("ringtone", ringtoneList.get(ringtonePosition));
        Intent intent = new Intent(getActivity(), RingtoneActivity.class);
        intent.putExtras(bundle);
        safedkStartActivity(this, intent);
    }

    /**
     * Tries the shared interstitial first. The screen change is deferred to the ad's hidden or
     * display-failed callback, and happens at once if no ad is ready.
     */
    private void showAdsAndTransferFragment(int ringTonePosition) {
        maxInterstitialAd = maxManager.getAd();
        if (maxInterstitialAd.isReady()) {
            maxInterstitialAd.showAd();
            // Of all the callbacks, only onAdHidden and onAdDisplayFailed act. Each opens the
            // detail screen for the position captured when this method was called.
            maxInterstitialAd.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {

                }

                @Override
                public void onAdDisplayed(MaxAd ad) {

                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    fragmentTransferMethod(ringTonePosition);
                    // Begins loading a replacement interstitial once this one is dismissed, so a
                    // later tap may find one ready.
                    maxInterstitialAd.loadAd();
                }

                @Override
                public void onAdClicked(MaxAd ad) {

                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {

                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    fragmentTransferMethod(ringTonePosition);
                }
            });


        } else {
            fragmentTransferMethod(ringTonePosition);
        }
    }


    /**
     * Display titles. Index i here pairs with index i of ringtoneList, even though the title
     * numbers begin at 27.
     */
    private void addValueToNameList() {
        ringtoneTitleList = new ArrayList<>();
        ringtoneTitleList.add("Kannada Ringtone 27");
        ringtoneTitleList.add("Kannada Ringtone 28");
        ringtoneTitleList.add("Kannada Ringtone 29");
        ringtoneTitleList.add("Kannada Ringtone 30");
        ringtoneTitleList.add("Kannada Ringtone 31");
        ringtoneTitleList.add("Kannada Ringtone 32");
        ringtoneTitleList.add("Kannada Ringtone 33");
        ringtoneTitleList.add("Kannada Ringtone 34");
        ringtoneTitleList.add("Kannada Ringtone 35");
        ringtoneTitleList.add("Kannada Ringtone 36");
        ringtoneTitleList.add("Kannada Ringtone 37");
        ringtoneTitleList.add("Kannada Ringtone 38");
        ringtoneTitleList.add("Kannada Ringtone 39");
        ringtoneTitleList.add("Kannada Ringtone 40");
        ringtoneTitleList.add("Kannada Ringtone 41");
        ringtoneTitleList.add("Kannada Ringtone 42");
        ringtoneTitleList.add("Kannada Ringtone 43");
        ringtoneTitleList.add("Kannada Ringtone 44");
        ringtoneTitleList.add("Kannada Ringtone 45");
        ringtoneTitleList.add("Kannada Ringtone 46");
        ringtoneTitleList.add("Kannada Ringtone 47");
        ringtoneTitleList.add("Kannada Ringtone 48");
        ringtoneTitleList.add("Kannada Ringtone 49");
        ringtoneTitleList.add("Kannada Ringtone 50");
        ringtoneTitleList.add("Kannada Ringtone 51");
        ringtoneTitleList.add("Kannada Ringtone 52");
    }

    /**
     * Raw clip ids k27 to k52, 26 entries in the same order as the 26 titles.
     */
    private void addRingtoneToLIst() {
        ringtoneList = new ArrayList<>();
        ringtoneList.add(R.raw.k27);
        ringtoneList.add(R.raw.k28);
        ringtoneList.add(R.raw.k29);
        ringtoneList.add(R.raw.k30);
        ringtoneList.add(R.raw.k31);
        ringtoneList.add(R.raw.k32);
        ringtoneList.add(R.raw.k33);
        ringtoneList.add(R.raw.k34);
        ringtoneList.add(R.raw.k35);
        ringtoneList.add(R.raw.k36);
        ringtoneList.add(R.raw.k37);
        ringtoneList.add(R.raw.k38);
        ringtoneList.add(R.raw.k39);

        ringtoneList.add(R.raw.k40);

        ringtoneList.add(R.raw.k41);


        ringtoneList.add(R.raw.k42);
        ringtoneList.add(R.raw.k43);
        ringtoneList.add(R.raw.k44);
        ringtoneList.add(R.raw.k45);
        ringtoneList.add(R.raw.k46);

        ringtoneList.add(R.raw.k47);
        ringtoneList.add(R.raw.k48);
        ringtoneList.add(R.raw.k49);

        ringtoneList.add(R.raw.k50);
        ringtoneList.add(R.raw.k51);
        ringtoneList.add(R.raw.k52);


    }

    /**
     * One model per clip, all starting with playPause false. The model's position is its list
     * index, which playMedia and fragmentTransferMethod both use to look up ringtoneList and
     * ringtoneTitleList. The title list must be at least as long as ringtoneList, or get(i)
     * throws.
     */
    private void addModelToList() {
        for (int i = 0; i < ringtoneList.size(); i++) {
            ringtoneModelArrayList.add(new RingtoneModel(i, ringtoneTitleList.get(i), false));
        }
    }


    /**
     * Compares the tapped position with playerIndex and with whether the player is running. Other
     * rows' flags are cleared, and the tapped row's flag is left unchanged. Example: row 1 is
     * playing and row 4 is tapped, so the first branch stops and releases the player, loads clip 4
     * and sets playerIndex to 4. Tapping 4 again stops it. A further tap on 4 recreates the player
     * and plays clip 4 from the start.
     */
    private void playMedia(int position) {
        for (int i = 0; i < ringtoneModelArrayList.size(); i++) {
            if (i != position) {
                ringtoneModelArrayList.get(i).setPlayPause(false);
            }
        }

        if (playerIndex != position && mediaPlayer.isPlaying()) {
            playerIndex = position;
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = MediaPlayer.create(getContext(), ringtoneList.get(position));
            mediaPlayer.start();
        } else if (playerIndex == position) {

            // A stopped player needs preparing before it can play again, so the next tap on this
            // row goes to the release-and-recreate path below.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            } else if (!mediaPlayer.isPlaying()) {

                mediaPlayer.release();
                mediaPlayer = MediaPlayer.create(getContext(), ringtoneList.get(position));
                mediaPlayer.start();
            }
        } else {
            // Reached for a new row when nothing is playing, including after a pause or stop. The
            // old player is released before the new clip is loaded.
            playerIndex = position;
            mediaPlayer.release();
            mediaPlayer = MediaPlayer.create(getContext(), ringtoneList.get(position));
            mediaPlayer.start();
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guards against onResume arriving before the list exists. All rows are shown as not
        // playing, in line with the pause done in onPause.
        if (ringtoneModelArrayList != null) {
            for (int i = 0; i < ringtoneModelArrayList.size(); i++) {
                ringtoneModelArrayList.get(i).setPlayPause(false);
                ringtoneAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // Uses pause, not stop. Tapping the same row later still sees isPlaying false and
            // builds a new player, so that clip starts over.
            mediaPlayer.pause();
            ringtoneModelArrayList.get(playerIndex).setPlayPause(false);
            ringtoneAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            // The hint can arrive before onCreateView, so both the player and the list are
            // null-checked. When hidden, a running preview is stopped and every row flag is
            // cleared.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                if (ringtoneModelArrayList != null) {
                    for (int i = 0; i < ringtoneModelArrayList.size(); i++) {
                        ringtoneModelArrayList.get(i).setPlayPause(false);
                        ringtoneAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Writes a fixed log line, returns early on a null intent, and otherwise calls startActivity
     * on the fragment.
     */
    public static void safedkStartActivity(Volume2 fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/drarofen/ringtones/hundred/mp3/kannadaringtones/Volume2;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }
}
