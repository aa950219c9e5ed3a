// Stand-in for what the data binding compiler generates for layout/activity_main.xml.
package com.galderel.relaxer.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import com.galderel.relaxer.R;

/**
 * Finds the views by id; unlike generated bindings, it lacks static inflate and bind methods.
 */
public class ActivityMainBinding extends LayoutBinding {
    public final RecyclerView soundsRv;
    public final Button playBtn;
    public final Button stopBtn;
    public final SeekBar volumeSb;
    public final Button volumesBtn;

    public ActivityMainBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        soundsRv = root.findViewById(R.id.sounds_rv);
        playBtn = root.findViewById(R.id.play_btn);
        stopBtn = root.findViewById(R.id.stop_btn);
        volumeSb = root.findViewById(R.id.volume_sb);
        volumesBtn = root.findViewById(R.id.volumes_btn);
    }
}
