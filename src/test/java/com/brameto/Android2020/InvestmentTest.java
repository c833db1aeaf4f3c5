package com.brameto.Android2020;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.brameto.Android2020.view.FundInfo1Activity;
import com.brameto.Android2020.view.InvestmentActivity;
import com.brameto.Android2020.view.NoticeActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** I1-I4, I10: investment home, notices, product, buying and paying, invitation. */
@Config(shadows = InvestmentTest.TestClockSleep.class)
public class InvestmentTest extends AppTestBase {

    /**
     * SystemClock.sleep waits for the test clock instead of moving it on: the home screen's
     * notice ticker sleeps in a loop and would otherwise flood the main looper.
     */
    @Implements(SystemClock.class)
    public static class TestClockSleep extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long millis) {
            long end = SystemClock.uptimeMillis() + millis;
            while (SystemClock.uptimeMillis() < end) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    private static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private InvestmentActivity investments() throws Exception {
        loggedIn();
        click(home(), R.id.textView27);
        final InvestmentActivity a = follow(InvestmentActivity.class);
        waitFor("products", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.funinfoArrayList.size() > 0;
            }
        });
        return a;
    }

    @Test
    public void homeShowsTotalsProductsBannerAndNotices() throws Exception {
        final InvestmentActivity a = investments();
        assertEquals(10, a.funinfoArrayList.size());
        assertEquals("0.0", text(a, R.id.zongzichan));

        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertEquals("5000元", ((TextView) popup.getContentView().findViewById(R.id.xinrenhongbao)).getText().toString());
        popup.getContentView().findViewById(R.id.hongbaobut).performClick();
        assertEquals("P1003", waitForStart(FundInfo1Activity.class).getStringExtra("cid"));

        a.onPullUpToRefresh(null);
        waitFor("page 2", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.funinfoArrayList.size() == 11;
            }
        });
        a.onPullUpToRefresh(null);
        later(300);
        assertEquals("没有更多了...", toast());

        ViewPager banner = (ViewPager) a.findViewById(R.id.home_autoScrollViewPager);
        assertEquals(2, banner.getAdapter().getCount());
        later(3000);
        assertEquals(1, banner.getCurrentItem());

        final TextSwitcher ticker = (TextSwitcher) a.findViewById(R.id.textview_auto_roll);
        waitFor("first notice", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) ticker.getCurrentView()).getText().toString().contains("春节");
            }
        });
        later(5000);
        waitFor("second notice", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) ticker.getCurrentView()).getText().toString().contains("体验金");
            }
        });
        click(a, R.id.textview_auto_roll);
        assertEquals("2", waitForStart(NoticeActivity.class).getStringExtra("nid"));

        click(a, R.id.phone);
        Intent dial = shadowOf(app()).getNextStartedActivity();
        assertEquals("tel:400-000-0000", dial.getDataString());
    }
}
