package unnamed;

/**
 * 帖子详情列表交给详情页的回调
 */
interface ThreadCallback extends ReplyTargetListener {
}
