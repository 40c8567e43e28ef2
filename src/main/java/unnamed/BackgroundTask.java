package unnamed;

/**
 * 后台任务：start 时在新线程里调用回调的 doInBackground，结果由回调自己通过 Handler 送回主线程
 *
 * @param <P> 参数类型
 * @param <Pr> 进度类型
 * @param <R> 结果类型
 */
class BackgroundTask<P, Pr, R> {

	interface TaskCallback<P, Pr, R> {
		R doInBackground(BackgroundTask<P, Pr, R> task, P[] params) throws Exception;
	}

	private TaskCallback<P, Pr, R> callback;

	public void setCallback(TaskCallback<P, Pr, R> callback) {
		this.callback = callback;
	}

	public void start(final P... params) {
		new Thread() {
			@Override
			public void run() {
				try {
					// The returned result is dropped; the callback must pass it on itself.
					callback.doInBackground(BackgroundTask.this, params);
				} catch (Exception e) {
					// Exceptions are only logged; the caller is not told.
					e.printStackTrace();
				}
			}
		}.start();
	}
}
