package unnamed;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torvivex.client.activity4648.R;
import com.torvivex.server.ForumServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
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
		return (PersonCenterView) shadowOf(loginButton).getOnClickListener();
	}

	/** 列表各行显示的标题 */
	protected static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItemViewType(i) >= 0) {
				TextView title = list.getAdapter().getView(i, null, list).findViewById(R.id.post_title);
				titles.add(title.getText().toString());
			}
		}
		return titles;
	}

	/** 像浏览器那样直接请求替身服务器（不跟随转向），返回 {状态码, Location, 内容} */
	protected static String[] http(String method, String path, String form) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(path.startsWith("http") ? path : ForumServer.getBaseUrl() + path).openConnection();
		conn.setInstanceFollowRedirects(false);
		conn.setRequestMethod(method);
		if (form != null) {
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
		}
		int status = conn.getResponseCode();
		InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (int b; in != null && (b = in.read()) >= 0;) {
			body.write(b);
		}
		return new String[] { String.valueOf(status), conn.getHeaderField("Location"), body.toString("UTF-8") };
	}

	/** 调用一个接口，返回成功的 data */
	protected static Object api(String method, String path, String form) throws Exception {
		JSONObject answer = new JSONObject(http(method, path, form)[2]);
		assertTrue(answer.toString(), answer.getBoolean("ok"));
		return answer.get("data");
	}

	/** 以某个账号登录服务器（不经过应用），返回 auth */
	protected static String auth(String username, String password) throws Exception {
		return ((JSONObject) api("POST", "api/login", "username=" + java.net.URLEncoder.encode(username, "UTF-8")
				+ "&password=" + password)).getString("auth");
	}
}
