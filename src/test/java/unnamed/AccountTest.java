/*
 * Helpers shared by account tests: read a view's text, open the "me" tab and get the page object
 * behind it, list the titles shown by a list's rows, and log in directly against the test server.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torvivex.client.activity4648.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号与个人中心各测试的共同部分
 */
public abstract class AccountTest extends AppTest {

	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** 点开主界面的"我"页，返回它的页面对象（页面上各按钮的点击监听者） */
	protected static PersonCenterView meTab(Activity home) {
		home.findViewById(R.id.main_foot_bar_me).performClick();
		View loginButton = home.findViewById(R.id.person_center_login_btn);
		// Gets the page object as the login button's click listener, which relies on the page
		// registering itself as that listener.
		return (PersonCenterView) shadowOf(loginButton).getOnClickListener();
	}

	/** 列表各行显示的标题 */
	protected static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			// Negative view types mark rows that are not ordinary items, which the platform uses
			// for ignored and header or footer rows, so they are skipped.
			if (list.getAdapter().getItemViewType(i) >= 0) {
				TextView title = list.getAdapter().getView(i, null, list).findViewById(R.id.post_title);
				titles.add(title.getText().toString());
			}
		}
		return titles;
	}

	/** 以某个账号登录服务器（不经过应用），返回 auth */
	protected static String auth(String username, String password) throws Exception {
		// api asserts that the answer is ok and returns its data. The auth field of that data is
		// the result.
		return ((JSONObject) api("POST", "api/login", "username=" + java.net.URLEncoder.encode(username, "UTF-8")
				+ "&password=" + password)).getString("auth");
	}
}
