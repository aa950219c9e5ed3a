/*
 * Shows a grid of sound tiles and keeps one looping MediaPlayer per tile in a list whose indexes
 * match the application's checked and volume lists. Tapping a tile toggles its checked flag, swaps
 * its icon between the plain and the "_s" drawable, and creates or releases that slot's player
 * through the holder's play and stop. The adapter-level play, pause, stop and setVolume methods
 * then act on every slot that has a player. The playing flag decides whether a newly created
 * player starts at once, and host callbacks are asked to show an interstitial ad or a purchase
 * dialog at the points the click handler reaches.
 */
package com.galderel.relaxer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.pixplicity.easyprefs.library.Prefs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class SoundsPlayerAdapter extends RecyclerView.Adapter<SoundsPlayerAdapter.SoundViewHolder>
{
    private Context context;
    private ArrayList<String> soundNames;
    /**
     * One slot per sound name, null when that sound has no player; a slot's index is also the
     * index used in RelaxerApplication's checked and volume lists.
     */
    private ArrayList <MediaPlayer> mediaPlayerArrayList;
    private MainActivity activity;
    /**
     * Set by play and cleared by pause and stop; a holder reads it to decide whether a player it
     * has just prepared should start immediately.
     */
    private boolean playing = false;
    private ShowInterstitalListener interstitalListener;
    private ShowPurchaseDialog dialogListener;

    public SoundsPlayerAdapter(Context context, MainActivity activity, ArrayList<String> soundNames, ShowInterstitalListener listener, ShowPurchaseDialog dialogListener)
    {
        this.context = context;
        this.activity = activity;
        // Filled with nulls so that get and set by position work for every sound from the start,
        // before any player exists.
        mediaPlayerArrayList = new ArrayList<>(Collections.nCopies(soundNames.size(), null));
        this.soundNames = soundNames;

        interstitalListener = listener;
        this.dialogListener = dialogListener;
    }

    @Override
    @NonNull
    public SoundViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.sound_item_view, parent, false);
        return new SoundViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SoundViewHolder holder, int position) {
        holder.initialize(position, soundNames.get(position));
    }

    @Override
    public int getItemCount() {
        return soundNames.size();
    }

    /**
     * Stores the new level in the shared volume list and applies it only for slots that have a
     * player; sounds without a player keep their stored level.
     */
    public void setVolume(float volume)
    {
        for(int i=0;i<mediaPlayerArrayList.size();i++)
        {
            if(mediaPlayerArrayList.get(i)!=null)
            {
                RelaxerApplication.getVolumes().set(i, volume);
                mediaPlayerArrayList.get(i).setVolume(volume, volume);
            }
        }
    }

    /**
     * Reapplies each active player's stored level, so values written into the shared volume list
     * elsewhere take effect without restarting or pausing anything.
     */
    public void setVolume()
    {
        for(int i=0;i<mediaPlayerArrayList.size();i++)
        {
            if(mediaPlayerArrayList.get(i)!=null)
            {
                float volume = RelaxerApplication.getVolumes().get(i);
                mediaPlayerArrayList.get(i).setVolume(volume, volume);
            }
        }
    }

    /**
     * Applies the stored volume before starting, so a resumed player plays at its current level.
     */
    public void play()
    {
        playing = true;
        for(int i=0;i<mediaPlayerArrayList.size();i++)
        {
            if(mediaPlayerArrayList.get(i)!=null)
            {
                float volume = RelaxerApplication.getVolumes().get(i);
                mediaPlayerArrayList.get(i).setVolume(volume, volume);
                mediaPlayerArrayList.get(i).start();
            }
        }
    }

    public void pause()
    {
        playing = false;
        for(int i=0;i<mediaPlayerArrayList.size();i++)
        {
            if(mediaPlayerArrayList.get(i)!=null)
            {
                mediaPlayerArrayList.get(i).pause();
            }
        }
    }

    /**
     * Besides releasing every player, clears the checked flag of each slot that had one and
     * rebinds all rows so their icons return to the unselected drawable.
     */
    public void stop()
    {
        playing = false;
        for(int i=0;i<mediaPlayerArrayList.size();i++)
        {
            if(mediaPlayerArrayList.get(i)!=null)
            {
                RelaxerApplication.getChecked().set(i, false);
                mediaPlayerArrayList.get(i).stop();
                mediaPlayerArrayList.get(i).release();
                mediaPlayerArrayList.set(i,null);
            }
        }
        notifyDataSetChanged();
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public class SoundViewHolder extends RecyclerView.ViewHolder {
        private ImageView soundImageView;
        private TextView title;

        private int position;
        private String soundName;

        public SoundViewHolder(View itemView) {
            super(itemView);
            soundImageView = itemView.findViewById(R.id.sound_iv);
            title = itemView.findViewById(R.id.textview_iv);
        }

        public void initialize(final int position, String soundName) {

            this.position = position;
            this.soundName = soundName;

            title.setText(soundName.toUpperCase());

            // The checked flag picks the icon: the drawable named after the sound, or the same
            // name with "_s" for a selected tile.
            if(!RelaxerApplication.getChecked().get(position))
            {
                Glide.with(activity).load(getResourceId(soundName,"drawable", activity.getPackageName())).into(getSoundImageView());
            }
            else
            {
                Glide.with(activity).load(getResourceId(soundName+"_s","drawable", activity.getPackageName())).into(getSoundImageView());
            }

            getSoundImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Sounds after index 35 are only playable once purchased
                    if(position>35 && dialogListener!=null)
                    {
                        dialogListener.showPurchaseDialog();
                        // The purchased preference is read after the dialog is requested; when it
                        // is false the tap ends here and nothing toggles.
                        boolean purchased = Prefs.getBoolean("purchased",false);
                        if(!purchased)
                            return;
                    }

                    if (!RelaxerApplication.getChecked().get(position)) {
                        // A new sound is allowed while at most seven players exist, so the eighth
                        // is accepted and a ninth tap shows the toast; with 7 active the check
                        // passes and the new player makes 8.
                        if(mediaPlayerCount()<=7)
                        {
                            RelaxerApplication.getChecked().set(position, true);
                            Glide.with(activity).load(getResourceId(soundName+"_s","drawable", activity.getPackageName()))
                                    .into(getSoundImageView());

                            // Inside this listener, play and stop resolve to the holder's own
                            // methods, which act only on this tile's slot.
                            play();
                        }
                        else
                        {
                            Toast.makeText(activity, "Limit reached", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        RelaxerApplication.getChecked().set(position, false);
                        Glide.with(activity).load(getResourceId(soundName,"drawable", activity.getPackageName()))
                                .into(getSoundImageView());

                        stop();
                    }

                }
            });

        }

        /**
         * Creates a player only when the slot is empty, so a repeated call does nothing; the audio
         * comes from the raw resource with the same name as the sound.
         */
        public void play()
        {
            if(mediaPlayerArrayList.get(position)==null)
            {
                MediaPlayer mp = new MediaPlayer();
                mp.setAudioStreamType(AudioManager.STREAM_MUSIC);

                Uri uri = Uri.parse("android.resource://" + activity.getPackageName() + "/raw/" + soundName);

                try{
                    mp.setDataSource(context,uri);
                    // The synchronous prepare must finish before looping, volume and start are
                    // set; an IOException leaves the slot null and only prints the trace.
                    mp.prepare();
                    mp.setLooping(true);
                    float volume = RelaxerApplication.getVolumes().get(position);
                    mp.setVolume(volume, volume);
                    // While the adapter is paused, the player is prepared and stored but stays
                    // silent until the adapter's play starts it.
                    if(playing)
                    {
                        mp.start();
                    }
                    mediaPlayerArrayList.set(position,mp);
                    // The count is taken after the new player is stored, so the ad is requested
                    // each time a sound is added while five or more are active, for example going
                    // from 4 to 5.
                    if(mediaPlayerCount()>4 && interstitalListener != null)
                    {
                        interstitalListener.showInterstitalAd();
                    }
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }

        /**
         * Stops and releases only this tile's player and empties its slot, so a later tap can
         * create a fresh one.
         */
        public void stop()
        {
            if(mediaPlayerArrayList.get(position)!=null)
            {
                mediaPlayerArrayList.get(position).stop();
                mediaPlayerArrayList.get(position).release();
                mediaPlayerArrayList.set(position,null);
            }
        }

        /**
         * Counts non-null slots, which is the number of sounds currently active.
         */
        public int mediaPlayerCount()
        {
            int count=0;

            for(int i=0;i<mediaPlayerArrayList.size();i++)
            {
                if(mediaPlayerArrayList.get(i)!=null)
                {
                    count++;
                }
            }

            return count;
        }

        public ImageView getSoundImageView() {
            return soundImageView;
        }

        public void setSoundImageView(ImageView soundImageView) {
            this.soundImageView = soundImageView;
        }
    }

    /**
     * Looks up a resource by name and type; when the lookup throws, -1 is returned instead.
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


    public interface ShowInterstitalListener
    {
        void showInterstitalAd();
    }

    public interface ShowPurchaseDialog
    {
        void showPurchaseDialog();
    }

}
