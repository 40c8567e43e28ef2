/*
 * 替身：微信 SDK（libammsdk）的 SendMessageToWX，应用里改名为 WxApiRequest。
 * SendMessageReq 的 scene：0 会话，1 朋友圈。
 */
package unnamed;

public class WxApiRequest {

	public static class SendMessageReq extends WxBaseReq {
		public String transaction;
		public WxMediaMessage message;
		public int scene;
	}
}
