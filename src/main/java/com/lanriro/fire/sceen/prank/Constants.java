/*
 * Holds the preference keys, intent action strings and notification id that MainActivity and
 * MainService share. It also holds one static interstitial ad, which forInterstitialshow replaces
 * with a newly loading instance.
 */
package com.lanriro.fire.sceen.prank;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Constants {

    /**
     * These are keys into the default SharedPreferences. SAVE_Clicked_BUTTON_STATE carries the
     * chosen effect, 1 to 4, from MainActivity to MainService's touch handler.
     */
    public static String Seek_Bar_Val = "SeekBarVal";
    public static String Seek_Bar_Val_State = "SeekBarValState";
    public static String For_Sound_State = "SoundState";
    public static String SAVE_Clicked_BUTTON_STATE = "Save_Button_State";
    public static String SaveStateOfReturnActivity = "SaveStateOfReturnActivity";

    /**
     * Shared across activities, and null until forInterstitialshow first runs.
     */
    public static InterstitialAd interstitialAd;


    /**
     * MainService.onStartCommand branches on STARTFOREGROUND_ACTION and STOPFOREGROUND_ACTION.
     * MAIN_ACTION tags the notification's intent back to MainActivity.
     */
    public interface ACTION {
        public static String MAIN_ACTION = "com.truiton.foregroundservice.action.main";
        public static String STARTFOREGROUND_ACTION = "com.action.startforeground";
        public static String STOPFOREGROUND_ACTION = "com.action.stopforeground";
        public static String PREV_ACTION = "com.truiton.foregroundservice.action.prev";
        public static String PLAY_ACTION = "com.truiton.foregroundservice.action.play";
        public static String NEXT_ACTION = "com.truiton.foregroundservice.action.next";
    }

    public interface NOTIFICATION_ID {
        public static int FOREGROUND_SERVICE = 101;
    }


    /**
     * Overwrites the shared field on each call and only starts an asynchronous load, so the
     * returned ad may not be loaded yet. Callers must check isLoaded before show.
     */
    public static InterstitialAd forInterstitialshow(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.interserial_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        return interstitialAd;
    }
}
