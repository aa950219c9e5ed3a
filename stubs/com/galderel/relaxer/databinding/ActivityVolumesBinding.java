// Stand-in for what the data binding compiler generates for layout/activity_volumes.xml.
package com.galderel.relaxer.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.galderel.relaxer.R;

/**
 * Finds views by id; no generated static inflate or bind.
 */
public class ActivityVolumesBinding extends LayoutBinding {
    public final RecyclerView volumesRv;
    public final Button backBtn;

    public ActivityVolumesBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        volumesRv = root.findViewById(R.id.volumes_rv);
        backBtn = root.findViewById(R.id.back_btn);
    }
}
