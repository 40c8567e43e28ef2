package unnamed;

import android.content.Context;
import android.widget.Gallery;

import com.torvivex.client.bean.AdBean;

import java.util.List;

/**
 * 广告画廊的适配器：与 GalleryAdapter 相同，无限循环显示广告图，可以自动翻页
 */
public class AdGalleryAdapter extends GalleryAdapter {

	public AdGalleryAdapter(Context context, List<AdBean> ads, Gallery gallery,
			float scale) {
		super(context, ads, gallery, scale);
	}
}
