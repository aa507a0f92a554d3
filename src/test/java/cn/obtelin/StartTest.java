/*
 * Drives the app's start as a user would: the first launch must pass the launcher screen, then the
 * guide pages, then reach the main screen with its five tabs. The guide is walked by swiping with
 * synthesized touch events until it starts another screen. A second launch must go straight to the
 * main screen. StartApp reuses walkGuide and swipeLeft.
 */
package cn.obtelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import cn.obtelin.common.custom.FragmentTabHost;
import cn.obtelin.common.main.IntroducePageActivity;
import cn.obtelin.common.main.MainActivity;
import cn.obtelin.login.controller.activity.AppFrontActivity;
import cn.obtelin.mine.controller.fragment.ShopFragment;

/** The start: launcher, version check, guide pages on the first launch, then the five tabs. */
public class StartTest extends AppTest {

    @Test
    public void firstLaunchShowsGuideThenFiveTabs() throws Exception {
        Activity front = launch();
        assertTrue(front instanceof AppFrontActivity);
        Activity guide = next(front);
        assertTrue(guide instanceof IntroducePageActivity);
        MainActivity main = walkGuide(guide);
        assertEquals(5, ((FragmentTabHost) main.findViewById(R.id.tabs)).getTabSize());
        assertTrue(texts(main.findViewById(R.id.tabs)).containsAll(Arrays.asList("服务", "卡包", "商城", "车辆", "我的")));

        // The guide shows once: the next launch goes straight to the tabs.
        MainActivity.mainThis = null;
        Activity again = next(launch());
        assertTrue(again instanceof MainActivity);
        assertTrue(tab((MainActivity) again, 2) instanceof ShopFragment);
    }

    /** Swipes through the guide pages as a user does; a swipe past the last one enters the app. */
    static MainActivity walkGuide(Activity guide) throws Exception {
        View pager = guide.findViewById(R.id.viewpager_introduce_images);
        // Stops after six swipes or as soon as the guide has asked to start a screen; peeking
        // leaves that intent queued, so next(guide) can still take it.
        for (int i = 0; i < 6 && shadowOf(guide).peekNextStartedActivity() == null; i++) {
            swipeLeft(pager);
        }
        return (MainActivity) next(guide);
    }

    static void swipeLeft(View view) {
        long down = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        // Starts at 90% of the width; eight moves of 10% end at 10%. For example, a width of 1000
        // drags from 900 to 100.
        float x = view.getWidth() * 0.9f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 8; step++) {
            // Idling between moves advances the clock, so each move carries a later event time and
            // the drag has a speed.
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            x -= view.getWidth() * 0.1f;
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // Lets the pager settle before the next swipe or check.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
    }
}
