package unnamed;

/**
 * 通知 id 的基数（升级与推送的通知在此基础上各加偏移）
 */
public class BaseConfig {
	/**
	 * 0x1000 is 4096; the offsets added for each notification kind must not overlap.
	 */
	public static final int NOTIFY_ID_BASE = 0x1000;
}
