package unnamed;

/**
 * 回复结果：与 ReplySendHandler 相同的处理
 */
class ReplyResultHandler extends ReplySendHandler {

	ReplyResultHandler(ThreadDetailController threaddetailcontroller) {
		super(threaddetailcontroller);
	}
}
