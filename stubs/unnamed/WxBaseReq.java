/*
 * 替身：微信 SDK（libammsdk）的 BaseReq，应用里改名为 WxBaseReq。
 */
package unnamed;

public abstract class WxBaseReq {
}
