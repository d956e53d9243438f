/*
 * Checks the Touch activity: key presses other than back are consumed while it is open, and the
 * first touch on its content starts Crash and finishes Touch.
 */
package com.quasator.prank.relax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TouchTest {

    @Test
    public void firstTouchOpensCrashAndKeysButBackAreSwallowed() {
        Touch touch = Robolectric.buildActivity(Touch.class).setup().get();
        // dispatchKeyEvent returns true for volume up, so the key stops here; back returns false
        // and is not consumed.
        assertTrue(touch.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertFalse(touch.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        ViewGroup content = touch.findViewById(android.R.id.content);
        // A single ACTION_DOWN at (100, 100) on the content's first child is enough, with no up
        // event sent.
        content.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        assertEquals(Crash.class.getName(), shadowOf(touch).getNextStartedActivity().getComponent().getClassName());
        assertTrue(touch.isFinishing());
    }
}
