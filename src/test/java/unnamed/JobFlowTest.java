/*
 * Shared steps for the reading, reply, posting, picture and location tests. A subclass writes
 * pictures into the camera folder and sets a GPS fix. It then taps a field and calls
 * openedForResult to launch the picker the host started. After working the picker, it calls
 * returnResult to feed the outcome back, keeping the request in a one-element array between the
 * two calls. The remaining helpers read the thread screen's current page, its floor rows and its
 * page bar.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torvivex.client.activity.LocationActivity;
import com.torvivex.client.activity.PicSelectActivity;
import com.torvivex.client.activity.ThreadDetailActivity;
import com.torvivex.client.activity4648.R;
import com.torvivex.client.config.TorvivexApplication;

import org.junit.Before;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * 阅读、回复、发帖、选图和定位几个测试共用的步骤：相册里放图片、设定位置、
 * 像系统那样把选图页和定位页的结果交回给调用的界面，读帖子页的楼层。
 */
abstract class JobFlowTest extends AppTest {
	/**
	 * The fix that setFix is given; PLACE is these same numbers written as text.
	 */
	static final double LAT = 23.129163, LON = 113.264435;
	/** 替身定位取不到 Geocoder，地址是坐标文字 */
	static final String PLACE = "23.129163,113.264435";

	/**
	 * Runs before every test in each subclass, so the flags are set before any screen is launched.
	 */
	@Before
	public void thirtyTwoBitDevice() {
		// Robolectric 的系统属性里有 64 位 ABI 列表，应用会当作 64 位设备，藏起定位和语音输入
		TorvivexApplication.is64Bit = false;
		// 第一次打开帖子后应用写下的默认楼层名称（楼主、沙发、板凳、地板，之后是“N楼”）
		SettingsHelper.setDefaults(app, true);
	}

	/** 相机目录里放 n 张 w×h 的图片（PicSelectActivity 默认扫描的地方） */
	static List<File> cameraPictures(int n, int w, int h) throws Exception {
		// Writes n files, IMG_0.png to IMG_(n-1).png. A new BufferedImage has all pixels zero, so
		// the files are black and differ only in name and size.
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		dir.mkdirs();
		List<File> files = new ArrayList<File>();
		for (int i = 0; i < n; i++) {
			File f = new File(dir, "IMG_" + i + ".png");
			ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
			files.add(f);
		}
		return files;
	}

	/** 图片编辑页第 index 页显示的图片，还没载入时为 null */
	static Bitmap editorPicture(View editor, String picPath, int index) {
		// The tag joins the path, a fixed text and the page index. The result is null when no view
		// has that tag or its drawable is not a bitmap.
		ImageView image = (ImageView) editor.findViewWithTag(picPath + "_eidt_pic_pager_" + index);
		return image != null && image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null;
	}

	void setFix(double lat, double lon) {
		// Stored as the GPS provider's last known location in the shadow location manager.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	/** host 刚以 startActivityForResult 打开的界面：断言它的类和请求码，按原 intent 启动 */
	static <T extends Activity> T openedForResult(Activity host, Class<T> type, int requestCode, ShadowActivity.IntentForResult[] out) {
		// Takes the next activity started for a result and checks its class and request code. The
		// request goes into out[0] because the caller needs it later for returnResult.
		ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(type.getName(), started.intent.getComponent().getClassName());
		assertEquals(requestCode, started.requestCode);
		out[0] = started;
		return launch(type, started.intent);
	}

	/** 把 page 结束时设下的结果交回 host，与系统一样 */
	static void returnResult(Activity host, ShadowActivity.IntentForResult request, Activity page) {
		// A result only exists once the page has finished; the code and intent are passed to the
		// host unchanged, whatever they are.
		assertTrue(page.isFinishing());
		shadowOf(host).receiveResult(request.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
	}

	/** 点图片栏最后的“添加图片”格子 → 选图页选中相机目录的前 n 张 → 完成，结果交回 host */
	void pickPictures(Activity host, GridView bar, int n) {
		// The add cell is the adapter's last one; getView builds a fresh view for it, and its
		// pic_img is clicked.
		bar.getAdapter().getView(bar.getAdapter().getCount() - 1, null, bar).findViewById(R.id.pic_img).performClick();
		ShadowActivity.IntentForResult[] req = new ShadowActivity.IntentForResult[1];
		PicSelectActivity select = openedForResult(host, PicSelectActivity.class, 401, req);
		GridView grid = select.findViewById(R.id.grid_view);
		// Positions 1 to n are tapped and position 0 is skipped, so the grid must hold more than n
		// cells. With n = 3 it needs at least 4.
		waitFor("the camera pictures", () -> grid.getAdapter().getCount() > n);
		for (int i = 1; i <= n; i++) {
			tapCell(grid, i);
		}
		select.findViewById(R.id.complete).performClick();
		returnResult(host, req[0], select);
	}

	static void tapCell(GridView grid, int position) {
		// The position is also passed as the item id.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	/** 位置栏 → 定位页列出自己的位置 → 选它，结果交回 host */
	void pickLocation(Activity host, View locationField) {
		locationField.performClick();
		ShadowActivity.IntentForResult[] req = new ShadowActivity.IntentForResult[1];
		LocationActivity picker = openedForResult(host, LocationActivity.class, 600, req);
		ListView pois = picker.findViewById(R.id.mylocation_poi_list);
		waitFor("my location in the list", () -> pois.getAdapter() != null && pois.getAdapter().getCount() > 0);
		// The first row is the device's own location; the item is tapped and the picker's result
		// is then passed back to the host.
		pois.performItemClick(pois.getAdapter().getView(0, null, pois), 0, 0);
		returnResult(host, req[0], picker);
	}

	/** 帖子页当前页面的控制器（回复按钮的点击监听） */
	static ThreadDetailController controller(ThreadDetailActivity a) {
		// The reply button's click listener is the controller, so the cast fails if another
		// listener is set.
		return (ThreadDetailController) shadowOf((View) a.findViewById(R.id.thread_detail_footerbar_reply)).getOnClickListener();
	}

	/** 第 position 个帖子的楼层列表（三个页面轮流用） */
	static ListView floorList(ThreadDetailActivity a, int position) {
		ViewGroup pager = a.findViewById(R.id.torvivexViewPager);
		// Three page views take turns in the pager, so position 4 maps to child 1.
		return pager.getChildAt(position % 3).findViewById(R.id.thread_detail_list);
	}

	/** 显示的各行：作者行取楼层号（"楼主"、"13楼"），文字行取内容，图片行为 [图] */
	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		// Unwraps the header adapter so that header and footer views are not counted. With no
		// adapter yet, the list is empty.
		ListAdapter floors = list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		for (int i = 0; floors != null && i < floors.getCount(); i++) {
			View row = floors.getView(i, null, list);
			TextView floor = row.findViewById(R.id.floor), content = row.findViewById(R.id.content);
			// A row with a floor view gives its floor text, else a content view gives its text,
			// else it counts as a picture row.
			rows.add(floor != null ? floor.getText().toString() : content != null ? content.getText().toString() : "[图]");
		}
		return rows;
	}

	/** 列表底部的翻页栏 */
	static View pageBar(ListView list) {
		ListAdapter all = list.getAdapter();
		// The last entry of the full adapter, footers included, is taken as the page bar.
		return all.getView(all.getCount() - 1, null, list);
	}

	static String pageText(ListView list) {
		// Empty until the list has an adapter.
		return list.getAdapter() == null ? "" : ((TextView) pageBar(list).findViewById(R.id.page_number)).getText().toString();
	}

	String auth() {
		return PrefsUtil.getAuth(app);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
