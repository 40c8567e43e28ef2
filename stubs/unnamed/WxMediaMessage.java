/*
 * 替身：微信 SDK（libammsdk）的 WXMediaMessage（分享的消息），应用里改名为 WxMediaMessage。
 */
package unnamed;

public class WxMediaMessage {
	public String title;
	public String description;
	public byte[] thumbData;

	/**
	 * Ignores mediaObject, which the SDK keeps in the message.
	 */
	public WxMediaMessage(WxWebpageObject mediaObject) {
	}
}
