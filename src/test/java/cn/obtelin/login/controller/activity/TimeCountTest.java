/*
 * Checks the SMS resend countdown on the Robolectric main looper: a 60-second TimeCount ticking
 * each second disables the button and shows the seconds left, then re-enables it with the resend
 * text.
 */
package cn.obtelin.login.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TimeCountTest {
    @Test
    public void countsDownThenAllowsResending() {
        TextView button = new TextView(RuntimeEnvironment.getApplication());
        new TimeCount(60000, 1000, button).start();
        // After 1.5 s the seconds left are in the fifties, so the pattern allows any single digit
        // after 5.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertTrue(button.getText().toString().matches("5\\d秒重新发送"));
        assertFalse(button.isClickable());
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("重新发送", button.getText().toString());
        assertTrue(button.isClickable());
    }
}
