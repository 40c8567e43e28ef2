/*
 * Lets a floor's reply button pass that floor and the reply box hint onward.
 */
package unnamed;

import com.torvivex.client.bean.ThreadDetailBean;

/**
 * 选中回复对象（某一楼），hint 为回复框的提示文字
 */
interface ReplyTargetListener {
	void onReplyTargetSet(ThreadDetailBean threadDetailBean, String hint);
}
