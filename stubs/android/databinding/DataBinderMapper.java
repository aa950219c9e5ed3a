// Stand-in for what the data binding compiler generates: DataBindingUtil asks it for the binding
// class of each layout that an activity binds.
package android.databinding;

import android.view.View;

import com.galderel.relaxer.R;
import com.galderel.relaxer.databinding.ActivityMainBinding;
import com.galderel.relaxer.databinding.ActivityVolumesBinding;

class DataBinderMapper {
    final static int TARGET_MIN_SDK = 16;

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.activity_main:
                return new ActivityMainBinding(bindingComponent, view);
            case R.layout.activity_volumes:
                return new ActivityVolumesBinding(bindingComponent, view);
        }
        return null;
    }
}
