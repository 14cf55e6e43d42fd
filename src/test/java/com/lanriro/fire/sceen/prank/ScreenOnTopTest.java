/*
 * Checks that launching ScreenOnTop adds an overlay window whose root id is mainSnakeLay. A tap on
 * it must add a broken-glass image centred on the touch with a fade and show a toast. The cancel
 * button must remove the window again.
 */
package com.lanriro.fire.sceen.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class ScreenOnTopTest {

    @Test
    public void overlayBreaksGlassAtEachTapUntilCancelled() {
        ScreenOnTop activity = Robolectric.setupActivity(ScreenOnTop.class);
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl windows = Shadow.extract(wm);
        ViewGroup overlay = null;
        // The overlay is picked out of the WindowManager's added views by its root id. If none
        // matches, overlay stays null and the touch below throws a NullPointerException.
        for (View view : windows.getViews()) {
            if (view.getId() == R.id.mainSnakeLay) {
                overlay = (ViewGroup) view;
            }
        }

        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 500, 0));
        // The newest child is the glass image just added for this tap.
        ImageView glass = (ImageView) overlay.getChildAt(overlay.getChildCount() - 1);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) glass.getLayoutParams();
        int width = activity.getDrawable(R.drawable.broken_glass).getIntrinsicWidth();
        int height = activity.getDrawable(R.drawable.broken_glass).getIntrinsicHeight();
        // The margins centre the image on the tap. For example, a 300 by 200 drawable at (400,
        // 500) gives a left margin of 250 and a top margin of 400.
        assertEquals(400 - width / 2, lp.leftMargin);
        assertEquals(500 - height / 2, lp.topMargin);
        assertTrue(glass.getAnimation() instanceof AlphaAnimation);
        assertEquals("Click1", ShadowToast.getTextOfLatestToast());

        // Cancelling must take the overlay out of the WindowManager entirely, not just hide it.
        overlay.findViewById(R.id.cancelBtn).performClick();
        assertFalse(windows.getViews().contains(overlay));
    }
}
