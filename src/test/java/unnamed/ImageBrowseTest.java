/*
 * Covers images in a thread and sharing a thread. One test taps an image found by its url tag,
 * checks the browse request, pages to the second image and saves it. The saved bytes must equal
 * the server's. Another test installs two packages so the share screen has targets, shares to one
 * of them, then copies the link on a fresh share screen. The last test covers the cases where
 * saving or sharing has nothing to work with.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.torvivex.client.activity.ImageBrowseActivity;
import com.torvivex.client.activity.ThreadDetailActivity;
import com.torvivex.client.activity.wxapi.WXEntryActivity;
import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.ImgListBean;
import com.torvivex.client.bean.PostDetailTypeBean;
import com.torvivex.client.image.browse.TorvivexViewPager;
import com.torvivex.server.ForumServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 图片：帖子里点图片打开大图浏览（imgUrl、imgList，请求码 318），翻页、保存成文件；帖子分享到各应用，复制链接
 */
public class ImageBrowseTest extends AppTest {
	/**
	 * Sent to the thread as titleName and expected back as the share title and at the start of the
	 * shared text.
	 */
	private static final String TITLE = "分享一组周末拍的晚霞";

	/** 树里第一个在 img_url_id 下记着以 suffix 结尾的地址的图片 */
	private static ImageView imageWithUrl(View v, String suffix) {
		// Depth-first search that checks a view before its children and returns the first match,
		// or null when none is found. The tag may be any object and is compared through toString.
		Object url = v.getTag(R.id.img_url_id);
		if (v instanceof ImageView && url != null && url.toString().endsWith(suffix))
			return (ImageView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ImageView found = imageWithUrl(((ViewGroup) v).getChildAt(i), suffix);
				if (found != null)
					return found;
			}
		return null;
	}

