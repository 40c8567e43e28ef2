/*
 * Post-page header ad callback: each delivery builds a fresh gallery adapter, shows the gallery
 * and starts auto-scroll on the given handler.
 */
package unnamed;

import android.os.Handler;
import android.view.View;

import com.torvivex.client.bean.AdBean;

import java.util.List;

/**
 * 帖子页头部广告读好后：建画廊适配器（6:1 的横幅，比例 1/6），显示画廊并自动翻页
 */
class AdLoadListener implements AdManager.Callback {

	final PostDetailAdapter adapter;
	private final Handler handler;

	AdLoadListener(PostDetailAdapter adapter, Handler handler) {
		this.adapter = adapter;
		this.handler = handler;
	}

	@Override
	public void onAdsLoaded(List<AdBean> ads) {
		// 头部重新绑定时换新适配器，旧的停止翻页
		if (adapter.adGalleryAdapter != null) {
			adapter.adGalleryAdapter.stopAutoScroll();
		}
		adapter.adGalleryAdapter = new GalleryAdapter(adapter.adGallery.getContext(), ads,
				adapter.adGallery, 1f / 6);
		adapter.adGallery.setAdapter(adapter.adGalleryAdapter);
		adapter.adGallery.setVisibility(View.VISIBLE);
		// Auto-scroll starts only after setAdapter, so it drives the adapter already attached to
		// the gallery.
		adapter.adGalleryAdapter.startAutoScroll(handler);
	}
}
