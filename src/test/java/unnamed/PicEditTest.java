/*
 * Robolectric tests of the picture flow. It uses a picker opened with only the add entry, whose
 * grid shows one leading cell before the pictures. The editor is opened for result with request
 * code 503 and the description page with 504. One test picks three pictures, rotates, deletes and
 * describes, then checks the returned map of pictures and positions. One chooses two folders in
 * quick succession and checks that the grid changes to the second folder only after the main
 * looper runs. One checks that selection stops at nine. Results pass between activities by hand
 * through openedForResult and returnResult.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.torvivex.client.activity.ImgDescActivity;
import com.torvivex.client.activity.PicEditActivity;
import com.torvivex.client.activity.PicSelectActivity;
import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.AddPicItemBean;
import com.torvivex.client.bean.AddPicItemListBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * 选图、编辑、描述：从图片栏打开选图页，选三张，下一步进编辑页，旋转、删除一张、给一张写描述，结果交回
 */
public class PicEditTest extends JobFlowTest {

	/** 像 PostImagePicker 那样打开选图页：图片栏里只有“添加图片”格子 */
	PicSelectActivity openPicker() {
		// The add entry is keyed "add_pic" with position -1. The returned map keeps it at -1,
		// while picked pictures get positions from 0.
		AddPicItemBean add = new AddPicItemBean();
		add.setPicPath("add_pic");
		add.setAddPic(false);
		add.setPosition(-1);
		HashMap<String, AddPicItemBean> map = new HashMap<String, AddPicItemBean>();
		map.put("add_pic", add);
		AddPicItemListBean list = new AddPicItemListBean();
		list.setPicsHashMap(map);
		Intent intent = new Intent(app, PicSelectActivity.class);
		intent.putExtra("addPicItemList", list);
		return launch(PicSelectActivity.class, intent);
	}

	static String path(GridView grid, int cell) {
		// Each grid item is a map whose "fPath" is the picture's file path, which is also its key
		// in the returned picture map.
		return ((Map<?, ?>) grid.getAdapter().getItem(cell)).get("fPath").toString();
	}

	@Test
	public void pickRotateDeleteDescribeAndReturnThePictures() throws Exception {
		cameraPictures(3, 40, 20);
		PicSelectActivity select = openPicker();
		GridView grid = select.findViewById(R.id.grid_view);
		// Three pictures show as four cells because cell 0 is not a picture; cells 1 to 3 are.
		waitFor("the camera pictures", () -> grid.getAdapter().getCount() == 4);
		Button next = select.findViewById(R.id.count);
		// The next button stays disabled until a picture is picked. After that its label counts
		// the picks.
		assertFalse(next.isEnabled());
		for (int cell = 1; cell <= 3; cell++) {
			tapCell(grid, cell);
		}
		assertEquals("下一步（3）", next.getText().toString());
		String first = path(grid, 1), second = path(grid, 2), third = path(grid, 3);

		next.performClick();
		ShadowActivity.IntentForResult[] edit = new ShadowActivity.IntentForResult[1];
		// The array receives the recorded 503 request so the editor's result can be returned to
		// the picker at the end.
		PicEditActivity editor = openedForResult(select, PicEditActivity.class, 503, edit);
		View page = editor.getWindow().getDecorView();
		assertEquals("1/3", ((TextView) editor.findViewById(R.id.describe_index)).getText().toString());

		waitFor("the first picture", () -> editorPicture(page, first, 0) != null);
		// The camera pictures are 40 by 20, so a right rotation turns them into width 20 and
		// height 40.
		assertEquals(40, editorPicture(page, first, 0).getWidth());
		editor.findViewById(R.id.right_rotate).performClick();
		waitFor("the rotated picture", () -> editorPicture(page, first, 0).getWidth() == 20);
		assertEquals(40, editorPicture(page, first, 0).getHeight());

		// Deleting the current first picture leaves two, shown as 1/2, and the returned map no
		// longer holds its path.
		editor.findViewById(R.id.delete).performClick();
		assertEquals("1/2", ((TextView) editor.findViewById(R.id.describe_index)).getText().toString());

		editor.findViewById(R.id.text_description).performClick();
		ShadowActivity.IntentForResult[] describe = new ShadowActivity.IntentForResult[1];
		ImgDescActivity desc = openedForResult(editor, ImgDescActivity.class, 504, describe);
		((EditText) desc.findViewById(R.id.message)).setText("周末的晚霞");
		desc.findViewById(R.id.complete).performClick();
		// The description comes back through the recorded 504 request and is shown under the
		// picture.
		returnResult(editor, describe[0], desc);
		TextView descView = editor.findViewById(R.id.text_desc_tv);
		assertEquals(View.VISIBLE, descView.getVisibility());
		assertEquals("周末的晚霞", descView.getText().toString());

		editor.findViewById(R.id.complete).performClick();
		returnResult(select, edit[0], editor);
		assertTrue(select.isFinishing());
		Intent result = org.robolectric.Shadows.shadowOf(select).getResultIntent();
		// The returned map holds the two remaining pictures plus the add entry: second at position
		// 0 with the description, third at 1, and the add entry at -1.
		HashMap<String, AddPicItemBean> pics = ((AddPicItemListBean) result.getSerializableExtra("addPicItemList")).getPicsHashMap();
		assertEquals(3, pics.size());
		assertFalse(pics.containsKey(first));
		assertEquals(0, pics.get(second).getPosition());
		assertEquals("周末的晚霞", pics.get(second).getImgDesc());
		assertEquals(1, pics.get(third).getPosition());
		assertEquals(-1, pics.get("add_pic").getPosition());
	}