	private static void idle() {
		// Runs the main looper tasks that fall due within 100 ms of fake time, so callbacks posted
		// with a short delay run during each wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** 图库目录里为这个地址存下的文件（扩展名按图片类型） */
	private static File saved(String url) {
		// Matches files named IMG_, then the url's hashCode in hex, then a dot; the extension is
		// left open. A negative hash shows as eight hex digits, so -1 gives "ffffffff". Exactly
		// one file must match.
		File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
				.listFiles((dir, name) -> name.startsWith("IMG_" + Integer.toHexString(url.hashCode()) + "."));
		assertEquals(1, files.length);
		return files[0];
	}

	private ThreadDetailActivity openThread() {
		// Thread 5; its web link, Mobile/Wap/thread/5.html, is what the share tests expect.
		return launch(ThreadDetailActivity.class, new Intent(app, ThreadDetailActivity.class).putExtra("tid", "5").putExtra("titleName", TITLE));
	}

	@Test
	public void anImageOfAThreadIsBrowsedAndSaved() throws Exception {
		// Saving needs mounted external storage, so it is set before anything is opened.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ThreadDetailActivity thread = openThread();
		View root = thread.getWindow().getDecorView();
		// The images only appear after the thread has loaded, so each pass idles before searching
		// again.
		waitFor("the thread's image", () -> {
			idle();
			return imageWithUrl(root, "pic_sunset.png") != null;
		});
		imageWithUrl(root, "pic_sunset.png").performClick();
		IntentForResult started = shadowOf(thread).getNextStartedActivityForResult();
		assertEquals(318, started.requestCode);
		assertEquals(ForumServer.getBaseUrl() + "img/pic_sunset.png", started.intent.getStringExtra("imgUrl"));

		ImageBrowseActivity browse = launch(ImageBrowseActivity.class, started.intent);
		// "1 / 2": the thread has two images, and the tapped one is first.
		waitFor("the pages", () -> "1 / 2".equals(text(browse.getWindow().getDecorView(), R.id.p_tv)));
		TorvivexViewPager pager = browse.findViewById(R.id.img_pager);
		pager.setCurrentItem(1);
		assertEquals("2 / 2", text(browse.getWindow().getDecorView(), R.id.p_tv));

		String url = ForumServer.getBaseUrl() + "img/pic_river.png";
		// Waits for the file stored for the second image's url, so the image has been downloaded
		// before save is tapped.
		File loaded = new File(ImagePathHelper.getPath("/pic/image", String.valueOf(url.hashCode())) + "_thumb");
		waitFor("the second image", loaded::exists);
		browse.findViewById(io.rong.app.R.id.save).performClick();
		waitFor("the saved image", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(app.getString(R.string.save_success_for)));
		// Reads the same url straight from the server and compares every byte, so the saved file
		// must be an unchanged copy.
		try (InputStream in = new URL(url).openStream()) {
			assertArrayEquals(in.readAllBytes(), Files.readAllBytes(saved(url).toPath()));
		}
	}

	@Test
	public void aThreadIsSharedToTheInstalledAppsOrItsLinkCopied() {
		// Registers two packages, each with a display label, so the share screen finds installed
		// apps to offer.
		for (String pkg : new String[] { "com.sina.weibo", "com.tencent.mm" }) {
			PackageInfo info = new PackageInfo();
			info.packageName = pkg;
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = pkg;
			info.applicationInfo.nonLocalizedLabel = pkg.equals("com.sina.weibo") ? "新浪微博" : "微信";
			shadowOf(app.getPackageManager()).installPackage(info);
		}
		ThreadDetailActivity thread = openThread();
		waitFor("the thread", () -> {
			ListView list = thread.findViewById(R.id.thread_detail_list);
			// More than two rows means the thread's content has loaded, and not only its header
			// rows.
			return list.getAdapter() != null && list.getAdapter().getCount() > 2;
		});
		thread.findViewById(R.id.thread_detail_headerbar_menu_more).performClick();
		ListView menu = (ListView) ForumMenu.popupWindow.getContentView();
		assertEquals("分享", ((android.widget.TextView) menu.getAdapter().getView(0, null, menu)).getText().toString());
		// Row 0 is the "分享" entry checked just above.
		menu.performItemClick(null, 0, 0);
		Intent share = nextStarted(thread);
		assertEquals(WXEntryActivity.class.getName(), share.getComponent().getClassName());
		assertEquals(TITLE, share.getStringExtra("shareTitle"));
		String url = ForumServer.getBaseUrl() + "Mobile/Wap/thread/5.html";
		assertEquals(url, share.getStringExtra("shareUrl"));

		WXEntryActivity targets = launch(WXEntryActivity.class, share);
		GridView grid = targets.findViewById(R.id.share_grid);
		waitFor("the share targets", () -> grid.getAdapter() != null);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			names.add(((com.torvivex.client.bean.AppInfo) grid.getAdapter().getItem(i)).appName);
		// The grid must hold the three expected names plus a fourth entry, "更多", at the end.
		assertTrue(names.toString(), names.containsAll(Arrays.asList("新浪微博", "微信好友", "朋友圈")));
		assertEquals(4, names.size());
		assertEquals("更多", names.get(3));
		// Taps the cell by the position of its name, so the order of the other targets does not
		// matter.
		grid.performItemClick(null, names.indexOf("新浪微博"), 0);
		Intent sent = nextStarted(targets);
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("com.sina.weibo", sent.getComponent().getPackageName());
		// The shared text is the title, a newline, then the thread url.
		assertEquals(TITLE + "\n" + url, sent.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(targets.isFinishing());

		// The first share screen has finished, so a new one is launched from the same intent to
		// test copying.
		WXEntryActivity copy = launch(WXEntryActivity.class, share);
		copy.findViewById(R.id.copy_thread_url).performClick();
		assertEquals(url, app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(app.getString(R.string.copy_link_url_done), ShadowToast.getTextOfLatestToast());
		assertTrue(copy.isFinishing());
	}

	@Test
	public void nothingToSaveOrShareTo() {
		// 没有 SD 卡，或图片下载不下来时，保存只提示
		PostDetailTypeBean missing = new PostDetailTypeBean();
		// An image url the server cannot serve, so there is never a loaded picture to save.
		missing.setMsg(ForumServer.getBaseUrl() + "attach/missing");
		ImgListBean list = new ImgListBean();
		list.setImgList(new ArrayList<PostDetailTypeBean>(Arrays.asList(missing)));
		ImageBrowseActivity browse = launch(ImageBrowseActivity.class,
				new Intent(app, ImageBrowseActivity.class).putExtra("imgUrl", missing.getMsg()).putExtra("imgList", list));
		waitFor("the page", () -> "1 / 1".equals(text(browse.getWindow().getDecorView(), R.id.p_tv)));
		// With storage removed, save only shows no_sdcard. After storage is mounted again, it
		// shows no_pic_for_save, because the image never loaded.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		browse.findViewById(io.rong.app.R.id.save).performClick();
		waitFor("no sd card", () -> app.getString(R.string.no_sdcard).equals(ShadowToast.getTextOfLatestToast()));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		browse.findViewById(io.rong.app.R.id.save).performClick();
		waitFor("the hint", () -> app.getString(R.string.no_pic_for_save).equals(ShadowToast.getTextOfLatestToast()));

		// 本机没有可分享的应用：只留复制链接和取消
		WXEntryActivity share = launch(WXEntryActivity.class, new Intent(app, WXEntryActivity.class).putExtra("shareTitle", TITLE)
				.putExtra("shareUrl", ForumServer.getBaseUrl() + "Mobile/Wap/thread/5.html"));
		// No packages are installed in this test, so the grid is hidden and only copy and cancel
		// remain.
		waitFor("the empty share list", () -> share.findViewById(R.id.share_grid).getVisibility() == View.GONE);
		share.findViewById(R.id.share_cancle).performClick();
		assertTrue(share.isFinishing());
	}
}
