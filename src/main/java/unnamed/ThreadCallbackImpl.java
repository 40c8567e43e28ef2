package unnamed;

/**
 * 帖子详情页的回调：点某楼的回复即回复该楼
 */
class ThreadCallbackImpl extends ReplyTargetCallback implements ThreadCallback {

	ThreadCallbackImpl(ThreadDetailController controller) {
		super(controller);
	}
}
