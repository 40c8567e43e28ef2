/*
 * Loads ad lists per position key, caches them in memory and hands them to a Callback through a
 * Handler. The reading-page ads and click recording go through JsonRequestHelper instead. init
 * must be called first, because every request uses the stored context.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.torvivex.client.bean.AdBean;
import com.torvivex.client.bean.AdListBean;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 广告：首页（位置 "2"）和帖子页（位置 "1"）的广告画廊、社区阅读页的广告，以及点击统计。
 * 读过的广告按位置留在内存里，clear 为 true 时重新读取。
 */
public class AdManager {
	private static AdManager instance = new AdManager();
	private Context context;
	/**
	 * Keyed by position. An entry is written only after a fetch returns non-null data, and it can
	 * be an empty list, which is later served from cache with no callback.
	 */
	private HashMap<String, List<AdBean>> ads = new HashMap<String, List<AdBean>>();

	/**
	 * 有广告时在 handler 所在的线程回调（首页的 AdLoadCallback、帖子页的 AdLoadListener 实现它）
	 */
	public interface Callback {
		void onAdsLoaded(List<AdBean> ads);
	}

	public static AdManager getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
	}

	/**
	 * @param handler 创建在主线程的 Handler，用来把结果送回主线程
	 * @param pos 广告位置
	 */
	public void loadAds(final Handler handler, boolean clear, final String pos,
			final Callback callback) {
		List<AdBean> cached = ads.get(pos);
		// With clear false and a cached list there is no network call. The callback is still
		// posted through the handler, so it never runs inside loadAds itself.
		if (!clear && cached != null) {
			deliver(handler, cached, callback);
			return;
		}
		final Context ctx = context;
		new Thread() {
			@Override
			public void run() {
				try {
					String body = JsonRequestHelper.get(ctx, "api/ads",
							Collections.singletonMap("pos", pos));
					AdListBean list = JsonRequestHelper.bean(JsonRequestHelper.data(body),
							AdListBean.class);
					// Null data leaves the cache unchanged and sends no callback. Request or parse
					// errors are caught below with the same result.
					if (list.getData() != null) {
						ads.put(pos, list.getData());
						deliver(handler, list.getData(), callback);
					}
				} catch (Exception e) {
					// 读不到广告时画廊保持隐藏
					e.printStackTrace();
				}
			}
		}.start();
	}

	private void deliver(Handler handler, final List<AdBean> list, final Callback callback) {
		// Empty lists are dropped here, so Callback implementations always receive at least one
		// ad.
		if (list.size() > 0) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					callback.onAdsLoaded(list);
				}
			});
		}
	}

	/**
	 * 社区阅读页的广告。结果：4 AdListBean，失败 2。
	 */
	public void loadAd(Handler handler) {
		// All five failure codes are 2, so every kind of failure reports 2. Success uses the
		// default 4 given in the comment above.
		new JsonRequestHelper.BeanCall(context, handler, "api/ads/read", AdListBean.class)
				.codes(2, 2, 2, 2, 2).start();
	}

	/**
	 * 记一次广告点击，不关心结果
	 */
	public void recordClick(String adID) {
		// Runs in the background. No handler is involved, so the caller never hears the outcome.
		JsonRequestHelper.postInBackground(context, "api/ads/click",
				Collections.singletonMap("adID", adID));
	}
}
