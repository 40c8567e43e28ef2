/*
 * Follows the app's launch path through fake looper time. The first splash moves to the guide. A
 * second splash waits for the config and then moves to the cover. A leftward drag on the cover
 * starts the main screen, and that screen fills its list with more than two rows. Each step
 * launches the screen from the intent the previous step started.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.torvivex.client.activity.CoverActivity;
import com.torvivex.client.activity.GuideActivity;
import com.torvivex.client.activity.MainActivity;
import com.torvivex.client.activity.SplashActivity;
import com.torvivex.client.activity4648.R;

import org.junit.Test;

import java.time.Duration;

/**
 * 启动：闪屏，第一次进引导，以后读完配置进封面（服务器给了封面图），左滑进主界面，主界面显示关注的帖子
 */
public class LaunchTest extends AppTest {

	@Test
	public void launchGoesThroughGuideCoverAndMainToTheFocusThreads() {
		SplashActivity splash = launch(SplashActivity.class, new Intent());
		// On this first run, two seconds of fake time are enough for the splash to start the
		// guide.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(GuideActivity.class.getName(), nextStarted(splash).getComponent().getClassName());

		Intent[] next = new Intent[1];
		// The first run is already over, so this launch leads to the cover. The start only happens
		// after the config loads, so the wait idles in 100 ms steps.
		SplashActivity again = launch(SplashActivity.class, new Intent());
		waitFor("the splash to move on", () -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return (next[0] = nextStarted(again)) != null;
		});
		assertEquals(CoverActivity.class.getName(), next[0].getComponent().getClassName());

		CoverActivity cover = launch(CoverActivity.class, next[0]);
		View coverView = cover.findViewById(R.id.cover_layout);
		long t = SystemClock.uptimeMillis();
		// A leftward drag from x 400 to x 100 at y 300 over 30 ms, a total of 300 pixels.
		coverView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
		coverView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300, 300, 0));
		coverView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 150, 300, 0));
		coverView.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 300, 0));
		Intent main = nextStarted(cover);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

		MainActivity home = launch(MainActivity.class, main);
		waitFor("the focus threads", () -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			ListView list = home.findViewById(R.id.right_list);
			// More than two rows means the followed threads have loaded.
			return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 2;
		});
	}
}