	/** 外部存储上的一个图片目录，放 n 张小图 */
	static String folder(String name, int n) throws Exception {
		// An existing folder is reused. Each picture is an 8 by 8 black PNG named P_0.png, P_1.png
		// and so on.
		File dir = new File(Environment.getExternalStorageDirectory(), name);
		dir.mkdirs();
		for (int i = 0; i < n; i++) {
			ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "P_" + i + ".png"));
		}
		return dir.getPath();
	}

	/** 在图库里选了 path 这个目录，结果交回选图页 */
	static void chooseFolder(PicSelectActivity select, String path) {
		select.findViewById(R.id.send).performClick();
		ShadowActivity.IntentForResult req = shadowOf(select).getNextStartedActivityForResult();
		// 502 is the request code for the gallery. The chosen folder goes back under
		// "pic_file_path".
		assertEquals(502, req.requestCode);
		shadowOf(select).receiveResult(req.intent, Activity.RESULT_OK, new Intent().putExtra("pic_file_path", path));
	}

	@Test
	public void theLastChosenFolderFillsTheGridFromTheMainThread() throws Exception {
		cameraPictures(3, 8, 8);
		String first = folder("Pictures/A", 2), second = folder("Pictures/B", 2);
		PicSelectActivity select = openPicker();
		GridView grid = select.findViewById(R.id.grid_view);
		waitFor("the camera pictures", () -> grid.getAdapter().getCount() == 4);

		// 第一个目录还在扫描时又选了第二个
		chooseFolder(select, first);
		chooseFolder(select, second);
		// Joining every scan thread makes both scans finish before the grid is checked, so the
		// check does not depend on thread timing.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof PicSelectActivity.PicFileScanThread) {
				t.join();
			}
		}
		// 扫描线程不动格子的数据，主线程处理了它的结果才换
		assertEquals(1, grid.getAdapter().getCount());
		// Running the looper applies the pending scan result. That gives two pictures plus the
		// leading cell, both from the second folder.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, grid.getAdapter().getCount());
		assertTrue(path(grid, 1).startsWith(second + "/"));
		assertTrue(path(grid, 2).startsWith(second + "/"));
	}

	@Test
	public void noMoreThanNinePicturesCanBePicked() throws Exception {
		cameraPictures(10, 8, 8);
		PicSelectActivity select = openPicker();
		GridView grid = select.findViewById(R.id.grid_view);
		// Ten pictures plus the leading cell make eleven.
		waitFor("the camera pictures", () -> grid.getAdapter().getCount() == 11);
		for (int cell = 1; cell <= 10; cell++) {
			tapCell(grid, cell);
		}
		// The tenth tap is refused with the maximum toast, and the count stays at nine.
		assertEquals(app.getString(R.string.max_pic_select), toast());
		assertEquals("下一步（9）", ((Button) select.findViewById(R.id.count)).getText().toString());

		// 取消一张后又能再选
		tapCell(grid, 3);
		tapCell(grid, 10);
		assertEquals("下一步（9）", ((Button) select.findViewById(R.id.count)).getText().toString());
		select.findViewById(R.id.complete).performClick();
		HashMap<String, AddPicItemBean> pics = ((AddPicItemListBean) org.robolectric.Shadows.shadowOf(select).getResultIntent()
				.getSerializableExtra("addPicItemList")).getPicsHashMap();
		// Nine pictures plus the add entry make ten. Positions run 0 to 8 with the add entry at
		// -1, so they stay contiguous after the unselect.
		assertEquals(10, pics.size());
		assertTrue(pics.containsKey(path(grid, 10)));
		assertFalse(pics.containsKey(path(grid, 3)));
		java.util.Set<Integer> positions = new java.util.TreeSet<Integer>();
		for (AddPicItemBean p : pics.values()) {
			positions.add(p.getPosition());
		}
		assertEquals("[-1, 0, 1, 2, 3, 4, 5, 6, 7, 8]", positions.toString());
	}
}
