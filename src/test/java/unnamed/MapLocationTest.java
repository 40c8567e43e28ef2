/*
 * Robolectric tests of the map page and the location picker. The map page is opened through a geo:
 * view intent that the package manager resolves. With a fix set, the tests check two markers and
 * the route choices. When the fix or the coordinates are missing or malformed, they check the
 * failure toast, a single marker and a page that finishes itself. The picker tests check three
 * cases: picking the listed place returns it with delete false and saves "yes"; the delete button
 * returns delete true and saves "no"; and backing out without a fix returns an empty address.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.torvivex.client.activity.LocationActivity;
import com.torvivex.client.activity.MapActivity;
import com.torvivex.client.activity4648.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * 地图和选位置：商家详情的“地图”以 geo:纬度,经度 打开地图页，标出商家和自己，选择路线方式；
 * 发帖、回复的位置栏打开选位置页，选自己的位置或删除位置
 */
public class MapLocationTest extends JobFlowTest {

	/** 像 LocationHelper.openMap 那样：ACTION_VIEW geo:纬度,经度，交给系统找能打开的界面 */
	Intent geo(String where) {
		// The where string is added unchecked, so malformed values reach the activity as they are.
		// Resolving through the package manager also shows that the manifest lets MapActivity
		// handle geo: URIs, which the assert checks before the intent is pinned to that class.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + where));
		ResolveInfo handler = app.getPackageManager().resolveActivity(intent, 0);
		assertEquals(MapActivity.class.getName(), handler.activityInfo.name);
		return intent.setClassName(app, handler.activityInfo.name);
	}

	static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.title_text)).getText().toString();
	}

	@Test
	public void theMapMarksThePlaceAndMeAndOffersTheWaysThere() {
		// With a fix set, the map gets a marker for the device as well as the place from the
		// intent, hence the two overlays below.
		setFix(23.12, 113.26);
		MapActivity map = launch(MapActivity.class, geo("23.135,113.27"));
		assertEquals(app.getString(R.string.local_navigation), title(map));
		MapView view = map.findViewById(R.id.local_map_view);
		View ways = map.findViewById(R.id.send);
		waitFor("both marks", () -> view.getOverlays().size() == 2);
		// The route button is clickable only once the device position is known; in the no-fix test
		// it stays unclickable.
		assertTrue(ways.isClickable());

		View choice = map.findViewById(R.id.local_map_navi_select);
		ways.performClick();
		// The route button shows the choice panel. Choosing walking hides the panel again and asks
		// for a route.
		assertEquals(View.VISIBLE, choice.getVisibility());
		map.findViewById(R.id.local_map_navi_walking).performClick();
		assertEquals(View.GONE, choice.getVisibility());
		// 这里没有路线服务：答“没有结果”
		waitFor("the route answer", () -> app.getString(R.string.sorry_had_found_nothing).equals(toast()));
	}

	@Test
	public void withoutAFixOrWithABadPlaceTheMapSaysSo() {
		MapActivity map = launch(MapActivity.class, geo("23.135,113.27"));
		waitFor("the failed fix", () -> app.getString(R.string.get_location_error).equals(toast()));
		// Without a fix, only the place marker from the intent is drawn.
		assertEquals(1, ((MapView) map.findViewById(R.id.local_map_view)).getOverlays().size());
		assertFalse(map.findViewById(R.id.send).isClickable());

		// create() runs only onCreate, which is enough to see the page finish itself on bad
		// coordinates. A pair of names without numbers, a single number and an intent with no data
		// all end in finishing.
		Activity bad = Robolectric.buildActivity(MapActivity.class, geo("广州塔,珠江")).create().get();
		assertTrue(bad.isFinishing());
		assertTrue(ShadowToast.showedToast(app.getString(R.string.sj_location_error)));
		// 没有逗号分开经纬度也一样
		assertTrue(Robolectric.buildActivity(MapActivity.class, geo("23.135")).create().get().isFinishing());
		Activity none = Robolectric.buildActivity(MapActivity.class, new Intent(app, MapActivity.class)).create().get();
		assertTrue(none.isFinishing());
	}

	@Test
	public void theLocationPickerReturnsMyPlaceOrDeletesIt() {
		// LAT and LON give the fix whose place, PLACE, the picker lists as its single row.
		setFix(LAT, LON);
		// 像 PostMsgView 和帖子底栏那样打开（请求码 600，不带参数）
		LocationActivity picker = launch(LocationActivity.class, new Intent(app, LocationActivity.class));
		assertEquals(app.getString(R.string.mylocation), title(picker));
		ListView places = picker.findViewById(R.id.mylocation_poi_list);
		waitFor("my place", () -> places.getAdapter() != null && places.getAdapter().getCount() == 1);
		View mine = places.getAdapter().getView(0, null, places);
		assertEquals(PLACE, ((TextView) mine.findViewById(R.id.location_poi_detail)).getText().toString());
		// Tapping the row finishes the picker at once with RESULT_OK and the address under
		// "adress". The default of true in the delete check makes the assert fail if that extra is
		// missing.
		places.performItemClick(mine, 0, 0);
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals(PLACE, shadowOf(picker).getResultIntent().getStringExtra("adress"));
		assertFalse(shadowOf(picker).getResultIntent().getBooleanExtra("delete", true));
		// The picker also records in preferences whether a location is attached: "yes" here, "no"
		// after a delete.
		assertEquals("yes", PrefsUtil.getString(app, "location"));

		LocationActivity again = launch(LocationActivity.class, new Intent(app, LocationActivity.class));
		// On this page the send button removes the location.
		again.findViewById(R.id.send).performClick();
		assertTrue(again.isFinishing());
		assertTrue(shadowOf(again).getResultIntent().getBooleanExtra("delete", false));
		assertEquals("no", PrefsUtil.getString(app, "location"));
	}

	@Test
	public void withoutAFixThePickerListsNothingAndBackReturnsNoPlace() {
		LocationActivity picker = launch(LocationActivity.class, new Intent(app, LocationActivity.class));
		waitFor("the failed fix", () -> app.getString(R.string.get_location_error).equals(toast()));
		ListView places = picker.findViewById(R.id.mylocation_poi_list);
		assertTrue(places.getAdapter() == null || places.getAdapter().getCount() == 0);
		// Once the fix fails, the loading layout is hidden and the list stays empty.
		assertEquals(View.GONE, picker.findViewById(R.id.load_layout).getVisibility());

		// Back still returns RESULT_OK, with an empty address and delete false, so callers see "no
		// place" rather than a cancel.
		picker.findViewById(R.id.btn_left).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals("", shadowOf(picker).getResultIntent().getStringExtra("adress"));
		assertFalse(shadowOf(picker).getResultIntent().getBooleanExtra("delete", true));
	}
}
