/*
 * Builds the app-wide sound state once per process: the names from the sound_names array, plus a
 * chosen flag and a volume for each name. It also sets up Prefs before any activity runs. The
 * getters return the live lists, so a change made through one caller is seen by all the others.
 */
package com.galderel.relaxer;

import android.app.Application;

import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Holds the sounds for the whole app. Index i in the three lists is always the same sound.
 */
public class RelaxerApplication extends Application
{
    private static final float DEFAULT_VOLUME = 0.5f;

    private static ArrayList<String> soundNames;
    private static ArrayList<Boolean> checked;
    private static ArrayList<Float> volumes;

    @Override
    public void onCreate() {
        super.onCreate();

        new Prefs.Builder().setContext(this).build();

        soundNames = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.sound_names)));
        checked = new ArrayList<>(Collections.nCopies(soundNames.size(), false));
        // Every sound starts unchosen at volume 0.5.
        volumes = new ArrayList<>(Collections.nCopies(soundNames.size(), DEFAULT_VOLUME));
    }

    public static ArrayList<String> getSoundNames() {
        return soundNames;
    }

    public static ArrayList<Boolean> getChecked() {
        return checked;
    }

    public static ArrayList<Float> getVolumes() {
        return volumes;
    }
}
