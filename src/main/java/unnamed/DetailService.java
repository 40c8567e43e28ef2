/*
 * Loads one square picture's detail rows and records and submits the user's up or down vote. The
 * vote is saved locally under "digbury_" plus the picture id. Each later detail load copies that
 * saved value into every row's map, so the rows know a vote was already cast.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.torvivex.client.bean.SquareImgDetailBean;

import java.util.HashMap;
import java.util.List;

/**
 * 图片广场中一张图的详情（标题、内容、图片、来源、评论各为一行），以及顶、踩。
 * 自己的顶踩记在本地（"digbury_" + 图片 id），读详情时放进每行 map 的 "setDigBury"，一张图只能顶踩一次。
 * 结果：1 开始，4 List&lt;SquareImgDetailBean&gt;，2 失败。
 */
public class DetailService {
	/**
	 * One shared instance; setContext must be called before loadDetail or saveDigBury, because
	 * both read the stored context.
	 */
	private static DetailService instance = new DetailService();
	private Context context;

	public static DetailService getInstance() {
		return instance;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void loadDetail(Handler handler, final String id) {
		handler.sendEmptyMessage(1);
		new JsonRequestHelper.Call(context, handler, "api/pics/detail") {
			@Override
			Object parse(Object data) throws Exception {
				List<SquareImgDetailBean> list = JsonRequestHelper.list(data,
						SquareImgDetailBean.class);
				// The saved vote is read once per load and written into every row under
				// "setDigBury", so all rows of one picture carry the same value.
				String digBury = PrefsUtil.getString(context, "digbury_" + id);
				for (SquareImgDetailBean bean : list) {
					bean.getMap().put("setDigBury", digBury);
				}
				return list;
			}
		}.param("id", id).codes(2, 2, 2, 2, 2).start();
	}

	/**
	 * 记下并提交顶（digg）或踩（bury）
	 */
	public void saveDigBury(String id, String type) {
		// The local record is written before the request is sent, so the picture counts as voted
		// even if the background post later fails.
		PrefsUtil.putString(context, "digbury_" + id, type);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		params.put("type", type);
		JsonRequestHelper.postInBackground(context, "api/pics/vote", params);
	}
}
