/*
 * Checks InterstitialAdsActivity under Robolectric. The ad kept in Constants.interstitialAd counts
 * as loaded only after the main looper is idled, and launching the activity is expected to use it
 * up. With extra 1 the activity then starts MainActivity and finishes. Both tests share that
 * static field, so each one sets it up first instead of depending on the other's leftover state.
 */
package com.lanriro.fire.sceen.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdsActivityTest {

    /**
     * Runs the full launch through setup(), so both onCreate and onResume happen. The return flag
     * is stored under Constants.SaveStateOfReturnActivity.
     */
    private InterstitialAdsActivity open(int returnToHome) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InterstitialAdsActivity.class)
                .putExtra(Constants.SaveStateOfReturnActivity, returnToHome);
        return Robolectric.buildActivity(InterstitialAdsActivity.class, intent).setup().get();
    }

    @Test
    public void closingTheShownAdReturnsHomeWhichAsksForANewOne() {
        InterstitialAd shown = Constants.forInterstitialshow(RuntimeEnvironment.getApplication());
        assertFalse(shown.isLoaded());
        // Idling runs the queued load task; before this step isLoaded() is still false.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown.isLoaded());

        InterstitialAdsActivity activity = open(1);
        // The test expects the ad to be used up on launch. By the time setup returns, MainActivity
        // must already be started and this activity must be finishing.
        assertFalse(shown.isLoaded());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // When a shared ad already exists, opening MainActivity is expected to replace it with a
        // new object that is loaded by the time setupActivity returns.
        Robolectric.setupActivity(MainActivity.class);
        assertNotSame(shown, Constants.interstitialAd);
        assertTrue(Constants.interstitialAd.isLoaded());
    }

    @Test
    public void withExtraZeroItStaysAndWithNoAdItReturnsHomeAtOnce() {
        Constants.forInterstitialshow(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        // With extra 0 the ad is still used up, but nothing is started and the activity stays
        // open.
        InterstitialAdsActivity activity = open(0);
        assertFalse(Constants.interstitialAd.isLoaded());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        // A null shared ad is the failure case: the activity must still send the user home at once
        // and finish.
        Constants.interstitialAd = null;
        InterstitialAdsActivity failed = open(1);
        assertEquals(MainActivity.class.getName(),
                shadowOf(failed).getNextStartedActivity().getComponent().getClassName());
        assertTrue(failed.isFinishing());
    }
}
