/*
 * Lets the user pick one of four touch effects or open the store page. Each effect button stores
 * its number, 1 to 4, under SAVE_Clicked_BUTTON_STATE. Once overlay permission is held, it starts
 * MainService in foreground mode and sends this task to the back, so the transparent overlay sits
 * over whatever is shown. When the permission is missing, the settings screen opens instead, and
 * onActivityResult finishes the start on return. Coming back to this activity stops the service in
 * onResume, and the service's onDestroy removes the overlay.
 */
package com.lanriro.fire.sceen.prank;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

public class MainActivity extends Activity implements View.OnClickListener {


    private Button showFirebtn, showCurrentbtn, showCrackbtn, rateUsbtn, GunShootbtn;
    private View view;
    private InterstitialAd interstitialAd;

    Handler handler = new Handler();


    SharedPreferences pref;

    SharedPreferences.Editor editor;

    private AdView adview;
    private NativeExpressAdView adViewNativeMedium;

    /***********    Overlay permission ********/
    public static final int REQUEST_CODE = 12459;


    Context context;

    /**
     * One intent aimed at MainService, built in onCreate. funForLayoutOnTop sets its action and
     * starts the service with it, and onResume stops the same service.
     */
    public static Intent stopIntent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        context = this;

        pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = pref.edit();

        showFirebtn = findViewById(R.id.showFireBtn);
        showCurrentbtn = findViewById(R.id.showCurrentBtn);
        showCrackbtn = findViewById(R.id.showCrackBtn);
        rateUsbtn = findViewById(R.id.rateUsBtn);
        GunShootbtn = findViewById(R.id.GunShootBtn);


        // Reloads the shared interstitial only when one already exists but has not loaded. If none
        // exists yet, none is created here and the local interstitialAd field stays null.
        if (Constants.interstitialAd != null) {
            if (!Constants.interstitialAd.isLoaded()) {
                interstitialAd = Constants.forInterstitialshow(context);
            }
        }
        stopIntent = new Intent(MainActivity.this, MainService.class);


        showFirebtn.setOnClickListener(this);
        showCurrentbtn.setOnClickListener(this);
        showCrackbtn.setOnClickListener(this);
        rateUsbtn.setOnClickListener(this);
        GunShootbtn.setOnClickListener(this);


        /*************         Set Typeface        ************/

        showFirebtn.setTypeface(AppAnaylatics.RobotoBold);
        showCurrentbtn.setTypeface(AppAnaylatics.RobotoBold);
        showCrackbtn.setTypeface(AppAnaylatics.RobotoBold);
        rateUsbtn.setTypeface(AppAnaylatics.RobotoBold);
        GunShootbtn.setTypeface(AppAnaylatics.RobotoBold);


        /*************         For banner ads       **************/
        adview = findViewById(R.id.Ads);

        // The banner is made visible only from onAdLoaded, so a failed load never changes its
        // visibility.
        adview.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adview.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        adview.loadAd(adRequest);



        /**********
         * For Native ads Medium
         **********/

        adViewNativeMedium = findViewById(R.id.NativeMedium);
        adViewNativeMedium.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adViewNativeMedium.setVisibility(View.VISIBLE);
            }
        });
        final AdRequest adRequestNativeMedium = new AdRequest.Builder().build();
        adViewNativeMedium.loadAd(adRequestNativeMedium);


    }


    /**
     * Returns true at once below API 23, which has no runtime overlay grant. Otherwise, when the
     * grant is missing, it launches the settings screen and returns false, so callers must not
     * start the overlay on false.
     */
    public boolean checkDrawOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // check if we already  have permission to draw over other apps
            if (!Settings.canDrawOverlays(this)) {
                // if not construct intent to request permission
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                // request permission via start activity for result
                startActivityForResult(intent, REQUEST_CODE);
                return false;
            }
        }
        return true;
    }

    // manage the permission to open the main service for api level 23 or higher
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /** check if we already  have permission to draw over other apps */
        if (requestCode == REQUEST_CODE) {
            // The result code is not used; the grant itself is checked again, and if it is still
            // refused nothing starts.
            if (Settings.canDrawOverlays(this)) {
                funForLayoutOnTop();
            }
        }
    }

    /**
     * The effect number must already be committed, because MainService reads it from preferences
     * on every touch.
     */
    public void funForLayoutOnTop() {
        stopIntent.setAction(Constants.ACTION.STARTFOREGROUND_ACTION);
        startService(stopIntent);
        // Moving the task back reveals the app underneath, with the transparent overlay covering
        // it.
        moveTaskToBack(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.showFireBtn:
                // commit writes synchronously, so the value is stored before the service starts
                // and reads it.
                editor.putInt(Constants.SAVE_Clicked_BUTTON_STATE, 1).commit();
                if (checkDrawOverlayPermission()) {
                    funForLayoutOnTop();
                }

                break;
            case R.id.showCurrentBtn:
                editor.putInt(Constants.SAVE_Clicked_BUTTON_STATE, 2).commit();
                if (checkDrawOverlayPermission()) {
                    funForLayoutOnTop();
                }

                break;
            case R.id.showCrackBtn:
                editor.putInt(Constants.SAVE_Clicked_BUTTON_STATE, 3).commit();
                if (checkDrawOverlayPermission()) {
                    funForLayoutOnTop();
                }

                break;
            case R.id.rateUsBtn:
                // Opens this app's store page in whichever app handles the VIEW intent; no effect
                // number is stored for this button.
                Intent rateUs = new Intent(Intent.ACTION_VIEW, Uri
                        .parse("https://play.google.com/store/apps/details?id=com.lanriro.fire.sceen.prank"));
                startActivity(rateUs);
                break;
            case R.id.GunShootBtn:
                editor.putInt(Constants.SAVE_Clicked_BUTTON_STATE, 4).commit();
                if (checkDrawOverlayPermission()) {
                    funForLayoutOnTop();
                }
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return here, including first launch and the notification tap, so coming
        // back removes any running overlay. Stopping a service that is not running does nothing.
        stopService(stopIntent);
    }

}
