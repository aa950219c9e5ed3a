/*
 * Lists the sounds currently marked as checked, each with a volume slider, and returns the
 * VOLUMES_RESULT code to the caller when the user leaves by the back key or the back button.
 */
package com.galderel.relaxer;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.InterstitialAd;
import com.galderel.relaxer.databinding.ActivityVolumesBinding;

import java.util.ArrayList;

public class VolumesActivity extends AppCompatActivity {

    ActivityVolumesBinding binding;
    private InterstitialAd mInterstitialAd;

    @Override
    public void onBackPressed() {

        // Both exit paths set the same result code before finishing, so the caller sees
        // VOLUMES_RESULT either way.
        setResult(MainActivity.VOLUMES_RESULT);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the content view is set, because window features cannot be requested
        // afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        binding = DataBindingUtil.setContentView(this,R.layout.activity_volumes);

        ArrayList<String> checkedSounds = new ArrayList<>();

        // Keeps only checked sounds, in the order of the full sound list, so the adapter's
        // positions are not the global indexes.
        for(int i=0;i< RelaxerApplication.getChecked().size();i++)
        {
            if(RelaxerApplication.getChecked().get(i))
            {
                checkedSounds.add(RelaxerApplication.getSoundNames().get(i));
            }
        }

        VolumesAdapter volumesAdapter = new VolumesAdapter(getApplicationContext(),this, checkedSounds);


        binding.volumesRv.setLayoutManager(new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL, false));

        binding.volumesRv.setAdapter(volumesAdapter);

        binding.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                setResult(MainActivity.VOLUMES_RESULT);
                finish();
            }
        });
    }
}
