/*
 * Fetches today's horoscope list for the twelve signs and sends 1 before the request. The list is
 * parsed into beans and delivered as 4.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.torvivex.client.bean.StartDetailBean;

/**
 * 今日的十二星座运势，按白羊到双鱼的顺序。结果：1 开始，4 List&lt;StartDetailBean&gt;，2 失败。
 */
public class FortuneService {
	private Context context;

	public FortuneService(Context context) {
		this.context = context;
	}

	public void load(Handler handler) {
		handler.sendEmptyMessage(1);
		new JsonRequestHelper.Call(context, handler, "api/horoscope") {
			@Override
			Object parse(Object data) throws Exception {
				return JsonRequestHelper.list(data, StartDetailBean.class);
			}
		}.codes(2, 2, 2, 2, 2).start();
	}
}
