/*
 * Robolectric tests of posting a thread. The full test logs in and creates a camera picture and a
 * fix. It fills forum, title and content, with part of the content spoken through a recognizer
 * whose next text the test sets, adds and rotates the picture, and adds a location. After sending,
 * it checks the opened thread, the forum's list on the server, the thread's floors and the
 * uploaded image's size. The second test checks the order of the send checks: login, subject,
 * content, forum. The third checks that a post page opened from a forum keeps the forum and the
 * typed title when recreated.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvivex.client.activity.LoginActivity;
import com.torvivex.client.activity.MainActivity;
import com.torvivex.client.activity.PicEditActivity;
import com.torvivex.client.activity.PostMsgActivity;
import com.torvivex.client.activity.PostsListActivity;
import com.torvivex.client.activity.ThreadDetailActivity;
import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.HomeChildren;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Arrays;

import javax.imageio.ImageIO;

/**
 * 发新帖：主界面第 3 个标签，选版块和主题分类，写标题，正文的一部分用语音输入，加一张图片（在编辑页转一下）和位置，
 * 发出后打开新帖，新帖出现在它的版块列表里
 */
public class PostThreadTest extends JobFlowTest {

	MainActivity openPostTab() {
		MainActivity main = launch(MainActivity.class, new Intent(app, MainActivity.class));
		main.findViewById(R.id.main_foot_bar_send_post).performClick();
		// 还没写什么，打开时不问放弃编辑
		assertNull(shadowOf(app).getLatestPopupWindow());
		return main;
	}

	static void type(MainActivity main, int id, String text) {
		EditText edit = main.findViewById(id);
		edit.setText(text);
		// The cursor is put at the end of the text, so input inserted at the cursor, such as the
		// spoken words below, lands after what was typed.
		edit.setSelection(text.length());
	}

