/*
 * Runs update checks, APK downloads and crash reports, each on a new background thread, and posts
 * callbacks through a handler bound to the main looper. versionInfo is the shared step. It calls
 * api/update with the installed version code and saves the answer before returning it, so
 * checkUpdate and downloadApk both refresh the stored version info.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;

/**
 * 升级：检查新版本（api/update）、下载安装包、上报未捕获的异常（api/crash）。
 * 请求在后台线程里做，结果在主线程回调 UpdateCallback。
 */
public class UpdateTask {
	private Context context;
	private UpdateCallback callback;
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	public UpdateTask(Context context, UpdateCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	/**
	 * 版本信息：needUpdate 为 "true" 时有新版本，content 为更新说明，apkUrl 为安装包地址
	 */
	static JSONObject versionInfo(Context context) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("versionCode", String.valueOf(AppUtils.getVersionCode(context)));
		JSONObject data = (JSONObject) JsonRequestHelper.data(JsonRequestHelper.get(context,
				"api/update", params));
		// getString throws if needUpdate is missing, which ends the caller's thread in its catch
		// block. content is optional.
		PrefsUtil.saveVersionInfo(context, data.getString("needUpdate"), data.optString("content"));
		return data;
	}

	/**
	 * 有新版本时保存版本信息并提示升级
	 */
	public void checkUpdate() {
		new Thread() {
			@Override
			public void run() {
				try {
					// Failures, including a missing needUpdate, are only logged. No callback fires
					// when the check fails or when no update exists.
					if ("true".equals(versionInfo(context).getString("needUpdate"))) {
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								callback.onNewVersionFound();
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 下载新版本的安装包
	 */
	public void downloadApk() {
		// Runs synchronously on the caller's thread, unlike every other callback, which is posted
		// to the main looper.
		callback.onUpdateStart();
		new Thread() {
			@Override
			public void run() {
				try {
					// Asks the server again for the package address instead of using a stored one.
					String apkUrl = versionInfo(context).getString("apkUrl");
					final File apk = new File(ImagePathHelper.getPath("/download"), "torvivex.apk");
					JsonRequestHelper.download(apkUrl, apk, new JsonRequestHelper.Progress() {
						long lastPercent = -1;

						@Override
						public void onProgress(final long done, final long total) {
							// Posts at most once per whole percent. Example: with total 2000, done
							// 25 and 39 both give 1, so only the first is posted. A total of 0 or
							// less posts nothing and avoids dividing by zero.
							if (total <= 0 || done * 100 / total == lastPercent) {
								return;
							}
							lastPercent = done * 100 / total;
							mainHandler.post(new Runnable() {
								@Override
								public void run() {
									callback.onUpdateProgress(total, done);
								}
							});
						}
					});
					// Success is posted only after download returns without throwing.
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onUpdateSuccess(apk);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onUpdateFailed();
						}
					});
				}
			}
		}.start();
	}

	/**
	 * 上报异常，然后重新打开应用
	 */
	public void handleException(final Throwable throwable) {
		new Thread() {
			@Override
			public void run() {
				try {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("log", Log.getStackTraceString(throwable));
					JsonRequestHelper.post(context, "api/crash", params);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Outside the try block, so the app reopens whether or not the report got through.
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.onOpenNewApplication();
					}
				});
			}
		}.start();
	}
}
