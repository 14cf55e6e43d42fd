/*
 * Robolectric tests of MainActivity: its state right after launch, its rate button, and the
 * overlay-permission path taken before MainService starts. The first test relies on
 * AppAnaylatics.onCreate having run before the activity. The last test calls onActivityResult by
 * hand and toggles ShadowSettings to cover both the denied and the granted branch.
 */
package com.lanriro.fire.sceen.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchShowsButtonsInTheAppFaceAndTheAdsOnceLoaded() {
        // This starts from a null shared ad, and the test expects the launch to leave it null.
        // That differs from InterstitialAdsActivityTest, where an existing ad is replaced.
        Constants.interstitialAd = null;
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        // The Application subclass is created before any activity, so each of the five buttons
        // must hold that very Typeface object.
        assertNotNull(AppAnaylatics.RobotoBold);
        for (int id : new int[]{R.id.showFireBtn, R.id.showCurrentBtn, R.id.showCrackBtn,
                R.id.GunShootBtn, R.id.rateUsBtn}) {
            assertEquals(AppAnaylatics.RobotoBold, ((Button) activity.findViewById(id)).getTypeface());
        }
        // Both ad containers must be visible once setup returns.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.Ads).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.NativeMedium).getVisibility());
        assertNull(Constants.interstitialAd);
    }

    @Test
    public void rateUsOpensTheStorePage() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.rateUsBtn).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Only the id query parameter is checked, so the rest of the store link can change without
        // failing this test.
        assertEquals("com.lanriro.fire.sceen.prank", intent.getData().getQueryParameter("id"));
    }

    @Test
    public void withoutOverlayPermissionTheServiceWaitsForTheSettingsResult() {
        // Denying overlay drawing before launch makes the fire button open the permission screen
        // instead of starting the service.
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.showFireBtn).performClick();

        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(MainActivity.REQUEST_CODE, request.requestCode);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        // The settings request names this app through a package: URI built from its package name.
        assertEquals(Uri.parse("package:com.lanriro.fire.sceen.prank"), request.intent.getData());
        assertNull(shadow.getNextStartedService());

        // Both calls pass RESULT_CANCELED, so the outcome here depends on the permission state
        // alone. While permission is still denied, no service starts.
        activity.onActivityResult(MainActivity.REQUEST_CODE, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedService());

        // Once permission is granted, the same result starts MainService with the foreground start
        // action.
        ShadowSettings.setCanDrawOverlays(true);
        activity.onActivityResult(MainActivity.REQUEST_CODE, Activity.RESULT_CANCELED, null);
        assertEquals(Constants.ACTION.STARTFOREGROUND_ACTION, shadow.getNextStartedService().getAction());
    }
}
