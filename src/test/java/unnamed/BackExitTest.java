/*
 * Checks the main screen's back handling by dispatching key events directly and reading toasts
 * through Robolectric. One test presses back twice and expects the screen to finish. The other
 * opens the forum tab's search bar and checks that only back closes it, without a toast. It then
 * lets the warning lapse, so the next back warns again instead of leaving.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.torvivex.client.activity.MainActivity;
import com.torvivex.client.activity4648.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * 返回键：主界面按一次只提示，两秒内再按一次离开；提示过了两秒作废；版块页开着搜索栏时返回键先关搜索栏，别的键不关
 */
public class BackExitTest extends AppTest {
	private static final String AGAIN = "再按一次退出程序";

	/**
	 * A press is sent as a down event followed by an up event, so the activity sees it whichever
	 * event it reacts to.
	 */
	private static void back(MainActivity home) {
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backTwiceLeavesTheApp() {
		MainActivity home = launch(MainActivity.class, new Intent(app, MainActivity.class));
		back(home);
		assertEquals(AGAIN, ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		back(home);
		assertTrue(home.isFinishing());
	}

	@Test
	public void anOpenSearchBarClosesFirstAndTheWarningLapsesAfterTwoSeconds() {
		MainActivity home = launch(MainActivity.class, new Intent(app, MainActivity.class));
		home.findViewById(R.id.main_foot_bar_forum).performClick();
		// Child 1 of the content layout is taken to be the forum page once its tab is selected.
		View page = ((ViewGroup) home.findViewById(R.id.main_content_layout)).getChildAt(1);
		page.findViewById(R.id.main_forum_bar_search_btn).performClick();
		// 别的键（音量键）不关搜索栏
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(View.VISIBLE, page.findViewById(R.id.main_forum_bar_search_layout).getVisibility());
		back(home);
		assertEquals(View.GONE, page.findViewById(R.id.main_forum_bar_search_layout).getVisibility());
		assertEquals(0, ShadowToast.shownToastCount());

		back(home);
		assertEquals(AGAIN, ShadowToast.getTextOfLatestToast());
		long warned = System.currentTimeMillis();
		// 2300 ms leaves a margin past the two-second window. waitFor runs the main looper
		// meanwhile, so any delayed work posted with the warning can execute.
		waitFor("the warning to lapse", () -> System.currentTimeMillis() - warned > 2300);
		back(home);
		assertFalse(home.isFinishing());
		// Two toasts: the first back warning and a new one after it lapsed. Closing the search bar
		// showed none.
		assertEquals(2, ShadowToast.shownToastCount());
	}
}
