/*
 * Checks the theme screen: a skin or style is a zip downloaded from the test server into an
 * ImagePathHelper directory, and a second tap applies it. The title-bar colour, both on the skin
 * page and on the still-open community tab, shows which theme is in effect. grid finds each tab's
 * GridView by adapter class, because both tabs use one layout. A style sits on top of the skin,
 * and choosing item 0 goes back to the built-in entry.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.torvivex.client.activity.MainActivity;
import com.torvivex.client.activity.SkinActivity;
import com.torvivex.client.activity4648.R;
import com.torvivex.server.ForumServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/**
 * 皮肤与风格：皮肤页按意图打开；没下载的皮肤先从服务器下载 zip，再点应用，标题栏（本页与发现页）换成包里的颜色；风格盖在皮肤上
 */
public class SkinStyleTest extends AppTest {

	/** 皮肤页里用这种适配器的表格（皮肤与风格两页用同一个布局） */
	private static GridView grid(View v, Class<?> adapter) {
		// Depth-first search of the view tree that returns the first GridView whose adapter is an
		// instance of the given class, or null if there is none.
		if (v instanceof GridView && adapter.isInstance(((GridView) v).getAdapter()))
			return (GridView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				GridView g = grid(((ViewGroup) v).getChildAt(i), adapter);
				if (g != null)
					return g;
			}
		return null;
	}

	private static int color(View v) {
		// This throws ClassCastException unless the background is a ColorDrawable.
		return ((ColorDrawable) v.getBackground()).getColor();
	}

	/** 表格重新画过之后，第 position 格上的暗影 */
	private static int shadow(GridView grid, int position) {
		// Advancing the main looper 50 ms lets the grid redraw before the check; subtracting the
		// first visible position turns the adapter position into a child index.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		return grid.getChildAt(position - grid.getFirstVisiblePosition()).findViewById(R.id.skin_loadind_shadow).getVisibility();
	}

	/** 点一下格子，等下载的提示 */
	private static void download(GridView grid, int position, String toast) {
		// reset clears the last toast, so an identical toast from an earlier tap cannot satisfy
		// the wait.
		ShadowToast.reset();
		// No item view is passed, and both the position and the id equal position.
		grid.performItemClick(null, position, position);
		waitFor(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aSkinAndAStyleAreDownloadedThenAppliedToThePages() {
		MainActivity home = launch(MainActivity.class, new Intent());
		home.findViewById(R.id.main_foot_bar_community).performClick();
		View communityBar = home.findViewById(R.id.community_title_bar);
		int yellow = color(communityBar);

		SkinActivity skins = launch(SkinActivity.class, new Intent(app, SkinActivity.class));
		View bar = skins.findViewById(R.id.title_bar);
		assertEquals(yellow, color(bar));
		GridView skinGrid = grid(skins.getWindow().getDecorView(), SkinGridAdapter.class);
		download(skinGrid, 1, "主题下载成功");
		assertTrue(new File(ImagePathHelper.getPath("/theme/skin"), "pink.zip").exists());
		// The bar keeps its old colour after the download, because the first tap only downloads.
		assertEquals(yellow, color(bar));
		// 下载完、没选中的格子不盖暗影；选中的盖着
		assertEquals(View.GONE, shadow(skinGrid, 1));
		skinGrid.performItemClick(null, 1, 1);
		// The selected cell is shaded and the previously selected built-in cell is not.
		assertEquals(View.VISIBLE, shadow(skinGrid, 1));
		assertEquals(View.GONE, shadow(skinGrid, 0));
		int pink = color(bar);
		assertNotEquals(yellow, pink);
		// Applying the skin also recolours the community bar in the MainActivity that is still
		// open.
		assertEquals(pink, color(communityBar));

		skins.findViewById(R.id.style).performClick();
		GridView styleGrid = grid(skins.getWindow().getDecorView(), StyleAdapter.class);
		download(styleGrid, 1, "主题下载成功");
		assertTrue(new File(ImagePathHelper.getPath("/theme/style"), "blue.zip").exists());
		styleGrid.performItemClick(null, 1, 1);
		int blue = color(communityBar);
		// The style's colour differs from both the pink skin and the default, so it really
		// overrides the skin.
		assertNotEquals(pink, blue);
		assertNotEquals(yellow, blue);
		assertEquals(blue, color(bar));

		// 回到内置的风格与皮肤
		styleGrid.performItemClick(null, 0, 0);
		// Going back to the built-in style restores the skin underneath it (pink), not the default
		// colour.
		assertEquals(pink, color(communityBar));
		skinGrid.performItemClick(null, 0, 0);
		assertEquals(yellow, color(communityBar));
		assertEquals(yellow, color(bar));
	}

	@Test
	public void aFailedDownloadLeavesTheSkinUnapplied() {
		SkinActivity skins = launch(SkinActivity.class, new Intent(app, SkinActivity.class));
		int before = color(skins.findViewById(R.id.title_bar));
		ForumServer.stop();
		GridView skinGrid = grid(skins.getWindow().getDecorView(), SkinGridAdapter.class);
		// The server is stopped, so downloading the third cell fails and leaves no zip behind.
		download(skinGrid, 2, "主题下载失败");
		assertFalse(new File(ImagePathHelper.getPath("/theme/skin"), "black.zip").exists());
		// 再点一次还是去下载，不会应用
		download(skinGrid, 2, "主题下载失败");
		assertEquals(before, color(skins.findViewById(R.id.title_bar)));
	}
}
