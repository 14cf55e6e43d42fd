package com.lanriro.fire.sceen.prank;

import android.app.Application;
import android.graphics.Typeface;

/**
 * The app's Application class: loads the shared button face once at start.
 */
public class AppAnaylatics extends Application {

    public static Typeface RobotoBold;

    @Override
    public void onCreate() {
        super.onCreate();
        // The MainActivity tests compare each button's typeface to this exact instance, so it is
        // loaded once per process.
        RobotoBold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
    }
}
