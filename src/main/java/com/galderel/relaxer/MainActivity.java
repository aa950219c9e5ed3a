/*
 * Runs the main screen: a three-column grid of sounds driven by SoundsPlayerAdapter, with
 * play/pause, stop, a master volume slider and a button that opens VolumesActivity. The adapter
 * calls back into this activity to show an interstitial ad or the premium purchase dialog. A
 * purchase the billing client reports as OK is saved as the "purchased" preference, and once it is
 * set showPurchaseDialog returns without a dialog. Per-sound volume changes reach the players in
 * two ways: the local "volume.changed" broadcast while the volume screen is open, and the
 * VOLUMES_RESULT result when it closes. The receiver is registered at the end of onCreate and
 * unregistered in onDestroy.
 */
package com.galderel.relaxer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.SeekBar;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.galderel.relaxer.databinding.ActivityMainBinding;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.List;

public class MainActivity extends AppCompatActivity implements SoundsPlayerAdapter.ShowInterstitalListener,
        SoundsPlayerAdapter.ShowPurchaseDialog, PurchasesUpdatedListener {

    // VolumesActivity finishes with this result code.
    static final int VOLUMES_RESULT = 1;

    /**
     * Package-private, and MainActivityTest reads its views directly through it.
     */
    ActivityMainBinding binding;
    private SoundsPlayerAdapter soundsPlayerAdapter;
    /**
     * One ad object is reused: it is loaded here and loaded again after each show.
     */
    private InterstitialAd mInterstitialAd;
    private BillingClient billingClient;

    // VolumesAdapter has already stored the new volume; the players only need to follow it.
    private BroadcastReceiver volumeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            soundsPlayerAdapter.setVolume();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this,R.layout.activity_main);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        // Loading at creation lets isLoaded() be true by the time the adapter first asks for an
        // ad.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // Purchase results come back to onPurchasesUpdated on this activity.
        billingClient = BillingClient.newBuilder(this).setListener(this).build();
        // Neither callback acts, so nothing records whether setup succeeded or the service
        // dropped.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });

        // The activity is passed three times because it implements both adapter listener
        // interfaces. The names list is the shared one from RelaxerApplication, so a grid position
        // matches the same index in getChecked() and getVolumes().
        soundsPlayerAdapter = new SoundsPlayerAdapter(getApplicationContext(), this, RelaxerApplication.getSoundNames(), this, this);
        // The mix starts out playing, so the first chosen sound is heard at once.
        soundsPlayerAdapter.setPlaying(true);

        binding.soundsRv.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        binding.soundsRv.setAdapter(soundsPlayerAdapter);

        binding.playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label always names the action the next tap will take.
                if(soundsPlayerAdapter.isPlaying())
                {
                    soundsPlayerAdapter.pause();
                    binding.playBtn.setText(R.string.play);
                }
                else
                {
                    soundsPlayerAdapter.play();
                    binding.playBtn.setText(R.string.pause);
                }
            }
        });

        binding.stopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                soundsPlayerAdapter.stop();
                // Resets the label to Play so it matches a stopped mix.
                binding.playBtn.setText(R.string.play);
            }
        });

        binding.volumeSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress is read in tenths, so progress 3 gives volume 0.3f.
                soundsPlayerAdapter.setVolume(i / 10f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        binding.volumesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // VOLUMES_RESULT serves as the request code too, but onActivityResult only checks
                // the result code.
                startActivityForResult(new Intent(MainActivity.this, VolumesActivity.class), VOLUMES_RESULT);
            }
        });

        // The sender must use this exact action string for the receiver to fire.
        LocalBroadcastManager.getInstance(this).registerReceiver(volumeReceiver, new IntentFilter("volume.changed"));
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate. Without it, LocalBroadcastManager keeps holding
        // the receiver, and through it this activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(volumeReceiver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 1 triggers this. RESULT_OK is -1, so an ordinary OK result would not
        // reapply the volumes.
        if(resultCode == VOLUMES_RESULT)
        {
            soundsPlayerAdapter.setVolume();
        }
    }

    @Override
    public void showInterstitalAd() {
        // If no ad is loaded, nothing is shown and no new load is requested.
        if(mInterstitialAd.isLoaded())
        {
            mInterstitialAd.show();
            // Starts loading the next ad right away so a later call can show it.
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public void showPurchaseDialog() {
        // Once the purchase flag is saved, the premium prompt is never shown again.
        if(Prefs.getBoolean("purchased",false))
        {
            return;
        }

        new AlertDialog.Builder(this)
                .setMessage(R.string.full_version)
                .setPositiveButton(R.string.buy, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The SKU comes from resources, and INAPP marks a one-time product.
                        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                .setSku(getString(R.string.premium_sku))
                                .setType(BillingClient.SkuType.INAPP)
                                .build();
                        billingClient.launchBillingFlow(MainActivity.this, flowParams);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // An OK code with any non-null list, even an empty one, sets the flag. Any other code,
        // such as USER_CANCELED, leaves the flag as it was.
        if(responseCode == BillingClient.BillingResponse.OK && purchases != null)
        {
            Prefs.putBoolean("purchased", true);
        }
    }
}
