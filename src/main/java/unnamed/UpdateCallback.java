package unnamed;

import java.io.File;

/**
 * UpdateTask 的结果，在主线程回调
 */
public interface UpdateCallback {
	/** 开始下载安装包 */
	void onUpdateStart();

	/** 下载进度：总字节数、已下载字节数 */
	void onUpdateProgress(long length, long readLength);

	/** 安装包已下载 */
	void onUpdateSuccess(File apk);

	/** 下载失败 */
	void onUpdateFailed();

	/** 检查到新版本：弹出升级对话框 */
	void onNewVersionFound();

	/** 异常已上报，重新打开应用 */
	void onOpenNewApplication();
}
