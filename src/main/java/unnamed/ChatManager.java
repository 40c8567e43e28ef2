package unnamed;

import android.content.Context;

/**
 * 聊天（融云 IM）的前端。这里没有 IM 服务：融云替身 io.rong.app.RongBaseContext 的 connect 交到这里，
 * 有登录时保存的 ry_token 就算连上；没有服务送来消息，未读数为 0。
 */
public class ChatManager {
	private static ChatManager instance = new ChatManager();

	private boolean connected = false;

	public static ChatManager getInstance() {
		return instance;
	}

	/**
	 * 没有 IM 服务，不需要准备什么
	 */
	public void init(Context context) {
	}

	/**
	 * 用登录时保存的 ry_token 连接；没有令牌时不连接
	 */
	public void connect(Context context) {
		// Any saved token other than the empty one counts as connected; nothing is contacted.
		connected = !"".equals(PrefsUtil.getString(context, "ry_token"));
	}

	public void disconnect(Context context) {
		connected = false;
	}

	/**
	 * 退出登录：断开并清掉聊天账号
	 */
	public void logout(Context context) {
		disconnect(context);
		// Disconnects first, so isConnected is already false when the account data is cleared.
		PrefsUtil.clearImInfo(context);
	}

	public boolean isConnected() {
		return connected;
	}

	public static int getUnreadCount() {
		// Always 0, because no messages ever arrive.
		return 0;
	}
}
