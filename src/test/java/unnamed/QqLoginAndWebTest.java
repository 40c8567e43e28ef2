/*
 * Covers the QQ web login flow and the web version of the forum. The login test follows the QQ
 * button into QqLoginActivity, fetches the authorisation page and posts its form over HTTP, then
 * hands the redirect target to the WebViewClient's onPageFinished as a loaded page would. It
 * checks the saved auth, user id and chat token before feeding the result back to LoginActivity.
 * The failure test feeds a refused result page and a load error into the same client and checks
 * that no auth is saved. The last test checks that the web version loads the forum home, keeps a
 * forum link inside the WebView, and hides the progress bar at 100.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torvivex.client.activity.LoginActivity;
import com.torvivex.client.activity.QqLoginActivity;
import com.torvivex.client.activity.TorvivexWebActivity;
import com.torvivex.client.activity4648.R;
import com.torvivex.server.ForumServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * QQ 网页登录：登录页的 QQ 登录打开论坛的授权页，网页客户端读授权后转到的结果页；网页版打开论坛网站
 */
public class QqLoginAndWebTest extends AccountTest {

	@Test
	public void theQqResultPageLogsInAndClosesTheLoginPage() throws Exception {
		LoginActivity login = launch(LoginActivity.class, new Intent(app, LoginActivity.class));
		login.findViewById(R.id.qq_login).performClick();
		// The QQ page is started for result, which lets the login page close itself when the QQ
		// page reports success.
		ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(QqLoginActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(101, started.requestCode);
		QqLoginActivity qq = launch(QqLoginActivity.class, started.intent);
		WebView web = qq.findViewById(R.id.web_login);
		String page = shadowOf(web).getLastLoadedUrl();
		assertEquals(ForumServer.getBaseUrl() + "api/qqlogin", page);
		// http returns an array whose index 2 holds the response body; the page must contain the
		// authorisation button text.
		assertTrue(http("GET", page, null)[2].contains("授权并登录"));

		// 用户在授权页提交，网页转到结果页，读完时交给网页客户端
		String[] answer = http("POST", "api/qqlogin", "qq=10001&pw=x");
		// Index 0 is the status code. A 302 means the server accepted the form, and index 1 holds
		// the redirect target passed on below.
		assertEquals("302", answer[0]);
		// The shadow WebView does not load pages, so the callback is invoked by hand with the
		// result URL.
		shadowOf(web).getWebViewClient().onPageFinished(web, answer[1]);
		waitFor("the QQ page to close", qq::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(qq).getResultCode());
		assertEquals("欢迎回来", ShadowToast.getTextOfLatestToast());
		// Asking the server who owns the saved auth proves the stored token is accepted, not
		// merely present.
		JSONObject me = (JSONObject) api("GET", "api/user/me?auth=" + PrefsUtil.getAuth(app), null);
		assertEquals("QQ10001", me.getString("userName"));
		assertEquals(me.getString("uId"), PrefsUtil.getUserId(app));
		assertTrue(PrefsUtil.getString(app, "ry_token").length() > 0);

		// Delivers the QQ page's OK result to the login page, which must then finish with OK as
		// well.
		shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, null);
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
	}

	@Test
	public void aRefusedQqLoginOrALostConnectionLogsNobodyIn() throws Exception {
		QqLoginActivity qq = launch(QqLoginActivity.class, new Intent(app, QqLoginActivity.class));
		WebView web = qq.findViewById(R.id.web_login);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// A non-numeric qq value makes the server's result page report failure, and auth stays
		// empty.
		client.onPageFinished(web, http("POST", "api/qqlogin", "qq=abc")[1]);
		waitFor("the failure", () -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", PrefsUtil.getAuth(app));

		QqLoginActivity again = launch(QqLoginActivity.class, new Intent(app, QqLoginActivity.class));
		WebView web2 = again.findViewById(R.id.web_login);
		// A load error on the login URL itself must surface as the network-unavailable toast and
		// save no auth.
		shadowOf(web2).getWebViewClient().onReceivedError(web2, -2, "net::ERR_CONNECTION_REFUSED", shadowOf(web2).getLastLoadedUrl());
		waitFor("the network error", () -> "网络不可用，请检查网络设置".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", PrefsUtil.getAuth(app));
	}

	@Test
	public void theWebVersionOpensTheForumSiteAndFollowsItsLinksInPlace() throws Exception {
		LoginActivity login = launch(LoginActivity.class, new Intent(app, LoginActivity.class));
		login.findViewById(R.id.web_template).performClick();
		Intent next = nextStarted(login);
		assertEquals(TorvivexWebActivity.class.getName(), next.getComponent().getClassName());
		TorvivexWebActivity site = launch(TorvivexWebActivity.class, next);
		WebView web = site.findViewById(R.id.torvivex_web);
		String home = shadowOf(web).getLastLoadedUrl();
		assertEquals(ForumServer.getBaseUrl() + "Mobile/Wap/", home);

		// Pulls the first href ending in forum/2.html out of the home page HTML; find() fails if
		// the home page lacks that link.
		Matcher link = Pattern.compile("href=\"([^\"]*forum/2\\.html)\"").matcher(http("GET", home, null)[2]);
		assertTrue(link.find());
		// Returning true means the client handled the URL itself, here by loading it in the same
		// WebView, as the next assertion shows.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1)));
		assertEquals(link.group(1), shadowOf(web).getLastLoadedUrl());
		assertTrue(http("GET", link.group(1), null)[2].contains("灌水乐园"));
		View progress = site.findViewById(R.id.web_title_bar_progressBar);
		// The bar stays visible while a page loads, and the chrome client hides it once progress
		// reaches 100.
		assertEquals(View.VISIBLE, progress.getVisibility());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.GONE, progress.getVisibility());
	}
}
