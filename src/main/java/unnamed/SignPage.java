/*
 * Drives a daily sign-in screen. attach sets the layout and wires the views, and loadSignInfo asks
 * SignService for today's state, with the reply going to infoHandler. The send button either signs
 * in directly or posts the chosen emoticon and phrase, with the reply going to signHandler. Both
 * handlers write the shared fields signParam, signed, signEnabled, emots and selectedEmotId, which
 * onClick reads to decide what to do. Emoticon choice is shown by toggling tagged marker views in
 * the grid. A popup lists quick phrases that fill the text box. Login uses request code 506, after
 * which handleActivityResult reloads the sign info.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.EmotBean;
import com.torvivex.client.bean.SignPostParamBean;

import java.util.List;

public class SignPage extends BasePage {

	GridView emotGrid;
	EditText sayWordEdit;
	TextView signInfo;
	TextView signFlag;
	
	//签到表情adapter
	EmoticonGridAdapter emotAdapter = null;
	/**
	 * Kept as a field so the item listener inside showPatternPopup can dismiss it; each call
	 * replaces it with a new popup.
	 */
	PopupWindow patternPopup = null;
	
	SignPostParamBean signParam; //签到类
	
	/**
	 * Set by the handlers from server replies; while it is true, send only shows a toast.
	 */
	boolean signed = false; //今日是否已签到
	/**
	 * Cleared by SignInfoHandler for codes 6 and 8, and nothing in this class sets it back, so
	 * send is refused from then on.
	 */
	boolean signEnabled = true; //是否启用签到功能
	
	List<EmotBean> emots; //表情列表
	
	/**
	 * The qdxq value of the chosen emoticon, which submitSign sends as imgId.
	 */
	String selectedEmotId;
	
	/**
	 * Grid position whose marker is visible; it starts at 0 because SignInfoHandler preselects the
	 * first emoticon.
	 */
	private int selectedIndex = 0;//表情背景选中位置
	
	LinearLayout signLayout;
	
	//发送按钮
	TextView sendButton = null;
	
	//签到信息handler
	public Handler infoHandler = new SignInfoHandler(this);
	
	//签到返回handler
	public Handler signHandler = new SignResultHandler(this);
	
	//表情列表项监听器实现类
	class EmotItemClickListener implements AdapterView.OnItemClickListener {
		//点击表情 更新图标
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Markers are found by a tag equal to their grid position. The old marker is hidden
			// before the new one is shown, so moving from 0 to 3 hides the tag-0 marker and shows
			// the tag-3 marker.
			ImageView oldView = (ImageView) parent.findViewWithTag(selectedIndex);
			oldView.setVisibility(View.GONE);
			
			selectedEmotId = emots.get(position).getQdxq();
			ImageView selected = (ImageView) parent.findViewWithTag(position);
			selected.setVisibility(View.VISIBLE);
			selectedIndex = position;
		}
	}
	
	//快捷短语视图
	class PatternAdapter extends BaseAdapter {
		private List<String> patterns;
		public PatternAdapter(List<String> patterns) {
			this.patterns = patterns;
		}

		@Override
		public int getCount() {
			return this.patterns.size();
		}

		@Override
		public Object getItem(int position) {
			return this.patterns.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PatternViewHolder holder = null;
			// Recycled rows reuse the holder stored in their tag, so only new rows pay for
			// inflating the layout and calling findViewById.
			if (null == convertView) {
				holder = new PatternViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.sign_pattern_item, null);
				holder.patternText = (TextView) convertView.findViewById(R.id.sign_pattern);
				convertView.setTag(holder);
			} else {
				holder = (PatternViewHolder) convertView.getTag();
			}
			String pattern = patterns.get(position);
			holder.patternText.setText(pattern);
			return convertView;
		}

		public final class PatternViewHolder {
			public TextView patternText;
		}
	}
	
	/**
	 * Builds a full-window popup with a single OK button. Both the OK button and the dialog
	 * background send clicks to this page's onClick, where only the OK button's id has a case, and
	 * that case calls goBack.
	 */
	void showHintDialog(int msg) {
		View layout = LayoutInflater.from(context).inflate(R.layout.btn1_dialog_layout, null);
		LinearLayout dialog = (LinearLayout) layout.findViewById(R.id.btn1_dialog_layout);
		dialog.setOnClickListener(this);
		TextView okButton = (TextView) layout.findViewById(R.id.btn1_dialog_button_ok);
		okButton.setText(R.string.ok);
		
		TextView contentView = (TextView) layout.findViewById(R.id.btn1_dialog_content);
		TextView titleView = (TextView) layout.findViewById(R.id.btn1_dialog_title);
		titleView.setText(R.string.hint_dialog_title);
		contentView.setText(msg);
		popupWindow = new PopupWindow(layout,LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation((View) activity.findViewById(R.id.title_bar), Gravity.CENTER_HORIZONTAL, 0, 0);
		popupWindow.update();
		okButton.setOnClickListener(this);
	}
	
	//显示快捷短语选择框
	void showPatternPopup(final List<String> patterns) {
		View view = LayoutInflater.from(context).inflate(R.layout.sign_pattern_popwin, null);
		ListView  patternList = (ListView) view.findViewById(R.id.sign_pattern_list); 
		PatternAdapter adapter = new PatternAdapter(patterns);
		patternList.setAdapter( adapter);
		patternList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String pattern = patterns.get(position);
				sayWordEdit.setText(pattern);
				patternPopup.dismiss();
			}
			
		});
		
		// The width is the text box's current laid-out width, so the list matches it; it reads 0
		// if the box has not been laid out yet.
		int width = sayWordEdit.getWidth();
		
		patternPopup = new PopupWindow(view,width,LayoutParams.WRAP_CONTENT, true);
		patternPopup.setBackgroundDrawable(new BitmapDrawable());
		
		int[] location = new int[2];
		sayWordEdit.getLocationInWindow(location); 
		int x = location[0];
		int y = location[1];
		
		// Placed at the box's window position and shifted down by its height; for example, a box
		// at y 300 with height 80 puts the popup's top at 380.
		patternPopup.showAtLocation((View) activity.findViewById(R.id.today_say_word), Gravity.LEFT | Gravity.TOP, x, y+sayWordEdit.getHeight());
		patternPopup.update();
	}
	
	//Activity返回结果回调
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a login started from the hint link with code 506 that returns RESULT_OK hides the
		// hint and reloads; a cancelled login leaves the screen unchanged.
		if(resultCode == Activity.RESULT_OK 
				&& requestCode == 506) {
			hintText.setVisibility(View.GONE);
			loadSignInfo();
		}
	}

	
	@Override
	public void attach(Context context) {
		super.attach(context);
		// setContentView must come before every findViewById below, because they look up views in
		// this new layout.
		activity.setContentView(R.layout.sign_activity);
		emotGrid = (GridView) activity.findViewById(R.id.sign_grid);

		titleBar = activity.findViewById(R.id.title_bar);
		backButton = (ImageView) activity.findViewById(R.id.btn_left);
		backButton.setVisibility(View.VISIBLE);
		titleText = (TextView) activity.findViewById(R.id.title_text);
		titleText.setText(R.string.sign_page);
		backButton.setOnClickListener(this);
		
		signLayout = (LinearLayout) activity.findViewById(R.id.sign_layout);
		
		//右上角显示 签到按钮
		sendButton = (TextView) activity.findViewById(R.id.send);
		sendButton.setText(R.string.sign);
		sendButton.setTextColor(this.context.getResources().getColor(R.color.location_text_color));
		sendButton.setBackgroundResource(R.drawable.barbut_selector);
		sendButton.setOnClickListener(this);
		
		sayWordEdit = (EditText) activity.findViewById(R.id.today_say_word);
		sayWordEdit.setOnClickListener(this);
		
		signInfo = (TextView) activity.findViewById(R.id.sign_info);
		
		ImageView sayMoreView = (ImageView) activity.findViewById(R.id.today_say_word_more);
		sayMoreView.setOnClickListener(this);
		
		signFlag = (TextView) activity.findViewById(R.id.sign_flag);
		
		loadLayout = (LinearLayout) activity.findViewById(R.id.load_layout);
     	loadProgress = (ProgressBar) activity.findViewById(R.id.load_pb);
     	loadText = (TextView) activity
     			.findViewById(R.id.load_tv);
     	loadLayout.setOnClickListener(this);
     	
     	hintText = (TextView) activity.findViewById(R.id.login_hint);
		hintText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		hintText.setOnClickListener(this);
     	
		//添加到主题管理中
		ThemeManager.getInstance().register(this);
		// Applies the current theme right away instead of waiting for a later theme change.
		onThemeChanged();
	}
	
	//发表签到内容
	public void submitSign(String imgId, String content) {
		SignService service = new SignService(context);
		service.postSign(this.signHandler, imgId, content);
	}
	
	//加载签到信息
	public void loadSignInfo() {
		SignService service = new SignService(context);
		service.getSignInfo(this.infoHandler);
	}
	
	//没有魔板的直接签到
	public void signIn() {
		SignService service = new SignService(context);
		service.signIn(this.signHandler);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
			goBack();
			break;
		case R.id.send:
			//点击发送按钮
			KeyboardUtil.hide(context, v);
			// The checks run in order: feature disabled, already signed, info not yet loaded,
			// direct-sign plugin, then content length. The first check that matches ends the
			// click.
			if(!this.signEnabled) {
				showShortToast(R.string.no_sign_function_yet);
				return;
			}
			if(this.signed) {
				showShortToast(R.string.signed);
				sendButton.setTextColor(context.getResources().getColor(R.color.common_text_color));
				return;
			}
			if(null == signParam) {
				showShortToast(R.string.sign_msg_loading);
				return;
			}
			//无魔板签到
			if("ljdaka".equals(signParam.getPluginid())) {
				signIn();
				return;
			}
			//先验证内容
			String content = sayWordEdit.getEditableText().toString();
			// Content needs at least 3 characters, so "ab" is refused and "abc" is sent with the
			// selected emoticon.
			if(content == null || content.length() < 3) {
				showShortToast(R.string.please_input_wrod);
				return;
			}
			submitSign(selectedEmotId, content);
			break;
		case R.id.today_say_word_more:
			//弹出快捷短语
			if (null != this.signParam) {
				if (this.signParam.getFastReply().size() > 0) {
					showPatternPopup(this.signParam.getFastReply());
				} else {
					showShortToast(R.string.no_fastsign_set_yet);
				}
			}
			break;
		case R.id.btn1_dialog_button_ok:
			goBack();
			break;
		case R.id.login_hint: 
			this.startLoginForResult(506);
			break;
		}
	}	
}
