/*
 * Builds a tabbed community screen of up to three pages (read, life, resource) in a ViewPager,
 * each present only when CommunitySettings enables it. A cursor image under the tabs slides to the
 * selected tab. attachView wires things in a fixed order: tab visibility and count, cursor size
 * from that count, the pages, then the default tab. Tab clicks go through showTab, which moves the
 * pager and calls selectTab, while swipes reach selectTab through PageChangeListener. selectTab
 * recolours the tabs, creates a page's presenter the first time its tab is chosen and animates the
 * cursor. selectedTab always records the tab the cursor sits under.
 */
package unnamed;

import android.content.Context;
import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivex.client.activity4648.R;

import java.util.ArrayList;

public class CommunityPage extends BasePage {

	public View rootView = null;
	private View titleBarView = null;
	private TextView titleTextView = null;
	private ViewPager viewPager = null;

	private ImageView cursorView = null;
	boolean loaded = false;
	CommunityData data = null;
	private ResourceListLoader resourceListLoader = null;
	View readView = null;
	ViewGroup lifeView = null;
	ViewGroup resourceView = null;

	CommunityReadView readPresenter = null;
	CommunityLifeFragment lifePresenter = null;
	private PlazaPage resourcePresenter = null;

	private TextView readTab;
	private TextView lifeTab;
	private TextView resourceTab;

	private int tabWidth;
	private int offset = 0;
	/**
	 * Field initializers run while tabWidth and offset are still 0, so both slide values are 0
	 * until initCursor recomputes them.
	 */
	int slideUnit = offset * 2 + tabWidth;
	int slideDouble = slideUnit * 2;

	/**
	 * Replaced by updateTabVisibility and then kept in step by moveCursor.
	 */
	int selectedTab = R.id.read;
	/**
	 * Number of enabled tabs, counted by updateTabVisibility. initCursor divides the screen width
	 * by it.
	 */
	private int tabCount = 0;

	/**
	 * Tab ids in pager order: position i of the adapter is tabIds[i]. showTab and onPageSelected
	 * rely on this to map between ids and positions.
	 */
	ArrayList<Integer> tabIds = new ArrayList<Integer>();

	/**
	 * Every tab is reset to the unselected colour before the chosen one is highlighted. Each
	 * presenter is created and loaded only on its tab's first selection and then kept, so later
	 * visits do not reload.
	 */
	private void selectTab(int id) {
		readTab.setTextColor(context.getResources().getColor(
				R.color.theme_title_unselect));
		lifeTab.setTextColor(context.getResources().getColor(
				R.color.theme_title_unselect));
		resourceTab.setTextColor(context.getResources().getColor(
				R.color.theme_title_unselect));

		switch (id) {
		case R.id.read: {
			readTab.setTextColor(context.getResources().getColor(
					R.color.theme_title_select));
			if (readPresenter == null) {
				readPresenter = new CommunityReadView();
				readPresenter.initView(context, readView);
				readPresenter.reload();
			}
			break;
		}
		case R.id.life: {
			lifeTab.setTextColor(context.getResources().getColor(
					R.color.theme_title_select));
			if (lifePresenter == null) {
				lifePresenter = new CommunityLifeFragment();
				lifePresenter.initView(context, lifeView);
				lifePresenter.loadData();
			}
			break;
		}
		case R.id.resource: {
			resourceTab.setTextColor(context.getResources().getColor(
					R.color.theme_title_select));
			if (resourcePresenter == null) {
				resourcePresenter = new PlazaPage();
				resourcePresenter.init(context, resourceView);
				resourcePresenter.loadData();
			}
			break;
		}
		}

		// moveCursor reads the previous selectedTab to pick the animation and then stores the new
		// id, so selectedTab must not change before this call.
		moveCursor(id);
	}

