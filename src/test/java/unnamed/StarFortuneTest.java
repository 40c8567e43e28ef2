/*
 * Opens the horoscope list at a given startId and checks the twelve signs, the scroll position
 * that startId selects, sharing one sign, and retrying after a failed load.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.torvivex.client.activity.StarFortuneActivity;
import com.torvivex.client.activity.wxapi.WXEntryActivity;
import com.torvivex.client.activity4648.R;
import com.torvivex.server.ForumServer;

import org.junit.Test;

/**
 * 星座运势：发现页按点的星座图标（startId）打开，列出十二星座今天的运势，停在点的那个星座上
 */
public class StarFortuneTest extends ContentTest {

	private StarFortuneActivity open(int startId) {
		Intent intent = new Intent(app, StarFortuneActivity.class);
		// startId becomes the list's first visible position; for example, 4 puts the fifth sign at
		// the top.
		intent.putExtra("startId", startId);
		return launch(StarFortuneActivity.class, intent);
	}

	@Test
	public void theTwelveSignsShowStartingAtTheTappedOne() {
		StarFortuneActivity stars = open(4);
		assertEquals("星座运势", text(root(stars), R.id.title_text));
		waitText(stars, "自信满满，表现抢眼。");
		ListView list = stars.findViewById(R.id.star_fortune_list);
		assertEquals(12, list.getCount());
		assertEquals(4, list.getFirstVisiblePosition());
		// getChildAt(0) is the first attached child, which here is list position 4, not position
		// 0.
		assertEquals("狮子座", text(list.getChildAt(0), R.id.start_name));
		assertEquals("金色", text(list.getChildAt(0), R.id.yanse));

		// 分享这个星座今天的运势
		list.getChildAt(0).findViewById(R.id.start_share_icon).performClick();
		Intent share = started(stars, WXEntryActivity.class);
		assertEquals("狮子座", share.getStringExtra("shareTitle"));
		assertTrue(share.getStringExtra("shareUrl"),
				share.getStringExtra("shareUrl").matches(ForumServer.getBaseUrl() + "Mobile/Wap/index/horoscope/4648/\\d{8}\\.html#sz"));
	}

	@Test
	public void aFailedLoadCanBeRetriedByTappingIt() {
		setBaseUrl(NO_NETWORK);
		StarFortuneActivity stars = open(0);
		waitText(stars, "加载失败");
		setBaseUrl(ForumServer.getBaseUrl());
		// The whole load_layout acts as the retry target.
		stars.findViewById(R.id.load_layout).performClick();
		waitText(stars, "今天行动力十足，适合开始新计划。");
	}
}
