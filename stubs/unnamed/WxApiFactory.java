/*
 * 替身：微信 SDK（libammsdk）的 WXAPIFactory，应用里改名为 WxApiFactory。
 */
package unnamed;

import android.content.Context;

public class WxApiFactory {

	/**
	 * Ignores appId and checkSignature.
	 */
	public static WxApi createApi(Context context, String appId, boolean checkSignature) {
		return new WxApi(context);
	}
}
