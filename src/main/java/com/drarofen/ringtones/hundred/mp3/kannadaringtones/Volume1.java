/*
 * Shows Kannada ringtones 1 to 26 as a one-column list where each row can be previewed or opened.
 * intializeView builds two matching lists, one of titles and one of raw audio resource ids, then
 * one RingtoneModel per index, and hands the models to a RingtoneAdapter. The adapter's two
 * callbacks drive everything else: the play callback goes to playMedia, and the row callback opens
 * RingtoneActivity, sometimes after an interstitial ad. The fields mediaPlayer and playerIndex are
 * shared by playback, the screen change and the lifecycle overrides, which stop or pause the
 * preview and clear the rows' playPause flags.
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

public class Volume1 extends Fragment {
    /**
     * Argument key under which newInstance stores the page number.
     */
    public static final String VOLUME_1_PAGE = "VOLUME_1_PAGE";
    private RecyclerView recyclerView;
    private RingtoneAdapter ringtoneAdapter;
    private ArrayList<RingtoneModel> ringtoneModelArrayList;
    private ArrayList<String> ringtoneTitleList;
    private ArrayList<Integer> ringtoneList;
    private MediaPlayer mediaPlayer;
    /**
     * Index of the row whose clip the player last loaded. It starts at 0, so the first tap on row
     * 0 takes playMedia's same-row branch.
     */
    private int playerIndex=0;
    MaxInterstitialAd maxInterstitialAd;
    MaxAdManager maxManager;


    /**
     * Puts page into the fragment's arguments bundle, which the framework keeps when it recreates
     * the fragment.
     */
    public static Volume1 newInstance(int page){
        Bundle args = new Bundle();
        args.putInt(VOLUME_1_PAGE, page);
        Volume1 fragment = new Volume1();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       View view =  inflater.inflate(R.layout.fragment_volume1, container, false);
        // A clickable root takes touches itself, so taps on empty space are not passed to views
        // underneath it.
        view.setClickable(true);
        view.setFocusable(true);
        intializeView(view);
        // This runs after intializeView, but only the row-tap callback reads maxManager, and taps
        // arrive after this method returns.
        maxManager = MaxAdManager.getInstance();
        return view;
    }

    private void intializeView(View view) {
        // An empty, unprepared player, so playMedia can call isPlaying and release on it before
        // any clip has been chosen.
        mediaPlayer = new MediaPlayer();
        addValueToNameList();
        addRingtoneToLIst();
        // Models have to be built after both lists, because addModelToList takes its count from
        // one list and indexes the other.
        ringtoneModelArrayList = new ArrayList<>();
        addModelToList();
        recyclerView =  view.findViewById(R.id.idRingtoneRV);
        ringtoneAdapter = new RingtoneAdapter(getContext(),ringtoneModelArrayList);
        // A grid with a span of 1 lays the rows out as a single column.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(ringtoneAdapter);
        Random random = new Random();
        // Play button callback. It toggles or switches the preview, then redraws every row so the
        // play and pause icons follow the flags that playMedia changed.
        ringtoneAdapter.setWhenPlayClickListener((ringtoneModel)->{
            playMedia(ringtoneModel.getRingtonePosition());
            ringtoneAdapter.notifyDataSetChanged();
        });
        ringtoneAdapter.setWhenClickListener((ringtoneModel)-> {
            // Roughly two out of five taps try to show an interstitial first
            int number=random.nextInt(5);
            // nextInt(5) returns 0 to 4. For example, a 3 skips the ad and opens the detail screen
            // at once.
            if(number==0||number==2){
                showAdsAndTransferFragment(ringtoneModel.getRingtonePosition());
            } else{
                fragmentTransferMethod(ringtoneModel.getRingtonePosition());
            }
        });
    }

    /**
     * Opens RingtoneActivity for one row. A playing preview is stopped and its row flag cleared
     * first, so the sound does not carry on behind the new screen. The extras carry the local
     * index, the title and the raw resource id under the keys index, title and ringtone.
     */
    private void fragmentTransferMethod(int ringtonePosition){
        if(mediaPlayer!=null && mediaPlayer.isPlaying()){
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
     * Shows the shared interstitial if it is ready, and opens the detail screen only when the ad
     * closes or fails to display. If the ad is not ready, the screen opens at once.
     */
    private void showAdsAndTransferFragment(int ringTonePosition){
        maxInterstitialAd = maxManager.getAd();
        if (maxInterstitialAd.isReady()) {
            maxInterstitialAd.showAd();
            // Only onAdHidden and onAdDisplayFailed do anything here. Both go on to the detail
            // screen for the position captured by this call.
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
                    // Starts loading the next interstitial after this one closes, so a later tap
                    // can find isReady true.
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
     * Titles in display order. Entry i must name the clip at entry i of ringtoneList.
     */
    private void addValueToNameList() {
        ringtoneTitleList = new ArrayList<>();
        ringtoneTitleList.add("Kannada Ringtone 1");
        ringtoneTitleList.add("Kannada Ringtone 2");
        ringtoneTitleList.add("Kannada Ringtone 3");
        ringtoneTitleList.add("Kannada Ringtone 4");
        ringtoneTitleList.add("Kannada Ringtone 5");
        ringtoneTitleList.add("Kannada Ringtone 6");
        ringtoneTitleList.add("Kannada Ringtone 7");
        ringtoneTitleList.add("Kannada Ringtone 8");
        ringtoneTitleList.add("Kannada Ringtone 9");
        ringtoneTitleList.add("Kannada Ringtone 10");
        ringtoneTitleList.add("Kannada Ringtone 11");
        ringtoneTitleList.add("Kannada Ringtone 12");
        ringtoneTitleList.add("Kannada Ringtone 13");
        ringtoneTitleList.add("Kannada Ringtone 14");
        ringtoneTitleList.add("Kannada Ringtone 15");
        ringtoneTitleList.add("Kannada Ringtone 16");
        ringtoneTitleList.add("Kannada Ringtone 17");
        ringtoneTitleList.add("Kannada Ringtone 18");
        ringtoneTitleList.add("Kannada Ringtone 19");
        ringtoneTitleList.add("Kannada Ringtone 20");
        ringtoneTitleList.add("Kannada Ringtone 21");
        ringtoneTitleList.add("Kannada Ringtone 22");
        ringtoneTitleList.add("Kannada Ringtone 23");
        ringtoneTitleList.add("Kannada Ringtone 24");
        ringtoneTitleList.add("Kannada Ringtone 25");
        ringtoneTitleList.add("Kannada Ringtone 26");
    }

    /**
     * Raw audio resource ids in the same order as the titles: 26 entries for 26 titles.
     */
    private void addRingtoneToLIst() {
        ringtoneList = new ArrayList<>();
        ringtoneList.add(R.raw.k1);
        ringtoneList.add(R.raw.k2);
        ringtoneList.add(R.raw.k3);
        ringtoneList.add(R.raw.k4);
        ringtoneList.add(R.raw.k5);
        ringtoneList.add(R.raw.k6);
        ringtoneList.add(R.raw.k7);
        ringtoneList.add(R.raw.k8);
        ringtoneList.add(R.raw.k9);
        ringtoneList.add(R.raw.k10);
        ringtoneList.add(R.raw.k11);
        ringtoneList.add(R.raw.k12);
        ringtoneList.add(R.raw.k13);
        ringtoneList.add(R.raw.k14);
        ringtoneList.add(R.raw.k15);
        ringtoneList.add(R.raw.k16);
        ringtoneList.add(R.raw.k17);
        ringtoneList.add(R.raw.k18);
        ringtoneList.add(R.raw.k19);

        ringtoneList.add(R.raw.k20);

        ringtoneList.add(R.raw.k21);

        ringtoneList.add(R.raw.k22);
        ringtoneList.add(R.raw.k23);
        ringtoneList.add(R.raw.k24);
        ringtoneList.add(R.raw.k25);
        ringtoneList.add(R.raw.k26);


    }

    /**
     * Builds one model per clip with playPause off. The model's position is the list index, and it
     * later indexes both ringtoneList and ringtoneTitleList. If there were fewer titles than
     * clips, get(i) would throw.
     */
    private void addModelToList() {
        for (int i = 0; i < ringtoneList.size(); i++) {
            ringtoneModelArrayList.add(new RingtoneModel(i, ringtoneTitleList.get(i),false));
        }
    }



    /**
     * Chooses between switching, toggling off and restarting by comparing position with
     * playerIndex and the player state. Every other row's flag is cleared first, and the tapped
     * row's flag is left as it is. Example: with row 2 playing, a tap on 5 stops and releases the
     * player, loads clip 5 and sets playerIndex to 5. A second tap on 5 only stops it. A third tap
     * finds it not playing, so it releases and recreates the player, and clip 5 starts from the
     * beginning.
     */
    private void playMedia(int position ){
        for(int i = 0;i<ringtoneModelArrayList.size();i++){
            if(i!=position){
                ringtoneModelArrayList.get(i).setPlayPause(false);
            }
        }

        if(playerIndex!=position && mediaPlayer.isPlaying()){
            playerIndex=position;
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer=MediaPlayer.create(getContext(),ringtoneList.get(position));
            mediaPlayer.start();
        }
        else if(playerIndex==position){

            // After stop the player cannot play again until it is prepared. That is why the next
            // tap on this row recreates the player instead of calling start.
            if(mediaPlayer.isPlaying()){
                mediaPlayer.stop();
            }
            else if(!mediaPlayer.isPlaying()){

                mediaPlayer.release();
                mediaPlayer=MediaPlayer.create(getContext(),ringtoneList.get(position));
                mediaPlayer.start();
            }
        }
        else{
            // A different row while nothing is playing, which includes a stopped or paused player:
            // the old player is released and the new clip is loaded.
            playerIndex=position;
            mediaPlayer.release();
            mediaPlayer=MediaPlayer.create(getContext(),ringtoneList.get(position));
            mediaPlayer.start();
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is null until onCreateView has built it. Every row is set back to not playing,
        // to match onPause, which paused the player.
        if(ringtoneModelArrayList!=null){
            for(int i = 0;i<ringtoneModelArrayList.size();i++){
                ringtoneModelArrayList.get(i).setPlayPause(false);
                ringtoneAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses rather than stops. A later tap on the same row still finds isPlaying false and
        // recreates the player, so that clip restarts from the beginning.
        if(mediaPlayer!=null && mediaPlayer.isPlaying()){
            mediaPlayer.pause();
            ringtoneModelArrayList.get(playerIndex).setPlayPause(false);
            ringtoneAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(!isVisibleToUser){
            // Both fields can still be null if this hint arrives before onCreateView, which is why
            // both are checked. When the page is hidden, a playing preview is stopped and all rows
            // are reset.
            if(mediaPlayer!=null && mediaPlayer.isPlaying()){
                mediaPlayer.stop();
                if(ringtoneModelArrayList!=null){
                    for(int i = 0;i<ringtoneModelArrayList.size();i++){
                        ringtoneModelArrayList.get(i).setPlayPause(false);
                        ringtoneAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Logs a fixed line, returns without doing anything if the intent is null, and otherwise
     * starts the activity from the given fragment.
     */
    public static void safedkStartActivity(Volume1 fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/drarofen/ringtones/hundred/mp3/kannadaringtones/Volume1;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }
}
