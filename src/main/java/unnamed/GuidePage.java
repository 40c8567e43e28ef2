/*
 * Shows a three-screen introduction in a ViewPager, which it installs as the activity's whole
 * content view. Only the third screen reacts to a tap, which opens MainActivity, and selecting
 * that screen shows a toast prompting the tap. showGuide registers the page with ThemeManager and
 * applies the theme once right away.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.torvivex.client.activity.MainActivity;
import com.torvivex.client.activity4648.R;

import java.util.ArrayList;

public class GuidePage extends BasePage {
	public GuidePage(Context context) {
		super.attach(context);
	}

	public void showGuide() {
		LayoutInflater mInflater = LayoutInflater.from(context);
		ArrayList<View> pageViews = new ArrayList<View>();

		View view1 = mInflater.inflate(R.layout.torvivex_lib_guide_1, null);
		pageViews.add(view1);
		View view2 = mInflater.inflate(R.layout.torvivex_lib_guide_2, null);
		pageViews.add(view2);
		View view3 = mInflater.inflate(R.layout.torvivex_lib_guide_3, null);
		// Only this screen gets the page as its click listener, so a tap on the first two screens
		// does nothing.
		view3.findViewById(R.id.guide_view_3).setOnClickListener(this);
		pageViews.add(view3);

		ViewGroup main = (ViewGroup) mInflater.inflate(R.layout.torvivex_lib_guide, null);
		ViewPager page = (ViewPager) main.findViewById(R.id.guide_view);
		activity.setContentView(main);

		GuidePagerAdapter adapter = new GuidePagerAdapter(pageViews);
		page.setAdapter(adapter);
		GuidePageChangeListener listener = new GuidePageChangeListener();
		page.setOnPageChangeListener(listener);
		ThemeManager.getInstance(context).register(this);
		onThemeChanged();
	}

	public void unregister() {
		AccountManager.getInstance().unregister(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Both checks run on every click after super.onClick; the left button goes back as if the
		// system back key were pressed.
		if (v.getId() == R.id.guide_view_3) {
			startPage(context, MainActivity.class);
		}
		if (v.getId() == R.id.guide_left) {
			activity.onBackPressed();
		}
	}

	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int index) {
			// The indexes follow the order in which showGuide added the views; pages 0 and 1 need
			// no action.
			switch (index) {
			case 0:
				break;
			case 1:
				break;
			case 2:
				Toast.makeText(context, R.string.torvivex_lib_click_to_home, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
}
