/*
 * Robolectric tests that drive MainActivity through its views: grid taps, the play, stop and
 * volume controls, the volumes screen and the billing callback. Each sound's raw resource gets
 * fake media info, and a create listener records every MediaPlayer in the order it was made. So
 * player(n) is the n-th player created, not the player for sound n. Ads and the purchase prompt
 * show up as dialogs, and icons are compared by the centre pixel of the bitmap Glide loads.
 */
package com.galderel.relaxer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.bumptech.glide.Glide;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp") // tall enough for the whole grid to be laid out
public class MainActivityTest {
    // Centre colours of the placeholder icons: drawable/<name>.png and drawable/<name>_s.png.
    private static final int PLAIN = 0xff9e9e9e;
    /**
     * The colour of a chosen sound's icon.
     */
    private static final int CHOSEN = 0xff26a69a;

    private MainActivity activity;
    private RecyclerView grid;
    /**
     * Filled by the create listener in creation order, starting empty in each test.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        for (String name : RelaxerApplication.getSoundNames()) {
            // Gives a 1000 ms duration and no preparation delay, so a player for any sound can be
            // prepared at once.
            ShadowMediaPlayer.addMediaInfo(rawSound(name), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        // Set before the activity is built so that every player the adapter makes is recorded.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        grid = activity.binding.soundsRv;
        // Runs the posted layout work so the grid's view holders exist before a test uses row().
        idle();
    }

    @After
    public void tearDown() {
        // Drops Glide's shared instance and its threads so that no state carries into the next
        // test.
        Glide.tearDown();
    }

    private static DataSource rawSound(String name) {
        // This must equal the data source the adapter gives each player, because the tests compare
        // against it.
        return DataSource.toDataSource("android.resource://com.galderel.relaxer/raw/" + name);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SoundsPlayerAdapter.SoundViewHolder row(int i) {
        // Gives null for a row that is not laid out, which is why the screen is configured tall.
        return (SoundsPlayerAdapter.SoundViewHolder) grid.findViewHolderForAdapterPosition(i);
    }

    private void tap(int... sounds) {
        for (int i : sounds) {
            row(i).getSoundImageView().performClick();
            // Idling after each tap lets posted work finish before the next tap.
            idle();
        }
    }

    // Glide decodes on its own threads, and the view shows nothing until the result is posted.
    private int icon(int i) throws InterruptedException {
        // Waits at most 500 rounds of 10 ms, about 5 seconds. If the drawable is still null after
        // that, the cast below fails.
        for (int wait = 0; wait < 500 && row(i).getSoundImageView().getDrawable() == null; wait++) {
            Thread.sleep(10);
            idle();
        }
        return ((BitmapDrawable) row(i).getSoundImageView().getDrawable()).getBitmap().getPixel(32, 32);
    }

    private ShadowMediaPlayer player(int created) {
        return shadowOf(players.get(created));
    }

    @Test
    public void gridShowsEverySoundUpperCasedWithItsPlainIcon() throws InterruptedException {
        // The sound_names array is expected to hold 40 sounds.
        assertEquals(40, grid.getAdapter().getItemCount());
        for (int i = 0; i < 40; i++) {
            assertEquals(RelaxerApplication.getSoundNames().get(i).toUpperCase(),
                    ((TextView) row(i).itemView.findViewById(R.id.textview_iv)).getText().toString());
            assertEquals(PLAIN, icon(i));
        }
    }

    @Test
    public void tapPlaysALoopAtItsStoredVolumeAndASecondTapReleasesIt() throws InterruptedException {
        // The volume is stored before the tap, so the new player must start at 0.3.
        RelaxerApplication.getVolumes().set(2, 0.3f);
        tap(2);
        assertTrue(RelaxerApplication.getChecked().get(2));
        assertEquals(CHOSEN, icon(2));
        assertEquals(rawSound(RelaxerApplication.getSoundNames().get(2)), player(0).getDataSource());
        assertTrue(players.get(0).isLooping());
        assertTrue(players.get(0).isPlaying());
        assertEquals(0.3f, player(0).getLeftVolume(), 0f);
        // No dialog appears because the first sound brings no ad and sound 2 needs no purchase.
        assertNull(ShadowDialog.getLatestDialog());

        tap(2);
        assertFalse(RelaxerApplication.getChecked().get(2));
        assertEquals(PLAIN, icon(2));
        // END is the state a released player is in.
        assertEquals(ShadowMediaPlayer.State.END, player(0).getState());
    }

    @Test
    public void ninthSoundShowsLimitReachedAndStartsNothing() throws InterruptedException {
        // Eight chosen sounds reach the limit.
        tap(0, 1, 2, 3, 4, 5, 6, 7);
        assertEquals(8, players.size());
        tap(8);
        assertEquals("Limit reached", ShadowToast.getTextOfLatestToast());
        // The ninth tap must not create a player.
        assertEquals(8, players.size());
        assertFalse(RelaxerApplication.getChecked().get(8));
        assertEquals(PLAIN, icon(8));
    }

    @Test
    public void adShowsEachTimeTheFifthOrALaterSoundGetsAPlayer() {
        tap(0, 1, 2, 3);
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        // The fifth player brings the first ad. The stub reloads at once, so each later player
        // brings another.
        tap(4);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        tap(5);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void premiumSoundUnpaidShowsThePurchaseDialogAndBuyLeavesItUnpaid() {
        // Sound 36 is a premium sound.
        tap(36);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(players.isEmpty());

        // Buy runs the stub billing flow, which answers USER_CANCELED, so the flag stays false.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(Prefs.getBoolean("purchased", false));
        tap(36);
        // The prompt returns and still no player is made.
        assertTrue(players.isEmpty());
    }

    @Test
    public void premiumSoundPlaysOnceTheStoreAnswersOk() {
        // Calls the store callback directly with an OK answer.
        activity.onPurchasesUpdated(BillingClient.BillingResponse.OK, Collections.singletonList(new Purchase()));
        assertTrue(Prefs.getBoolean("purchased", false));
        tap(36);
        // This is the first sound, so there is neither an ad nor a purchase prompt.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(players.get(0).isLooping());
        assertTrue(players.get(0).isPlaying());
    }

    @Test
    public void pauseStopsTheMixAndPlayStartsItAgain() {
        Button play = activity.binding.playBtn;
        tap(0, 1);
        play.performClick();
        assertFalse(players.get(0).isPlaying() || players.get(1).isPlaying());
        assertEquals("Play", play.getText().toString());

        // While paused a new sound is prepared but stays silent until play.
        tap(2);
        assertFalse(players.get(2).isPlaying());
        play.performClick();
        for (MediaPlayer player : players) {
            // All three are playing, including the one added while paused.
            assertTrue(player.isPlaying());
        }
        assertEquals("Pause", play.getText().toString());
    }

    @Test
    public void stopReleasesEveryPlayerAndUnchecksItsSound() throws InterruptedException {
        tap(0, 1);
        activity.binding.stopBtn.performClick();
        idle();
        for (int i = 0; i < 2; i++) {
            assertEquals(ShadowMediaPlayer.State.END, player(i).getState());
            assertFalse(RelaxerApplication.getChecked().get(i));
            assertEquals(PLAIN, icon(i));
        }
    }

    @Test
    public void masterVolumeSetsEveryPlayingSoundAndLeavesTheOthers() {
        tap(0, 1);
        // Progress 3 becomes 0.3 for both chosen sounds and their stored volumes. Unchosen sound 2
        // keeps the default 0.5.
        activity.binding.volumeSb.setProgress(3);
        for (int i = 0; i < 2; i++) {
            assertEquals(0.3f, player(i).getLeftVolume(), 0f);
            assertEquals(0.3f, RelaxerApplication.getVolumes().get(i), 0f);
        }
        assertEquals(0.5f, RelaxerApplication.getVolumes().get(2), 0f);
    }

    private VolumesActivity openVolumes() {
        activity.binding.volumesBtn.performClick();
        // The start is only recorded, so the test builds VolumesActivity from the recorded intent.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        VolumesActivity volumes = Robolectric.buildActivity(VolumesActivity.class, intent).setup().get();
        idle();
        return volumes;
    }

    @Test
    public void volumesScreenListsChosenSoundsAndItsSliderMovesThePlayerAtOnce() {
        RelaxerApplication.getVolumes().set(2, 0.8f);
        tap(0, 2);
        RecyclerView list = openVolumes().binding.volumesRv;
        // Only chosen sounds are listed, in sound order: sound 0, then sound 2.
        assertEquals(2, list.getAdapter().getItemCount());
        SeekBar first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_volume_sb);
        SeekBar second = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_volume_sb);
        // A row's progress is its volume times ten: 0.5 gives 5 and 0.8 gives 8.
        assertEquals(5, first.getProgress());
        assertEquals(8, second.getProgress());

        second.setProgress(7);
        idle();
        assertEquals(0.7f, RelaxerApplication.getVolumes().get(2), 0f);
        // Sound 2 was tapped second, so its player is player(1).
        assertEquals(0.7f, player(1).getLeftVolume(), 0f);
        assertEquals(0.5f, player(0).getLeftVolume(), 0f);

        // A row rebound to another sound leaves the old sound's volume alone.
        list.getAdapter().bindViewHolder(list.findViewHolderForAdapterPosition(0), 1);
        assertEquals(0.5f, RelaxerApplication.getVolumes().get(0), 0f);
    }

    @Test
    public void backFromTheVolumesScreenFinishesWithResultOneAndReappliesVolumes() {
        tap(0);
        VolumesActivity volumes = openVolumes();
        volumes.binding.backBtn.performClick();
        assertTrue(volumes.isFinishing());
        // 1 is VOLUMES_RESULT, the code MainActivity reacts to.
        assertEquals(1, shadowOf(volumes).getResultCode());

        volumes = openVolumes();
        volumes.onBackPressed();
        assertTrue(volumes.isFinishing());
        assertEquals(1, shadowOf(volumes).getResultCode());

        RelaxerApplication.getVolumes().set(0, 0.9f);
        // Delivers result code 1 to onActivityResult, which reapplies the stored volumes, so the
        // 0.9 written straight into the list reaches the player.
        shadowOf(activity).receiveResult(new Intent(activity, VolumesActivity.class), 1, null);
        assertEquals(0.9f, player(0).getLeftVolume(), 0f);
    }
}
