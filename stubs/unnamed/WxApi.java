/*
 * 替身：微信 SDK（libammsdk）的 IWXAPI，应用里改名为 WxApi。
 * 这里没有微信 SDK：sendRequest 把要分享的标题和网址用 ACTION_SEND 交给装在本机的微信
 * （com.tencent.mm），没有微信时不发。handleIntent 不处理任何意图，不回调 onResp。
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public class WxApi {
	private static final String WEIXIN_PACKAGE = "com.tencent.mm";
	// 0x21020001，支持分享到朋友圈的最低版本
	private static final int TIMELINE_SUPPORTED = 553779201;

	private final Context context;

	WxApi(Context context) {
		this.context = context;
	}

	public boolean registerApp(String appId) {
		return true;
	}

	public boolean handleIntent(Intent intent, WxEventListener listener) {
		return false;
	}

	public int getSupportedVersion() {
		// Always returns this fixed value, whichever WeChat is installed, unlike the SDK, which
		// reports the installed WeChat's supported API version.
		return TIMELINE_SUPPORTED;
	}

	public boolean sendRequest(WxBaseReq req) {
		if (!(req instanceof WxApiRequest.SendMessageReq)) {
			return false;
		}
		WxMediaMessage message = ((WxApiRequest.SendMessageReq) req).message;
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setPackage(WEIXIN_PACKAGE);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, message.title);
		intent.putExtra(Intent.EXTRA_TEXT, message.description);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (intent.resolveActivity(context.getPackageManager()) == null) {
			return false;
		}
		context.startActivity(intent);
		return true;
	}
}
