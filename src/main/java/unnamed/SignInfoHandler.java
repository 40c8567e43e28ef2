/*
 * Applies the replies of SignPage's sign-info requests by writing directly into the page's
 * package-private fields. Failure codes hide the loading view and show a toast, or, for codes 6
 * and 8, turn signEnabled off and show a hint dialog. Code 4101 marks the page signed, records the
 * current time for the logged-in user and swaps the sign form for the signed flag. Code 4100 fills
 * the emoticon grid and phrase box for a new sign-in. Code 8196 sets signed from the todaySignin
 * field.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.EmotBean;
import com.torvivex.client.bean.SignPostParamBean;

class SignInfoHandler extends Handler {
	final SignPage page;
	
	SignInfoHandler(SignPage signPage) {
		page = signPage;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 5: //网络异常
			page.hideLoading();
			page.showShortToast(R.string.no_net_and_check);
			break;
		case 7: //获取签到信息失败
			page.hideLoading();
			// Code 7 carries a ready-made message string in msg.obj, which is shown as it is.
			String data = (String) msg.obj;
			page.showShortToast(data);
			break;
		case 6: //发生异常
			page.hideLoading();
			page.signEnabled = false;
			page.showHintDialog(R.string.no_sign_function_yet);
			break;
		case 8://无签到插件
			page.hideLoading();
			page.signEnabled = false;
			page.showHintDialog(R.string.no_sign_function_yet);
			break;
		case 1:
			page.showLoading();
			break;
		case 2:
			page.showLoadError();
			break;
		case 4101:
			page.hideLoading();
			//如果今天已签，则隐藏签到布局
			page.sendButton.setTextColor(page.context.getResources().getColor(R.color.common_text_color));
			page.signed = true;
			page.signParam = (SignPostParamBean) msg.obj;
			String now = String.valueOf(System.currentTimeMillis());
			PrefsUtil.saveSignTime(page.context, PrefsUtil.getLoginData(page.context).getUsername(), now);
			page.signFlag.setVisibility(View.VISIBLE);
			page.signLayout.setVisibility(View.GONE);
			//显示签到信息
			Spanned msgStr = Html.fromHtml(page.signParam.getMessage());
			page.signInfo.setText(msgStr.toString());
			break;
		case 4100:
			page.hideLoading();
			page.signed = false;
			page.signParam = (SignPostParamBean) msg.obj;
			
			page.signLayout.setVisibility(View.VISIBLE);
			//表情列表
			page.emots = page.signParam.getEmots();
			// Precondition: emots is non-empty, because get(0) throws on an empty list. The first
			// emoticon becomes the default choice, which matches SignPage's initial selectedIndex
			// of 0.
			page.selectedEmotId = page.emots.get(0).getQdxq();
			page.emotAdapter = new EmoticonGridAdapter(page.context, page.emots, page.emotGrid);
			page.emotGrid.setAdapter(page.emotAdapter);
			page.emotGrid.setOnItemClickListener(page.new EmotItemClickListener());
			
			//默认显示第一个短语
			if (page.signParam.getFastReply().size() > 0) {
				page.sayWordEdit.setText(page.signParam.getFastReply().get(0));
			}
			//显示签到信息
			page.signInfo.setText(Html.fromHtml(page.signParam.getMessage()).toString());
			break;
		case 8196:
			page.hideLoading();
			page.sendButton.setTextColor(page.context.getResources().getColor(R.color.common_text_color));
			page.signParam = (SignPostParamBean) msg.obj;
			//今日未签到
			if ("0".equals(page.signParam.getTodaySignin())) {
				page.signed = false;
				break;
			}
			page.signed = true;
			PrefsUtil.saveSignTime(page.context, PrefsUtil.getLoginData(page.context).getUsername(), String.valueOf(System.currentTimeMillis()));
			page.signInfo.setText(Html.fromHtml(page.signParam.getMessage()).toString());
			break;
		}
		
	}
}
