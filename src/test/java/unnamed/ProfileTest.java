/*
 * Drives the profile screens against the test forum server. One test logs in, opens the
 * own-profile screen from the avatar on the me tab, and checks the header fields and credit rows
 * once loading has ended. The other opens another member's profile by a uid extra, then opens an
 * unknown uid and expects the server's error text as a toast. credits flattens the credit area
 * into "name=value" strings, so whole rows compare in one assertion.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.torvivex.client.activity.MainActivity;
import com.torvivex.client.activity.PersonalInfoActivity;
import com.torvivex.client.activity.UserInfoActivity;
import com.torvivex.client.activity4648.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 个人资料：“我”页的头像打开自己的资料；帖子里点头像按 uid 打开别人的资料
 */
public class ProfileTest extends AccountTest {

	/** 积分区每行的“名称=值” */
	private static List<String> credits(LinearLayout layout) {
		// Walks every child of the credit layout in display order, so the expected list must match
		// both the labels and their order; an empty layout yields an empty list.
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < layout.getChildCount(); i++) {
			View row = layout.getChildAt(i);
			rows.add(text(row, R.id.extcredits_item_key) + "=" + text(row, R.id.extcredits_item_value));
		}
		return rows;
	}

	@Test
	public void myProfileOpensFromTheMeTabAvatar() {
		login();
		MainActivity home = launch(MainActivity.class, new Intent());
		meTab(home);
		home.findViewById(R.id.person_center_user_icon).performClick();
		Intent next = nextStarted(home);
		assertEquals(PersonalInfoActivity.class.getName(), next.getComponent().getClassName());
		PersonalInfoActivity info = launch(PersonalInfoActivity.class, next);
		// The name is filled in asynchronously, so the test polls for it before asserting the
		// other header fields.
		waitFor("my profile", () -> "tester".equals(text(info, io.rong.app.R.id.user_name)));
		assertEquals("中级会员", text(info, R.id.user_group));
		assertEquals("9", text(info, R.id.subject));
		// Credit rows are compared only after the loading layout is hidden; comparing earlier
		// could see a partial or empty list.
		waitFor("the full profile", () -> !info.findViewById(R.id.load_layout).isShown());
		assertEquals(Arrays.asList("积分=320", "威望=32", "金钱=320", "签到天数=12"), credits(info.findViewById(R.id.layout_4)));
	}

	@Test
	public void anotherUsersProfileOpensByUid() {
		UserInfoActivity user = launch(UserInfoActivity.class, new Intent(app, UserInfoActivity.class).putExtra("uid", "2"));
		waitFor("the profile", () -> "小明".equals(text(user, io.rong.app.R.id.user_name)));
		assertEquals("初级会员", text(user, R.id.user_group));
		assertEquals("85", text(user, R.id.credits));
		assertEquals(Arrays.asList("威望=8", "金钱=85", "签到天数=3"), credits(user.findViewById(R.id.layout_4)));

		// uid 99 has no account on the server; the screen itself is not inspected, only the latest
		// toast.
		launch(UserInfoActivity.class, new Intent(app, UserInfoActivity.class).putExtra("uid", "99"));
		waitFor("the server's message", () -> "该用户不存在".equals(ShadowToast.getTextOfLatestToast()));
	}
}
