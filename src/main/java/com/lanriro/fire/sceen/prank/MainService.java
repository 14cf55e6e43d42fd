/*
 * Runs a full-screen transparent overlay that draws touch effects. onCreate inflates the layout,
 * attaches a touch listener and adds the view to the window manager. onStartCommand then either
 * promotes the service to foreground, with an ongoing notification whose tap reopens MainActivity,
 * or stops it. On each touch the listener reads the effect number that MainActivity stored in
 * preferences. Number 1 spawns fire animations while dragging, 2 shows an electric animation with
 * vibration from press to release, and 3 and 4 place fading broken-glass or shot images.
 * soundOnForTouch plays the matching sound through one shared MediaPlayer.
 */
package com.lanriro.fire.sceen.prank;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class MainService extends Service {


    public Animation fadeOut;
    WindowManager wm;
    private RelativeLayout mainSnakeLay;
    private MediaPlayer touchSound;
    private View view;
    /**
     * Static because vibrationOnForAnimator is static. It is kept so the release branch can cancel
     * the repeating pattern.
     */
    private static Vibrator vibrator;
    /**
     * Read afresh from preferences on each touch and in soundOnForTouch, so a new choice made in
     * MainActivity applies without restarting the service.
     */
    private int buttonState;

    /************    Touch Event Handling     *******************/

    public ImageView iv;


    public static final int ACTIVE = 0;
    public static final int INACTIVE = 0;

    public static int STATE = 0;


    Handler handler = new Handler();


    SharedPreferences pref;

    SharedPreferences.Editor editor;

    @Override
    public void onCreate() {

        super.onCreate();

        try {
            pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            editor = pref.edit();

            wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

            view = inflater.inflate(R.layout.snake_anim_lay, null);

            editor.putInt(Constants.For_Sound_State, 1).commit();

            mainSnakeLay = view.findViewById(R.id.mainSnakeLay);

            mainSnakeLay.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(final View v, MotionEvent event) {


                    // If nothing was stored this is 0, which matches no branch, so the touch draws
                    // and plays nothing.
                    buttonState = pref.getInt(Constants.SAVE_Clicked_BUTTON_STATE, 0);

                    if (buttonState == 1) {


                        // Fire is added only while the finger moves, so each move event stacks
                        // another animated image and restarts the looping sound.
                        if (event.getAction() == MotionEvent.ACTION_MOVE) {


                            int x = (int) event.getX();
                            int y = (int) event.getY();


                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);


                            iv = new ImageView(getApplicationContext());

                            Drawable drawable = getResources().getDrawable(R.drawable.firewind5);

                            iv.setBackgroundResource(R.drawable.snake_anim2);


                            int wi = drawable.getIntrinsicWidth();
                            int h = drawable.getIntrinsicHeight();


                            // Centres the image on the touch point. For example, a touch at (300,
                            // 500) with a 200×160 drawable gives left and top margins of 200 and
                            // 420. The size comes from firewind5, not from the animation that is
                            // actually shown.
                            lp.setMargins(x - wi / 2, y - h / 2, 0, 0);


                            /**
                             * Get the background, which has been compiled to an AnimationDrawable object.
                             */

                            AnimationDrawable AniFrame = (AnimationDrawable) iv.getBackground();

                            /**
                             * Start the animation play
                             */
                            AniFrame.start();

                            soundOnForTouch(getApplicationContext());

                            iv.setLayoutParams(lp);

                            ((ViewGroup) v).addView(iv);
                        }

                    } else if (buttonState == 2) {


                        // The electric effect lasts from press to release. The press adds the
                        // image and starts vibration and sound, and the release undoes them.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {


                            int x = (int) event.getX();
                            int y = (int) event.getY();


                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);


                            iv = new ImageView(getApplicationContext());


                            /**
                             * For Vibration
                             */
                            MainService.vibrationOnForAnimator(getApplicationContext());

                            Drawable drawable = getResources().getDrawable(R.drawable.electric_1);

                            iv.setBackgroundResource(R.drawable.electric_current_anim);

                            int wi = drawable.getIntrinsicWidth();
                            int h = drawable.getIntrinsicHeight();


                            lp.setMargins(x - wi / 2, y - h / 2, 0, 0);


                            /**
                             * Get the background, which has been compiled to an AnimationDrawable object.
                             */

                            AnimationDrawable AniFrame = (AnimationDrawable) iv.getBackground();

                            /**
                             * Start the animation play
                             */
                            AniFrame.start();


                            soundOnForTouch(getApplicationContext());


                            iv.setLayoutParams(lp);

                            ((ViewGroup) v).addView(iv);

                        } else if (event.getAction() == MotionEvent.ACTION_UP) {

                            // Acts only on iv, the image from the latest press. That image stays
                            // in the layout with visibility GONE.
                            iv.clearAnimation();

                            iv.setVisibility(View.GONE);

                            // vibrator stays null until the first vibration has been started.
                            if (vibrator != null)
                                vibrator.cancel();

                            soundOffForTouch();
                        }
                    } else if (buttonState == 3) {


                        // Unlike effects 1 and 2, this runs for every action the listener
                        // receives, so each event adds another glass image and restarts the sound.
                        int x = (int) event.getX();
                        int y = (int) event.getY();

                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);


                        iv = new ImageView(getApplicationContext());

                        Drawable drawable = getResources().getDrawable(R.drawable.broken_glass);

                        iv.setImageDrawable(getResources().getDrawable(R.drawable.broken_glass));
                        int wi = drawable.getIntrinsicWidth();
                        int h = drawable.getIntrinsicHeight();


                        lp.setMargins(x - wi / 2, y - h / 2, 0, 0);


                        // A new fade is loaded for each image and started before the view is
                        // attached.
                        fadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
                        iv.startAnimation(fadeOut);

                        soundOnForTouch(getApplicationContext());

                        iv.setLayoutParams(lp);

                        ((ViewGroup) v).addView(iv);

                    } else if (buttonState == 4) {


                        int x = (int) event.getX();
                        int y = (int) event.getY();

                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);


                        iv = new ImageView(getApplicationContext());


                        Drawable drawable = getResources().getDrawable(R.drawable.shoot_img);

                        iv.setImageDrawable(getResources().getDrawable(R.drawable.shoot_img));
                        int wi = drawable.getIntrinsicWidth();
                        int h = drawable.getIntrinsicHeight();


                        lp.setMargins(x - wi / 2, y - h / 2, 0, 0);


                        fadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
                        iv.startAnimation(fadeOut);

                        soundOnForTouch(getApplicationContext());

                        iv.setLayoutParams(lp);

                        ((ViewGroup) v).addView(iv);

                    }


                    // Returning false passes the event on to the view's own onTouchEvent.
                    return false;
                }
            });


            // Alpha 00 makes the overlay fully transparent, so the screen below stays visible.
            view.setBackgroundColor(Color.parseColor("#00ffffff"));

            // A phone-type system window covering the whole screen, which needs the overlay
            // permission that MainActivity checks. FLAG_SHOW_WHEN_LOCKED keeps it above the lock
            // screen.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_FULLSCREEN
                            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
                    PixelFormat.TRANSLUCENT);
            // If adding fails with IllegalArgumentException the service stops itself, as it has no
            // window.
            wm.addView(view, params);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            stopSelf();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the notification and stops the sound before detaching the overlay. removeView
        // errors, such as when the view was never added, are ignored.
        stopForeground(true);
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        soundOffForTouch();


        try {
            wm.removeView(view);

        } catch (Exception e) {

        }
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {

        try {
                // A null intent, as on a sticky restart, throws NullPointerException here. It is
                // caught, so the overlay stays up without a notification.
                if (intent.getAction().equals(Constants.ACTION.STARTFOREGROUND_ACTION)) {
                    view.setBackgroundColor(Color.parseColor("#00ffffff"));
                    Intent notificationIntent = new Intent(this, MainActivity.class);
                    notificationIntent.setAction(Constants.ACTION.MAIN_ACTION);
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    // FLAG_CANCEL_CURRENT replaces any earlier pending intent. The new-task and
                    // clear-task flags give MainActivity a fresh task, whose onResume then stops
                    // this service.
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

                    Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon);
                    Notification notification = new NotificationCompat.Builder(this)
                            .setContentTitle(getString(R.string.app_name))
                            .setTicker("Joke")
                            .setContentText("Click Here to Stop")
                            .setSmallIcon(R.mipmap.app_icon)
                            .setLargeIcon(Bitmap.createScaledBitmap(icon, 128, 128, false))
                            .setContentIntent(pendingIntent)
                            .setOngoing(true).build();
                    // Foreground status with an ongoing notification lets the overlay persist
                    // while the app is in the background.
                    startForeground(Constants.NOTIFICATION_ID.FOREGROUND_SERVICE,
                            notification);
                } else if (intent.getAction().equals(Constants.ACTION.STOPFOREGROUND_ACTION)) {
                    soundOffForTouch();
                    // Silences the player before stopping, since onDestroy alone would also reach
                    // soundOffForTouch, but only after the service stops.
                    stopSelf();
                    stopForeground(true);

                }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // START_STICKY asks the system to recreate the service if it is killed, which reruns
        // onCreate and adds the overlay again.
        return START_STICKY;
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    public static void soundOnForSnake(Context context) {

    }


    /**
     * Elements alternate between off and on durations in milliseconds, starting with the initial
     * delay. Repeat index 2 loops from the third entry onward until cancel is called.
     */
    public static void vibrationOnForAnimator(Context context) {

        vibrator = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);

        long[] pattern = {0, 100, 1000, 300, 200, 100, 500, 200, 100};

        vibrator.vibrate(pattern, 2);

    }


    /**
     * Creates a fresh player per touch, releasing the previous one first, so only one ever plays.
     */
    public void soundOnForTouch(Context context) {

        try {
            if (touchSound != null)
                touchSound.release();
            // The sound follows the same effect number as the image. Only fire loops; the others
            // play once.
            buttonState = pref.getInt(Constants.SAVE_Clicked_BUTTON_STATE, 0);

            if (buttonState == 1){
                touchSound = MediaPlayer.create(context, R.raw.fire_sound);
                if (touchSound != null) {

                    touchSound.setLooping(true);
                    touchSound.start();
                }
            } else if (buttonState == 2) {

                touchSound = MediaPlayer.create(context, R.raw.electric_sound);
                if (touchSound != null)
                    touchSound.start();

            } else if (buttonState == 3) {

                touchSound = MediaPlayer.create(context, R.raw.break_sound);
                if (touchSound != null)
                    touchSound.start();

            } else if (buttonState == 4) {
                touchSound = MediaPlayer.create(context, R.raw.gun);

                if (touchSound != null)
                    touchSound.start();

            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void soundOffForTouch() {
        // The player is left unreleased here; the next soundOnForTouch releases it before creating
        // a new one.
        if (touchSound != null) {
            touchSound.stop();
            touchSound.setLooping(false);
            touchSound.pause();
        }
    }
}