	/**
	 * 根据开关显示tab标签.
	 */
	private void updateTabVisibility() {
		// Tabs are checked from resource back to read, so selectedTab ends on the first enabled
		// tab in pager order, where the cursor starts. For example, with life and resource enabled
		// it ends on life. tabCount is only ever incremented, so this is meant to run once per
		// instance.
		if (CommunitySettings.isResourceEnabled(context)) {
			tabCount++;
			resourceTab.setVisibility(View.VISIBLE);
			resourceTab.setText(CommunitySettings.getResourceTitle(context));
			selectedTab = R.id.resource;
		} else {
			resourceTab.setVisibility(View.GONE);
		}

		if (CommunitySettings.isLifeEnabled(context)) {
			tabCount++;
			lifeTab.setVisibility(View.VISIBLE);
			lifeTab.setText(CommunitySettings.getLifeTitle(context));
			selectedTab = R.id.life;
		} else {
			lifeTab.setVisibility(View.GONE);
		}

		if (CommunitySettings.isReadEnabled(context)) {
			tabCount++;
			readTab.setVisibility(View.VISIBLE);
			readTab.setText(CommunitySettings.getReadTitle(context));
			selectedTab = R.id.read;
		} else {
			readTab.setVisibility(View.GONE);
		}
	}

	/**
	 * Pages and tabIds are appended together in the same read, life, resource order, keeping pager
	 * positions and ids aligned.
	 */
	private void setupPages() {
		ArrayList<View> pages = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(context);

		if (CommunitySettings.isReadEnabled(context)) {
			readView = inflater.inflate(R.layout.plaza_view, null);
			pages.add(readView);
			tabIds.add(R.id.read);
		}

		if (CommunitySettings.isLifeEnabled(context)) {
			lifeView = (ViewGroup) inflater.inflate(
					R.layout.community_life_layout, null);
			pages.add(lifeView);
			tabIds.add(R.id.life);
		}

		if (CommunitySettings.isResourceEnabled(context)) {
			resourceView = (ViewGroup) inflater.inflate(
					R.layout.community_res_layout, null);
			pages.add(resourceView);
			tabIds.add(R.id.resource);
		}

		GuidePagerAdapter pagerAdapter = new GuidePagerAdapter(pages);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new PageChangeListener());
	}

	/**
	 * Cursor width and tabWidth are both screen width divided by tabCount. For example, 1080
	 * pixels with 3 tabs gives 360, so slideUnit is 360 and slideDouble 720: the x positions of
	 * the second and third tabs. offset stays 0, so the cursor starts at the left edge.
	 */
	private void initCursor() {
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) cursorView
				.getLayoutParams();
		param.width = activity.getWindowManager().getDefaultDisplay().getWidth()
				/ tabCount;
		cursorView.setLayoutParams(param);

		tabWidth = activity.getWindowManager().getDefaultDisplay().getWidth()
				/ tabCount;
		offset = 0;
		slideUnit = offset * 2 + tabWidth;
		slideDouble = slideUnit * 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursorView.setImageMatrix(matrix);
	}

	/**
	 * Each animation runs from the old tab's x to the new tab's x. With two tabs the positions are
	 * only 0 and slideUnit, whichever pair is enabled. That is why the tabCount == 2 branches use
	 * slideUnit where three tabs use slideDouble. For example, with read and resource enabled,
	 * read to resource animates from 0 to slideUnit.
	 */
	private void moveCursor(int tabId) {
		if (tabId == selectedTab) {
			// 当前选中 不做处理
		} else {
			Animation animation = null;
			switch (tabId) {
			case R.id.read: {
				if (selectedTab == R.id.life
						|| (tabCount == 2 && selectedTab == R.id.resource)) {
					// 从"生活圈"跳转
					// 或者从"资源"切换
					animation = new TranslateAnimation(slideUnit, 0, 0, 0);
				} else if (selectedTab == R.id.resource && tabCount == 3) {
					// 从"资源"切换
					animation = new TranslateAnimation(slideDouble, 0, 0, 0);
				}

				break;
			}
			case R.id.life: {
				if (selectedTab == R.id.read) {
					// 从"信息"切换
					animation = new TranslateAnimation(offset, slideUnit, 0, 0);
				} else if (selectedTab == R.id.resource && tabCount == 3) {
					// 从"资源"切换
					animation = new TranslateAnimation(slideDouble, slideUnit,
							0, 0);
				} else if (selectedTab == R.id.resource && tabCount == 2) {
					// 从"资源" 切换到 "信息"
					animation = new TranslateAnimation(slideUnit, 0, 0, 0);
				}
				break;
			}
			case R.id.resource: {
				if (selectedTab == R.id.read && tabCount == 3) {
					// 从"信息"切换
					animation = new TranslateAnimation(offset, slideDouble, 0,
							0);
				} else if ((selectedTab == R.id.life
						|| selectedTab == R.id.read) && tabCount == 2) {
					// 从"生活圈"切换
					// 从"信息"切换
					animation = new TranslateAnimation(offset, slideUnit, 0, 0);
				} else if (selectedTab == R.id.life && tabCount == 3) {
					// 从"生活圈"跳转
					animation = new TranslateAnimation(slideUnit, slideDouble,
							0, 0);
				}
				break;
			}
			}

			selectedTab = tabId;
			// setFillAfter keeps the cursor drawn at the end point, but the view itself never
			// moves, so every animation starts from an explicit x rather than the current
			// position.
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursorView.startAnimation(animation);
		}
	}

	/**
	 * idx stays 0 when tabId is not among the enabled tabs.
	 */
	private void showTab(int tabId) {
		int idx = 0;
		for (int i = 0; i < tabIds.size(); ++i) {
			if (tabIds.get(i) == tabId) {
				idx = i;
				break;
			}
		}
		// When the page actually changes, setCurrentItem fires onPageSelected, which already runs
		// selectTab. The call below then only recolours the tabs, because moveCursor finds
		// selectedTab already matching and the presenter already exists.
		viewPager.setCurrentItem(idx);
		selectTab(tabId);
	}

	/**
	 * 初始化
	 */
	public void attachView(Context context, View view) {
		super.attach(context);

		// Clears the stored current URL before the screen is built.
		PrefsUtil.saveCurrentUrl(context, "");

		rootView = view;
		this.titleBarView = rootView.findViewById(R.id.community_title_bar);
		// The bar is hidden, though onThemeChanged still colours it.
		this.titleBarView.setVisibility(View.GONE);

		this.titleTextView = (TextView) rootView
				.findViewById(R.id.community_title_text);
		this.titleTextView.setText(CommunitySettings.getCommunityTitle(this.context));

		this.readTab = (TextView) rootView.findViewById(R.id.read);
		this.readTab.setOnClickListener(this);

		this.lifeTab = (TextView) rootView.findViewById(R.id.life);
		this.lifeTab.setOnClickListener(this);

		this.resourceTab = (TextView) rootView.findViewById(R.id.resource);
		this.resourceTab.setOnClickListener(this);

		// Must run before initCursor, which divides by the tabCount set here.
		this.updateTabVisibility();

		this.cursorView = (ImageView) rootView.findViewById(R.id.community_cursor);
		this.initCursor();

		this.viewPager = (ViewPager) rootView.findViewById(R.id.fling_view);
		this.setupPages();

		// The setting holds 0, 1 or 2 for read, life or resource. Any other value is passed to
		// showTab unchanged, as if it were a view id.
		int tabId = CommunitySettings.getDefaultTab(this.context);
		switch (tabId) {
		case 0:
			tabId = R.id.read;
			break;
		case 1:
			tabId = R.id.life;
			break;
		case 2:
			tabId = R.id.resource;
			break;
		}

		this.showTab(tabId);

		// Registering makes the theme manager call onThemeChanged on later theme switches, and the
		// direct call applies the current colours now. release undoes the registration.
		themeManager.register(this);
		this.onThemeChanged();
	}

	@Override
	public void onThemeChanged() {
		super.onThemeChanged();

		// Colours are looked up by name from the current theme.
		int c = themeManager.getColor(context, "titlebar_back");
		this.titleBarView.setBackgroundColor(c);

		c = themeManager.getColor(context, "titlebar_title_text");
		this.titleTextView.setTextColor(c);
	}

	public void release() {
		themeManager.unregister(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.read: {
			// Clicking the tab that is already selected does nothing. super.onClick still runs for
			// every click.
			if (selectedTab != R.id.read) {
				showTab(R.id.read);
			}

			break;
		}
		case R.id.life: {
			if (selectedTab != R.id.life) {
				showTab(R.id.life);
			}
			break;
		}
		case R.id.resource: {
			if (selectedTab != R.id.resource) {
				showTab(R.id.resource);
			}

			break;
		}
		}

		super.onClick(v);
	}

	class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// position indexes tabIds, which setupPages filled in the same order as the pages.
			int id = tabIds.get(position);
			selectTab(id);
		}

	}

}
