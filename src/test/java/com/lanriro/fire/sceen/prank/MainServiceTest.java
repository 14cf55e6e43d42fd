/*
 * Drives MainService end to end under Robolectric. A home-screen button click yields the start
 * intent, the service is created and started with it, and the overlay it adds to the WindowManager
 * is found by its root id. Touch events sent to that overlay are then checked for the image added,
 * its position and animation, vibration, and the MediaPlayer that plays. The shared fields carry
 * the newest player and both controllers between helper calls, so startFrom must run before touch,
 * overlay or assertPlaying.
 */
package com.lanriro.fire.sceen.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private MediaPlayer sound;
    private ActivityController<MainActivity> home;
    private ServiceController<MainService> service;

    /**
     * ShadowMediaPlayer needs media info for a data source before it can be used. Each of the four
     * raw sounds is registered with a 1000 ms duration and no preparation delay.
     */
    @Before
    public void knowTheSounds() {
        for (int raw : new int[]{R.raw.fire_sound, R.raw.electric_sound, R.raw.break_sound, R.raw.gun}) {
            ShadowMediaPlayer.addMediaInfo(source(raw), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        // The create listener keeps only the newest player, so sound stays null until the service
        // creates one and then always points at the latest.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sound = player);
        // Granting overlay permission up front lets each button click start the service directly,
        // without the settings detour.
        ShadowSettings.setCanDrawOverlays(true);
    }

    /**
     * Builds the android.resource URI from the package name and the raw id, so it compares equal
     * to the source the player was given.
     */
    private DataSource source(int raw) {
        return DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + raw);
    }

    /** Clicks the button on the home screen and runs MainService with the intent it started. */
    private ViewGroup startFrom(int buttonId) {
        // Each call builds a fresh home activity. The controller is kept so the stop test can
        // pause and resume it later.
        home = Robolectric.buildActivity(MainActivity.class).setup();
        home.get().findViewById(buttonId).performClick();
        Intent intent = shadowOf(home.get()).getNextStartedService();
        assertEquals(Constants.ACTION.STARTFOREGROUND_ACTION, intent.getAction());
        // Start id 1 is the first start; the stop test later sends id 2 through this same
        // controller.
        service = Robolectric.buildService(MainService.class, intent).create().startCommand(0, 1);
        return overlay();
    }

    /**
     * Returns the added window whose root has the mainSnakeLay id, or null once the service has
     * removed it.
     */
    private ViewGroup overlay() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (view.getId() == R.id.mainSnakeLay) {
                return (ViewGroup) view;
            }
        }
        return null;
    }

    /**
     * Sends one event at (x, y) and returns the last child, which is the image the service just
     * added if it added one.
     */
    private ImageView touch(ViewGroup overlay, int action, int x, int y) {
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        return (ImageView) overlay.getChildAt(overlay.getChildCount() - 1);
    }

    /**
     * The image's margins must put its centre on the touch point, using integer halves. For a 200
     * by 100 drawable at (500, 300), that gives a left margin of 400 and a top margin of 250.
     */
    private void assertCentred(ImageView image, int drawable, int x, int y) {
        int width = context.getDrawable(drawable).getIntrinsicWidth();
        int height = context.getDrawable(drawable).getIntrinsicHeight();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) image.getLayoutParams();
        assertEquals(x - width / 2, lp.leftMargin);
        assertEquals(y - height / 2, lp.topMargin);
    }

    /**
     * Checks the newest player only: it must use the given raw sound and be in the started state.
     */
    private void assertPlaying(int raw) {
        assertEquals(source(raw), shadowOf(sound).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(sound).getState());
    }

    @Test
    public void fireStartsTheForegroundOverlayAndBurnsWhereTheFingerDrags() {
        ViewGroup overlay = startFrom(R.id.showFireBtn);
        // The fire button is expected to save 1 as the clicked-button state; the default of 0 here
        // would mean nothing was saved.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(Constants.SAVE_Clicked_BUTTON_STATE, 0));
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("Click Here to Stop", shadowOf(notification).getContentText());
        // The notification must carry the ongoing flag, and its content intent must open
        // MainActivity.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // In fire mode a down alone adds no view and creates no player; only a move adds a flame.
        touch(overlay, MotionEvent.ACTION_DOWN, 500, 300);
        assertEquals(0, overlay.getChildCount());
        assertNull(sound);

        // The flame is centred on the drag point using firewind5's size. Its frame animation must
        // be running and its sound must loop.
        ImageView fire = touch(overlay, MotionEvent.ACTION_MOVE, 500, 300);
        assertCentred(fire, R.drawable.firewind5, 500, 300);
        assertTrue(((AnimationDrawable) fire.getBackground()).isRunning());
        assertPlaying(R.raw.fire_sound);
        assertTrue(sound.isLooping());
    }

    @Test
    public void currentRunsWhileTheFingerIsDown() {
        ViewGroup overlay = startFrom(R.id.showCurrentBtn);
        ShadowVibrator vibrator = shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE));

        ImageView current = touch(overlay, MotionEvent.ACTION_DOWN, 200, 400);
        assertCentred(current, R.drawable.electric_1, 200, 400);
        assertTrue(((AnimationDrawable) current.getBackground()).isRunning());
        assertTrue(vibrator.isVibrating());
        // The pattern alternates off and on times in milliseconds, starting with no delay. Repeat
        // index 2 loops from the third entry, the 1000 ms pause, for as long as the vibration
        // runs.
        assertArrayEquals(new long[]{0, 100, 1000, 300, 200, 100, 500, 200, 100}, vibrator.getPattern());
        assertEquals(2, vibrator.getRepeat());
        assertPlaying(R.raw.electric_sound);

        // Lifting the finger must hide the image and stop both the vibration and the sound.
        touch(overlay, MotionEvent.ACTION_UP, 200, 400);
        assertEquals(View.GONE, current.getVisibility());
        assertFalse(vibrator.isVibrating());
        assertFalse(sound.isPlaying());
    }

    /**
     * Shared check for the glass and gun modes. Both a down and a move add an image, so two
     * touches leave two children. The last child must be centred on the move point, fade through
     * an AlphaAnimation and show the expected drawable.
     */
    private void assertFadingImageOnEachTouch(int buttonId, int drawable, int raw) {
        ViewGroup overlay = startFrom(buttonId);
        touch(overlay, MotionEvent.ACTION_DOWN, 100, 100);
        ImageView image = touch(overlay, MotionEvent.ACTION_MOVE, 300, 600);
        assertEquals(2, overlay.getChildCount());
        assertCentred(image, drawable, 300, 600);
        assertTrue(image.getAnimation() instanceof AlphaAnimation);
        // Drawables are compared by the resource id they were created from, because two loads of
        // one resource are different objects.
        assertEquals(shadowOf(context.getDrawable(drawable)).getCreatedFromResId(),
                shadowOf(image.getDrawable()).getCreatedFromResId());
        assertPlaying(raw);
    }

    @Test
    public void glassBreaksAtEachTouch() {
        assertFadingImageOnEachTouch(R.id.showCrackBtn, R.drawable.broken_glass, R.raw.break_sound);
    }

    @Test
    public void gunShootsAtEachTouch() {
        assertFadingImageOnEachTouch(R.id.GunShootBtn, R.drawable.shoot_img, R.raw.gun);
    }

    @Test
    public void resumingHomeOrTheStopActionStopsTheService() {
        ViewGroup overlay = startFrom(R.id.showFireBtn);
        // Two moves create two players, and the first must reach the END state, meaning it was
        // released, once the second starts.
        touch(overlay, MotionEvent.ACTION_MOVE, 50, 50);
        MediaPlayer first = sound;
        touch(overlay, MotionEvent.ACTION_MOVE, 60, 60);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is posted while the service runs.
        assertEquals(1, shadowOf(nm).size());
        // Discards any stop recorded earlier, so the next read sees only the stop caused by
        // resuming home.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        home.pause().resume();
        assertEquals(MainService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStoppedService().getComponent().getClassName());

        // The stop action must make the service stop itself. destroy is then run by hand, as the
        // system would. It must remove the overlay window, stop the sound and cancel the
        // notification.
        service.withIntent(new Intent(Constants.ACTION.STOPFOREGROUND_ACTION)).startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        assertNull(overlay());
        assertFalse(sound.isPlaying());
        assertEquals(0, shadowOf(nm).size());
    }
}
