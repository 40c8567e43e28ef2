/*
 * Fills the home recommend area when AdManager posts a non-empty ad list on the handler's thread.
 */
package unnamed;

import android.view.View;

import com.torvivex.client.bean.AdBean;

import java.util.List;

/**
 * 首页推荐广告读好后：建画廊适配器（5:3 的大图，比例 0.6），显示推荐区和圆点
 */
class AdLoadCallback implements AdManager.Callback {

	final ForumFragment fragment;

	AdLoadCallback(ForumFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAdsLoaded(List<AdBean> ads) {
		// 0.6 is 3/5, the shape of the 5:3 image named above.
		fragment.adGalleryAdapter = new GalleryAdapter(fragment.recommendGallery.getContext(),
				ads, fragment.recommendGallery, 0.6f);
		fragment.recommendGallery.setAdapter(fragment.adGalleryAdapter);
		fragment.recommendLayout.setVisibility(View.VISIBLE);
		// One point per ad. deliver only posts non-empty lists, so there is at least one.
		fragment.updateAdPoints(ads.size());
	}
}
