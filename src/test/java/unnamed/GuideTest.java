/*
 * Checks the three-page guide and the settings row that shows it again. The first test jumps to
 * the last page, checks the hint toast, then taps the enter button. The tap is a real down and up
 * touch at the button's centre, sent to the window. It expects the main screen to start and the
 * guide to finish. The second test follows the intent started from settings into the guide screen
 * and closes it with the left title button.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.support.v4.view.ViewPager;

import com.torvivex.client.activity.GuideActivity;
import com.torvivex.client.activity.MainActivity;
import com.torvivex.client.activity.SetActivity;
import com.torvivex.client.activity.ShowGuideActivity;
import com.torvivex.client.activity4648.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * 引导：三页，翻到最后一页有提示，点最后一页进主界面；设置里的“新功能引导”再次打开引导
 */
public class GuideTest extends AppTest {

	@Test
	public void theGuideHasThreePagesAndATapOnTheLastOpensHome() {
		GuideActivity guide = launch(GuideActivity.class, new Intent(app, GuideActivity.class));
		ViewPager pager = guide.findViewById(R.id.guide_view);
		assertEquals(3, pager.getAdapter().getCount());

		// Passing false skips smooth scrolling, so one idle is enough for the page change and its
		// toast.
		pager.setCurrentItem(2, false);
		ListKit.idle();
		assertEquals(app.getString(R.string.torvivex_lib_click_to_home), ShadowToast.getTextOfLatestToast());

		// 在最后一页显示的按钮上点一下
		View enter = guide.findViewById(R.id.guide_view_3);
		assertTrue(enter.isShown());
		assertEquals("进入首页", ((Button) enter).getText().toString());
		// Unlike performClick, a touch sent through the window only reaches the button where it is
		// really laid out. The button's centre is taken in window coordinates, and the next check
		// makes sure the button has a size and that centre lies inside the window.
		int[] at = new int[2];
		enter.getLocationInWindow(at);
		float x = at[0] + enter.getWidth() / 2f, y = at[1] + enter.getHeight() / 2f;
		View window = guide.getWindow().getDecorView();
		assertTrue(enter.getHeight() > 0 && x > 0 && x < window.getWidth());
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point, 50 ms apart, make a single tap.
		window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		ListKit.idle();
		assertEquals(MainActivity.class.getName(), nextStarted(guide).getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}

	@Test
	public void theNewGuideRowInSettingsShowsTheGuideAgainAndBackClosesIt() {
		SetActivity settings = launch(SetActivity.class, new Intent(app, SetActivity.class));
		settings.findViewById(R.id.new_guide).performClick();
		Intent next = nextStarted(settings);
		assertEquals(ShowGuideActivity.class.getName(), next.getComponent().getClassName());

		ShowGuideActivity guide = launch(ShowGuideActivity.class, next);
		assertEquals(app.getString(R.string.new_feature_guide), text(guide.getWindow().getDecorView(), R.id.title_text));
		guide.findViewById(R.id.btn_left).performClick();
		assertTrue(guide.isFinishing());
	}
}
