/*
 * 替身：微信 SDK（libammsdk）的 BaseResp，应用里改名为 WxBaseResp。
 * errCode：0 成功，-2 用户取消，-4 拒绝。
 */
package unnamed;

public abstract class WxBaseResp {
	public int errCode;
}
