/*
 * Shows one row per selected sound, with its selected-state icon and a slider bound to that
 * sound's entry in the application's shared volume list. Because the rows cover only a subset of
 * sounds, each row finds its global index by matching its name against the full sound list. Moving
 * a slider writes the new level into the shared list and sends a local "volume.changed" broadcast,
 * so a receiver can reapply the levels to its players.
 */
package com.galderel.relaxer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class VolumesAdapter extends RecyclerView.Adapter<VolumesAdapter.VolumeViewHolder>
{
    private Context context;
    private ArrayList<String> soundNames;
    private ArrayList <MediaPlayer> mediaPlayerArrayList;
    private VolumesActivity activity;
    private boolean playing = false;

    public VolumesAdapter(Context context, VolumesActivity activity , ArrayList<String> soundNames)
    {
        this.context = context;
        this.activity = activity;
        // Holds only the names being adjusted; a row position is an index into this list, not into
        // the global lists.
        this.soundNames = soundNames;

    }

    @Override
    @NonNull
    public VolumeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.volumes_item_view, parent, false);
        return new VolumeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VolumeViewHolder holder, int position) {
        holder.initialize(position, soundNames.get(position));
    }

    @Override
    public int getItemCount() {
        return soundNames.size();
    }

    public void setVolume(float volume)
    {
        for(int i=0;i<mediaPlayerArrayList.size();i++)
        {
            if(mediaPlayerArrayList.get(i)!=null)
            {
                mediaPlayerArrayList.get(i).setVolume(volume, volume);
            }
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public class VolumeViewHolder extends RecyclerView.ViewHolder {
        private ImageView soundImageView;
        private SeekBar volumeSeekBar;

        private int position;
        private String soundName;

        public VolumeViewHolder(View itemView) {
            super(itemView);
            soundImageView = itemView.findViewById(R.id.item_sound_iv);
            volumeSeekBar = itemView.findViewById(R.id.item_volume_sb);
        }

        public void initialize(final int position, String soundName) {

            this.position = position;
            this.soundName = soundName;

            // Always loads the "_s" drawable, since every row here is a selected sound.
            Glide.with(activity).load(getResourceId(soundName+"_s","drawable", activity.getPackageName())).into(getSoundImageView());

            // The old listener is removed before the progress is set, so rebinding a recycled row
            // does not fire onProgressChanged, which would rewrite the volume and broadcast.
            getVolumeSeekBar().setOnSeekBarChangeListener(null);
            for(int i=0;i<RelaxerApplication.getSoundNames().size();i++)
            {
                if(RelaxerApplication.getSoundNames().get(i).equals(soundName))
                {
                    // Maps the stored level to slider steps in tenths; for example, a volume of
                    // 0.5 gives progress 5.
                    getVolumeSeekBar().setProgress((int)(10 * RelaxerApplication.getVolumes().get(i)));
                }
            }

            // SRC_IN keeps the shapes of the bar and thumb drawables but paints them white.
            getVolumeSeekBar().getProgressDrawable().setColorFilter(
                    Color.WHITE, PorterDuff.Mode.SRC_IN);
            getVolumeSeekBar().getThumb().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

            getVolumeSeekBar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                    float mediaVolume;

                    // Reverses the mapping used when binding; for example, progress 7 becomes 0.7.
                    mediaVolume = (float)(i/10.0);
                    // Every entry whose name equals this row's sound is updated, and each match
                    // sends its own broadcast.
                    for(int j=0;j<RelaxerApplication.getSoundNames().size();j++)
                    {
                        if(RelaxerApplication.getSoundNames().get(j).equals(soundName))
                        {
                            // This runs on every progress change, including while dragging, so
                            // levels update as the thumb moves rather than only on release.
                            RelaxerApplication.getVolumes().set(j,mediaVolume);

                            Intent intent = new Intent();
                            intent.setAction("volume.changed");

                            // The intent carries no data, so receivers must read the new level
                            // from the shared volume list.
                            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }

        public ImageView getSoundImageView() {
            return soundImageView;
        }

        public void setSoundImageView(ImageView soundImageView) {
            this.soundImageView = soundImageView;
        }

        public SeekBar getVolumeSeekBar() {
            return volumeSeekBar;
        }

        public void setVolumeSeekBar(SeekBar volumeSeekBar) {
            this.volumeSeekBar = volumeSeekBar;
        }
    }

    /**
     * Resolves a resource id by name and type, returning -1 if the lookup throws.
     */
    public int getResourceId(String pVariableName, String pResourcename, String pPackageName)
    {
        try {
            return context.getResources().getIdentifier(pVariableName, pResourcename, pPackageName);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

}
