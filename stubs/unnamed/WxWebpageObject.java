/*
 * 替身：微信 SDK（libammsdk）的 WXWebpageObject（分享的网页），应用里改名为 WxWebpageObject。
 */
package unnamed;

public class WxWebpageObject {
	public String webpageUrl;
}
