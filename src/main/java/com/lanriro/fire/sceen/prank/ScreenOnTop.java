/*
 * An activity version of the overlay. It inflates its own layout, then moves the touch layout out
 * of the activity and into a full-screen transparent system window. Each press shows a short toast
 * and places a fading broken-glass image centred on the touch. The cancel button or destroying the
 * activity removes the window. Unlike MainService it has no sound, no effect choice and no
 * permission request.
 */
package com.lanriro.fire.sceen.prank;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

public class ScreenOnTop extends AppCompatActivity {


    public Animation fadeOut;
    WindowManager wm;
    private RelativeLayout mainSnakeLay;
    public ImageView iv;
    private Button cancelBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is attached to this activity by setContentView; it is taken out of it again
        // before wm.addView puts it in the overlay window.
        setContentView(R.layout.activity_screen_on_top);


        mainSnakeLay = findViewById(R.id.mainSnakeLay);
        cancelBtn = findViewById(R.id.cancelBtn);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes only the window; the activity stays open, and onDestroy later tries the
                // removal again.
                wm.removeView(mainSnakeLay);
            }
        });

        mainSnakeLay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only presses create glass; moves and releases pass through untouched.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {


                    Toast.makeText(getApplicationContext(), "Click1", Toast.LENGTH_SHORT).show();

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


                    // Centres the image on the touch. For example, a touch at (300, 500) with a
                    // 200×160 image gives margins of 200 and 420.
                    lp.setMargins(x - wi / 2, y - h / 2, 0, 0);


                    fadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
                    iv.startAnimation(fadeOut);

                    iv.setLayoutParams(lp);

                    ((ViewGroup) v).addView(iv);
                }


                return false;
            }
        });

        // Alpha 00 makes the layout fully transparent, so the screen below shows through.
        mainSnakeLay.setBackgroundColor(Color.parseColor("#00ffffff"));

        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
                PixelFormat.TRANSLUCENT);
        // wm is assigned only here; the cancel listener above reads it later, when clicked.
        wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        ((ViewGroup) mainSnakeLay.getParent()).removeView(mainSnakeLay);
        // Uses the same full-screen phone-type window as MainService, which needs an overlay grant
        // that this activity never asks for.
        wm.addView(mainSnakeLay, params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Takes the overlay away if Cancel has not; removeView throws if it already has.
        try {
            wm.removeView(mainSnakeLay);
        } catch (Exception e) {

        }
    }
}
