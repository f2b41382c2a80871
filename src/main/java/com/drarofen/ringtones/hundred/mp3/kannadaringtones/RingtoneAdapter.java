/*
 * Binds each RingtoneModel in a list it shares with its owner to one row, and forwards taps to two
 * listeners the owner sets. The play icon is chosen from the model's flag when the row is bound. A
 * tap on the icon flips that flag in place and then hands the model to the play listener. A tap
 * anywhere else on the row hands the model to the row listener.
 */
package com.drarofen.ringtones.hundred.mp3.kannadaringtones;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Rows of a volume: a play control drawn from the row's play flag, and its title.
 */
public class RingtoneAdapter extends RecyclerView.Adapter<RingtoneAdapter.ViewHolder> {
    public interface WhenPlayClickListener {
        void onPlayClick(RingtoneModel ringtoneModel);
    }

    public interface WhenClickListener {
        void onClick(RingtoneModel ringtoneModel);
    }

    private final Context context;
    /**
     * Kept by reference, so flag changes made by the adapter or by its owner are seen by both.
     */
    private final ArrayList<RingtoneModel> ringtoneModelArrayList;
    private WhenPlayClickListener whenPlayClickListener;
    private WhenClickListener whenClickListener;

    public RingtoneAdapter(Context context, ArrayList<RingtoneModel> ringtoneModelArrayList) {
        this.context = context;
        this.ringtoneModelArrayList = ringtoneModelArrayList;
    }

    public void setWhenPlayClickListener(WhenPlayClickListener whenPlayClickListener) {
        this.whenPlayClickListener = whenPlayClickListener;
    }

    public void setWhenClickListener(WhenClickListener whenClickListener) {
        this.whenClickListener = whenClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ringtone_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The click lambdas capture this model rather than the position, so a tap acts on the item
        // the row was bound to.
        RingtoneModel ringtoneModel = ringtoneModelArrayList.get(position);
        holder.title.setText(ringtoneModel.getRingtoneTitle());
        // The icon is set only here, so a flag change shows on screen only once the row is bound
        // again.
        holder.playPause.setImageResource(ringtoneModel.isPlayPause()
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        // The tapped row's flag is flipped first; the volume's listener then clears the others.
        holder.playPause.setOnClickListener(v -> {
            ringtoneModel.setPlayPause(!ringtoneModel.isPlayPause());
            // Called without a null check, so both listeners must be set before any row can be
            // tapped.
            whenPlayClickListener.onPlayClick(ringtoneModel);
        });
        holder.itemView.setOnClickListener(v -> whenClickListener.onClick(ringtoneModel));
    }

    @Override
    public int getItemCount() {
        return ringtoneModelArrayList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView playPause;
        final TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            playPause = itemView.findViewById(R.id.idPlayPause);
            title = itemView.findViewById(R.id.idRingtoneTitle);
        }
    }
}
