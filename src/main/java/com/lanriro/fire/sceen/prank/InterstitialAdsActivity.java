package com.lanriro.fire.sceen.prank;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.ads.AdListener;

/**
 * Shows the shared interstitial if it has loaded; only when the extra equals 1 does closing the ad,
 * or failing to show it, return to MainActivity.
 */
public class InterstitialAdsActivity extends Activity {


    private Context context;
    private int val;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interstitial_ads);
        context = this;

        Bundle extras = getIntent().getExtras();

        // Throws if the launching intent carries no extras; a missing key yields 0, which never
        // navigates back.
        val = extras.getInt(Constants.SaveStateOfReturnActivity);
        try {
            // isLoaded() runs before the null check, so a null ad throws NullPointerException,
            // caught below, which then returns as closing the ad would.
            if (Constants.interstitialAd.isLoaded() && Constants.interstitialAd != null) {
                Constants.interstitialAd.show();
                // The listener is attached after show(); if the ad closes first, MainActivity is
                // not reopened.
                Constants.interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        if (val == 1) {
                            startActivity(new Intent(InterstitialAdsActivity.this, MainActivity.class));
                            finish();
                        }
                    }
                });
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            returnToMainActivity();
        } catch (NullPointerException e) {
            e.printStackTrace();
            returnToMainActivity();
        } catch (Exception e) {
            e.printStackTrace();
            returnToMainActivity();
        }
    }

    private void returnToMainActivity() {
        if (val == 1) {
            startActivity(new Intent(InterstitialAdsActivity.this, MainActivity.class));
            finish();
        }
    }
}
