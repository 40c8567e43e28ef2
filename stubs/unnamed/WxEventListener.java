/*
 * 替身：微信 SDK（libammsdk）的 IWXAPIEventHandler，应用里改名为 WxEventListener。
 */
package unnamed;

public interface WxEventListener {
	void onReq(WxBaseReq req);

	void onResp(WxBaseResp resp);
}
