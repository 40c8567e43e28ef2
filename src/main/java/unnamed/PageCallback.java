/*
 * Callback for opening another thread by id and title.
 */
package unnamed;

/**
 * 在帖子详情页里打开另一个帖子
 */
interface PageCallback {
	void openPushedThread(String id, String title);
}
