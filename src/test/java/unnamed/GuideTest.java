package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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

		pager.setCurrentItem(2);
		ListKit.idle();
		assertEquals(app.getString(R.string.torvivex_lib_click_to_home), ShadowToast.getTextOfLatestToast());

		guide.findViewById(R.id.guide_view_3).performClick();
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