	/** 版块菜单列出服务器的版块，选路径为 path 的一项 */
	void chooseForum(MainActivity main, String path) throws Exception {
		// The send button's click listener is the post view itself. Its themesLoaded flag shows
		// the forum list has arrived before the menu is opened.
		PostMsgView post = (PostMsgView) shadowOf((View) main.findViewById(R.id.post_send_tv)).getOnClickListener();
		waitFor("the forum list", () -> post.themesLoaded);
		main.findViewById(R.id.post_theme_layout).performClick();
		ListView menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
		JSONArray forums = (JSONArray) server("api/forums/flat");
		// The menu must list every forum from the flat server list in the same order. The matching
		// path is clicked inside the same loop, and the label then shows that path.
		assertEquals(forums.length(), menu.getAdapter().getCount());
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			assertEquals(forums.getJSONObject(i).getString("path"), ((HomeChildren) menu.getAdapter().getItem(i)).getPath());
			if (path.equals(((HomeChildren) menu.getAdapter().getItem(i)).getPath())) {
				menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, 0);
			}
		}
		assertEquals(path, ((TextView) main.findViewById(R.id.post_theme_tv)).getText().toString());
	}

	@Test
	public void postAThreadWithVoiceAPictureAndALocation() throws Exception {
		login();
		String picture = cameraPictures(1, 40, 20).get(0).getPath();
		setFix(LAT, LON);
		MainActivity main = openPostTab();
		chooseForum(main, "灌水乐园 > 闲聊");
		type(main, R.id.post_title_et, "公园的晚霞");
		type(main, R.id.post_content_et, "今天去公园拍了晚霞，");
		XunfeiRecognizer.setNextText("天空特别好看");
		main.findViewById(R.id.post_content_voice_iv).performClick();
		EditText content = main.findViewById(R.id.post_content_et);
		// The spoken text is added after the typed text rather than replacing it.
		waitFor("the spoken words", () -> content.getText().toString().endsWith("天空特别好看"));

		GridView bar = main.findViewById(R.id.post_add_pic_gallery);
		pickPictures(main, bar, 1);
		// 点图片栏里的图片进编辑页，向右转一下
		bar.getAdapter().getView(0, null, bar).findViewById(R.id.pic_img).performClick();
		ShadowActivity.IntentForResult[] edit = new ShadowActivity.IntentForResult[1];
		PicEditActivity editor = openedForResult(main, PicEditActivity.class, 402, edit);
		View page = editor.getWindow().getDecorView();
		waitFor("the picture in the editor", () -> editorPicture(page, picture, 0) != null);
		editor.findViewById(R.id.right_rotate).performClick();
		waitFor("the rotation", () -> editorPicture(page, picture, 0).getWidth() == 20);
		editor.findViewById(R.id.complete).performClick();
		returnResult(main, edit[0], editor);
		TextView place = main.findViewById(R.id.post_add_location_tv);
		pickLocation(main, place);
		assertEquals(PLACE, place.getText().toString());

		main.findViewById(R.id.post_send_tv).performClick();
		Intent[] opened = new Intent[1];
		waitFor("the new thread", () -> {
			// 跳过之前为结果打开的选图、编辑和定位页
			while ((opened[0] = nextStarted(main)) != null) {
				if (ThreadDetailActivity.class.getName().equals(opened[0].getComponent().getClassName())) {
					return true;
				}
			}
			return false;
		});
		assertEquals("公园的晚霞", opened[0].getStringExtra("titleName"));
		assertEquals(app.getString(R.string.send_success), toast());
		// A successful send clears the title field.
		assertEquals("", ((TextView) main.findViewById(R.id.post_title_et)).getText().toString());
		String tid = opened[0].getStringExtra("tid");

		// fid 2 with typeid 1 is the forum and category chosen above, and the new thread comes
		// first in that list.
		JSONArray chats = ((JSONObject) server("api/threads?fid=2&typeid=1")).getJSONArray("forumlist");
		assertEquals(tid, chats.getJSONObject(0).getString("tid"));
		assertEquals("公园的晚霞", chats.getJSONObject(0).getString("subject"));

		ThreadDetailActivity thread = launch(ThreadDetailActivity.class, opened[0]);
		ListView floors = floorList(thread, 0);
		waitFor("the new thread's page", () -> rows(floors).size() > 0);
		// The floors are the author label, the joined content, a picture placeholder and the
		// location line.
		assertEquals(Arrays.asList("楼主", "今天去公园拍了晚霞，天空特别好看", "[图]", "来自：" + PLACE), rows(floors));
		String image = ((JSONObject) server("api/thread?tid=" + tid)).getJSONObject("imgList").getJSONArray("imgList").getJSONObject(0).getString("msg");
		BufferedImage uploaded = ImageIO.read(new URL(image));
		// The upload is 20 by 40, so the rotation was applied to the file that was sent and not
		// only to the preview.
		assertEquals(20, uploaded.getWidth());
		assertEquals(40, uploaded.getHeight());
	}

	@Test
	public void aThreadNeedsLoginASubjectContentAndAForum() throws Exception {
		MainActivity main = openPostTab();
		main.findViewById(R.id.post_send_tv).performClick();
		// While logged out, send opens login for result with 101 before any field is checked.
		ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(101, login.requestCode);

		login();
		main.findViewById(R.id.post_send_tv).performClick();
		assertEquals(app.getString(R.string.subject_hint), toast());
		type(main, R.id.post_title_et, "没有内容");
		main.findViewById(R.id.post_send_tv).performClick();
		assertEquals(app.getString(R.string.message_hint), toast());
		type(main, R.id.post_content_et, "也没选版块");
		main.findViewById(R.id.post_send_tv).performClick();
		assertEquals(app.getString(R.string.choose_theme), toast());
		// After each refused send the button stays enabled and the fields keep their text. The
		// search confirms that nothing was posted.
		assertTrue(main.findViewById(R.id.post_send_tv).isEnabled());
		assertEquals("没有内容", ((TextView) main.findViewById(R.id.post_title_et)).getText().toString());
		assertEquals(0, ((JSONObject) server("api/search?keyword=" + java.net.URLEncoder.encode("没有内容", "UTF-8"))).getJSONArray("data").length());
	}

	/** 版块帖子列表的“写帖子”打开发帖页；界面重建（如转屏）后版块和写了的标题都还在 */
	@Test
	public void aForumsPostPageOutlivesBeingRecreated() {
		login();
		PostsListActivity forum = launch(PostsListActivity.class, new Intent(app, PostsListActivity.class).putExtra("fid", "2").putExtra("title", "灌水乐园"));
		ListView threads = forum.findViewById(R.id.posts_listview);
		waitFor("the forum's threads", () -> !ListKit.rows(threads).isEmpty());
		forum.findViewById(R.id.post_list_write_post).performClick();
		ShadowActivity.IntentForResult write = shadowOf(forum).getNextStartedActivityForResult();
		assertEquals(PostMsgActivity.class.getName(), write.intent.getComponent().getClassName());
		// setup drives the page to resumed. recreate then tears it down and rebuilds it the way a
		// rotation would.
		ActivityController<PostMsgActivity> post = Robolectric.buildActivity(PostMsgActivity.class, write.intent).setup();
		((EditText) post.get().findViewById(R.id.post_title_et)).setText("转屏之前");
		post.recreate();
		// The forum label comes from the intent's title, and the typed title survives the rebuild.
		assertEquals("灌水乐园", text(post.get().getWindow().getDecorView(), R.id.post_theme_tv));
		assertEquals("转屏之前", text(post.get().getWindow().getDecorView(), R.id.post_title_et));
	}
}
