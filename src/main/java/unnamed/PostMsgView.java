/*
 * Drives the new-post page: initView wires the layout, optional location lookup and voice input,
 * setTheme and loadForumList fetch the board list, and the theme popup lets the user pick a board,
 * which sets fid and typeId. submitPost validates subject, content and fid, copies them into the
 * inherited postThread, marks the page as sending and hands everything to PostSender with
 * messageHandler, whose replies clear the sending state. The location text and picked images go
 * along with the post, and the picker and postDetailInfo survive recreation through saveState and
 * restoreState under matching keys.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.torvivex.client.activity.LocationActivity;
import com.torvivex.client.activity.LoginActivity;
import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.HomeChildren;
import com.torvivex.client.bean.PostDetailDataInfo;
import com.torvivex.client.config.TorvivexApplication;
import com.torvivex.client.view.MyListView;

import java.util.List;

/***
 * 发帖页面
 * 
 */
public class PostMsgView extends BasePostMsgView {

	/** 加载状态 **/
	private int loadState = 0;
	private View loadingView;
	private TextView loadErrorText;
	private TextView errorView;
	private View rootView = null;
	private TextView sendText;
	private LocationHelper locationHelper = null;
	private TextView locationText;
	/**
	 * When true, submitPost sends no location; set from the preference in initView and from the
	 * location page's delete flag.
	 */
	private boolean locationDisabled;
	private LocationReceiver locationReceiver = new LocationReceiver();
	private GridView picGallery = null;
	private PostImagePicker picker = null;
	/**
	 * Gates the board popup in onClick; the popup reads themes only when it is first built.
	 */
	boolean themesLoaded = false;
	List<HomeChildren> themes = null;
	private XunfeiVoiceInput xunfeiVoiceInput;
	private PostSender sender;
	private String fid = null;
	private String typeId = null;
	String plateName = null;
	private View sendLoading = null;
	/**
	 * Read by PostMsgHandler after success code 9: when true the activity is finished.
	 */
	boolean finishOnSuccess = false;
	private ThemeAdapter themeAdapter;
	/** 副板块列表 */
	PopupWindow subForumWindow;
	TextView themeText;
	PostDetailDataInfo postDetailInfo;
	/**
	 * Passed to ForumLoader in loadForumList, so the board-list result comes back through it.
	 */
	private Handler forumListHandler = new PostForumListHandler(this);

	/** 处理发帖结果消息回调的类 */
	protected Handler messageHandler = new PostMsgHandler(this);

	/**
	 * 显示地址
	 * 
	 * @param loc
	 */
	private void setLocationText(CharSequence loc) {
		// null and empty both clear the text and show the input hint; the underline is reapplied
		// on every call.
		if (loc != null && !"".equals(loc)) {
			locationText.setText(loc);
		} else {
			locationText.setText("");
			locationText.setHint(R.string.please_input_location);
		}
		locationText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
	}

	/**
	 * 显示"帖子类型"
	 */
	private void showThemeType() {
		// Only the first theme type is shown, and its id is kept in the view's tag.
		if (postDetailInfo != null && postDetailInfo.getThemetype() != null && postDetailInfo.getThemetype().size() > 0) {
			themeText.setVisibility(View.VISIBLE);
			themeText.setOnClickListener(this);
			themeText.setText(postDetailInfo.getThemetype().get(0).getTypeName());
			themeText.setTag(postDetailInfo.getThemetype().get(0).getTypeId());
		}
	}

	/**
	 * Disabling the send button while sending blocks a second tap; hideSending, called by
	 * PostMsgHandler, undoes both changes.
	 */
	private void showSending() {
		sending = true;
		sendText.setEnabled(false);
		sendLoading.setVisibility(View.VISIBLE);
	}

	final void hideSending() {
		sending = false;
		sendText.setEnabled(true);
		sendLoading.setVisibility(View.GONE);
	}

	final void clearInput() {
		subjectEdit.setText("");
		contentEdit.setText("");
		picker.clear();
	}

	/**
	 * 显示副板块列表
	 */
	private void showSubForumPopup() {
		View view = LayoutInflater.from(context).inflate(R.layout.sub_forum_pop_win, null);
		ListView subForumList = (ListView) view.findViewById(R.id.sub_forum_list);
		subForumList.setAdapter(themeAdapter);
		subForumList.setOnItemClickListener(new SubForumItemClickListener(this));
		// Width matches the theme row and the list is placed just under it: getLocationInWindow
		// gives the row's top-left and its height is added to y, e.g. a row at (0, 240) with
		// height 60 shows the list at (0, 300).
		subForumWindow = new PopupWindow(view, themeText.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		subForumWindow.setBackgroundDrawable(new BitmapDrawable());
		int[] location = new int[2];
		themeText.getLocationInWindow(location);
		subForumWindow.showAtLocation((View) activity.findViewById(R.id.post_msg_view), Gravity.TOP | Gravity.LEFT, location[0], location[1]
				+ themeText.getHeight());
		subForumWindow.update();
	}

	/**
	 * -1 means no board has been picked in the popup yet; ThemeAdapter then marks the row matching
	 * plateName and fid instead.
	 */
	int selectedIndex = -1;
	PopupWindow themePopup = null;
	MyListView listView = null;
	int counter = 0;
	ListView themeListView = null;

	/**
	 * 显示板块菜单
	 */
	private void showThemePopup() {
		View theView = rootView.findViewById(R.id.post_theme_layout);
		// Built once and reused; later calls only refresh and reshow it, so the adapter keeps the
		// themes list given at first creation.
		if (themePopup == null) {
			// Height fills the space below the theme row minus 50dp, e.g. root 1200px, row bottom
			// 300px and density 2 give 1200 - 300 - 100 = 800px.
			int windowHeight = (int) (rootView.getHeight() - theView.getBottom() - 50 * context.getResources().getDisplayMetrics().density);
			themePopup = new PopupWindow(context);
			themePopup.setWidth(theView.getWidth());
			themePopup.setHeight(windowHeight);
			themeListView = new ListView(context);
			themeListView.setPadding(10, 0, 10, 20);
			themeListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, windowHeight));
			themeListView.setDivider(new BitmapDrawable());
			themeListView.setDividerHeight(2);
			themeListView.setBackgroundResource(R.drawable.write_post_forum_theme_bg);
			ThemeAdapter adapter = new ThemeAdapter(themes);
			themeListView.setAdapter(adapter);
			// The adapter is also the click listener, so a pick updates fid, typeId and the row
			// text and dismisses this popup.
			themeListView.setOnItemClickListener(adapter);
			themeListView.setSelector(R.drawable.common_list_bg_selector);
			themeListView.setDivider(context.getResources().getDrawable(R.drawable.write_post_forum_theme_div));
			themeListView.setDividerHeight(2);
			themePopup.setContentView(themeListView);
			themePopup.setBackgroundDrawable(new BitmapDrawable());
			themePopup.setFocusable(true);
			themePopup.setOutsideTouchable(false);
		}
		themePopup.update();
		themePopup.showAsDropDown(theView, 0, 0);
	}

	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result reaches the image picker first, whatever the request code.
		picker.onActivityResult(requestCode, resultCode, data);
		// 313 is the code startLoginForResult uses in onClick; a successful return hides the error
		// and hint views and re-initialises the sender.
		if (resultCode == Activity.RESULT_OK && requestCode == 313) {
			errorView.setVisibility(View.GONE);
			loadErrorText.setVisibility(View.GONE);
			hintText.setVisibility(View.GONE);
			initSender();
		} else if (resultCode == Activity.RESULT_OK && requestCode == 600) {
			// 600 matches the LocationActivity request in onClick; the delete flag wins and clears
			// the location, an empty address leaves the current text, and a missing address shows
			// the hint.
			String loc = data.getStringExtra("adress");
			locationDisabled = data.getBooleanExtra("delete", false);
			if (locationDisabled) {
				setLocationText("");
			} else if (!"".equals(loc)) {
				setLocationText(loc);
			}
		}
	}

	/**
	 * 初始化布局 xunfeiVoice--语音识别
	 * 
	 */
	public void initView(Context cxt, View viewLayout) {
		// Runs before anything below reads context or activity.
		super.attach(cxt);
		// Location lookup starts only when the stored preference is exactly "yes"; fixes arrive in
		// LocationReceiver.
		if ("yes".equals(PrefsUtil.getString(context, "location"))) {
			locationDisabled = false;
			locationHelper = new LocationHelper(context, locationReceiver);
			locationHelper.start();
		} else
			locationDisabled = true;
		rootView = viewLayout;
		backButton = (ImageView) rootView.findViewById(R.id.post_back);
		// The back button stays hidden until setTheme shows it.
		backButton.setVisibility(View.GONE);
		backButton.setOnClickListener(this);
		sendText = (TextView) rootView.findViewById(R.id.post_send_tv);
		sendText.setOnClickListener(this);
		rootView.findViewById(R.id.post_content_voice_iv).setOnClickListener(this);
		locationText = (TextView) rootView.findViewById(R.id.post_add_location_tv);
		setLocationText("");
		locationText.setOnClickListener(this);
		titleBar = rootView.findViewById(R.id.post_title_bar);
		titleBar.setOnClickListener(this);
		themeText = (TextView) rootView.findViewById(R.id.post_theme_tv);
		rootView.findViewById(R.id.post_theme_layout).setOnClickListener(this);
		subjectEdit = (EditText) rootView.findViewById(R.id.post_title_et);
		contentEdit = (EditText) rootView.findViewById(R.id.post_content_et);
		picGallery = (GridView) rootView.findViewById(R.id.post_add_pic_gallery);
		picker = new PostImagePicker();
		picker.init(activity, picGallery);
		sendLoading = rootView.findViewById(R.id.post_send_loading);
		sendLoading.setVisibility(View.GONE);
		sendLoading.setOnClickListener(this);
		loadingView = rootView.findViewById(R.id.post_msg_view);
		errorView = (TextView) rootView.findViewById(R.id.click_to_refresh);
		loadErrorText = (TextView) rootView.findViewById(R.id.click_to_refresh_text);
		hintText = (TextView) rootView.findViewById(R.id.login_hint);
		// On 64-bit builds the location row and voice button are hidden and xunfeiVoiceInput stays
		// null, which pauseVoiceInput, releaseVoiceInput and the voice click case all guard
		// against.
		if (TorvivexApplication.is64Bit) {
			locationText.setVisibility(View.GONE);
			rootView.findViewById(R.id.post_content_voice_iv).setVisibility(View.GONE);
		} else {
			xunfeiVoiceInput = new XunfeiVoiceInput(cxt, contentEdit);
		}
		ThemeManager.getInstance(context).register(this);
		onThemeChanged();
	}

	public void saveState(Bundle outState) {
		// The key must match the one restoreState reads.
		outState.putSerializable("postdatainfo", postDetailInfo);
		if (picker != null) {
			picker.saveState(outState);
		}
	}

	/**
	 * The forum list load starts before the fields are set. Its result arrives later through
	 * forumListHandler.
	 */
	public void setTheme(String plateName, String fid, String typeId) {
		loadForumList();
		this.fid = fid;
		this.typeId = typeId;
		this.plateName = plateName;
		themeText.setText(plateName);
		backButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onThemeChanged() {
		super.onThemeChanged();
	}

	public void restoreState(Bundle savedInstanceState) {
		System.out.println("PostMsgView------onRestoreInstanceState");
		if (picker != null) {
			picker.restoreState(savedInstanceState);
		}
		// postDetailInfo is replaced from the bundle, then showPostView fetches the sender again
		// and shows the theme type from it.
		postDetailInfo = (PostDetailDataInfo) savedInstanceState.getSerializable("postdatainfo");
		showPostView();
	}

	public void loadForumList() {
		ForumLoader loader = new ForumLoader(context);
		loader.load(forumListHandler);
	}

	/**
	 * 初始化
	 */
	public void initSender() {
		// initSender and showPostView both fetch and init the sender; submitPost needs one of them
		// to have run first.
		sender = PostSender.getInstance();
		sender.init(context);
	}

	public void showPostView() {
		sender = PostSender.getInstance();
		sender.init(context);
		loadingView.setVisibility(View.VISIBLE);
		showThemeType();
	}

	public void submitPost() {
		// After the in-progress check, an empty subject, empty content and missing fid each stop
		// with a toast; only exact empty strings are rejected, so spaces pass.
		if (sending) {
			messageHandler.sendEmptyMessage(1);
		} else if ("".equals(subjectEdit.getText().toString())) {
			showLongToast(R.string.subject_hint);
		} else if ("".equals(contentEdit.getText().toString())) {
			showLongToast(R.string.message_hint);
		} else if (fid == null || "".equals(fid)) {
			showLongToast(R.string.choose_theme);
		} else {
			postThread.setSubject(subjectEdit.getText().toString());
			postThread.setMessage(contentEdit.getText().toString());
			postThread.setFid(fid);
			postThread.setTypeid(typeId);
			// showSending runs before send so the page is already marked busy when messageHandler
			// gets a reply.
			showSending();
			if (locationDisabled) {
				sender.send(messageHandler, postThread, postDetailInfo, picker, picker.getImages(), null);
			} else {
				sender.send(messageHandler, postThread, postDetailInfo, picker, picker.getImages(), locationText.getText());
			}
		}
	}

	@Override
	public void onClick(View view) {
		// The base class handles the leave-confirmation buttons first; their ids match none of the
		// cases below.
		super.onClick(view);
		switch (view.getId()) {
		case R.id.click_to_refresh:
			if (loadState == 0) {
				errorView.setVisibility(View.GONE);
				loadErrorText.setVisibility(View.GONE);
				initSender();
			} else if (loadState == 1) {
				errorView.setVisibility(View.GONE);
				loadErrorText.setVisibility(View.GONE);
				handleBack();
			} else {
				startLoginForResult(313);
			}
			break;
		case R.id.load_layout:
			initSender();
			break;
		case R.id.login_hint:
			startLoginForResult(313);
			break;
		case R.id.post_title_bar:
			KeyboardUtil.hide(context, view);
			break;
		case R.id.post_back:
			handleBack();
			break;
		case R.id.post_send_tv:
			KeyboardUtil.hide(context, view);
			// An empty stored user id opens the login page with request code 101 instead of
			// sending.
			if ("".equals(PrefsUtil.getUserId(context))) {
				Intent intent = new Intent(context, LoginActivity.class);
				((Activity) context).startActivityForResult(intent, 101);
				playLeftTransition();
			} else {
				submitPost();
			}
			break;
		case R.id.post_theme_layout:
			// Until themesLoaded is true the board list is unavailable, so only a toast is shown.
			if (themesLoaded) {
				KeyboardUtil.hide(context, view);
				showThemePopup();
			} else {
				Toast.makeText(context, "还没有获取到板块列表信息", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.post_content_voice_iv:
			if (!TorvivexApplication.is64Bit) {
				xunfeiVoiceInput.show(rootView);
			}
			break;
		case R.id.post_add_location_tv:
			Intent intent = new Intent(context, LocationActivity.class);
			// The result comes back as request 600 in handleActivityResult.
			activity.startActivityForResult(intent, 600);
			playLeftTransition();
			break;
		case R.id.theme_type:
			showSubForumPopup();
			break;
		}
	}

	public void pauseVoiceInput() {
		if (xunfeiVoiceInput != null) {
			xunfeiVoiceInput.pauseRecognizer();
		}
	}

	public void releaseVoiceInput() {
		// Statistics are flushed even when voice input is absent.
		StatisticsUtil.flush();
		if (xunfeiVoiceInput != null) {
			xunfeiVoiceInput.releaseRecognizer();
		}
	}

	/**
	 * 定位监听
	 */
	class LocationReceiver implements BDLocationListener {

		private LocationReceiver() {
		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null location or a null address both give the error toast and leave the lookup
			// running.
			if (location != null) {
				String address = location.getAddrStr();
				if (address == null) {
					Toast.makeText(context, R.string.get_location_error, Toast.LENGTH_SHORT).show();
				} else {
					// Literal "null" pieces are removed from the address, e.g. "nullMain St"
					// becomes "Main St"; the helper stops after the first usable address.
					if (address.contains("null")) {
						address = address.replace("null", "").trim();
					} else {
						address = address.trim();
					}
					setLocationText(address);
					locationHelper.stop();
				}
			} else {
				Toast.makeText(context, R.string.get_location_error, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onReceivePoi(BDLocation location) {

		}

	}

	/**
	 * Holds the row's views in the view tag so getView looks them up once per inflated row.
	 */
	public final class ThemeViewHolder {

		public TextView nameText;
		public ImageView selectMark;
	}

	class ThemeAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
		List<HomeChildren> items = null;

		@Override
		public int getCount() {
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return items != null ? items.get(position) : new Object();
		}

		@Override
		public long getItemId(int index) {
			// Every row reports id 0; clicks rely on position instead.
			return 0;
		}

		@Override
		public View getView(int index, View view, ViewGroup group) {
			if (view == null) {
				ThemeViewHolder holder = new ThemeViewHolder();
				view = LayoutInflater.from(context).inflate(R.layout.post_theme_item_layout, null);
				holder.nameText = (TextView) view.findViewById(R.id.theme_item_name);
				holder.selectMark = (ImageView) view.findViewById(R.id.theme_item_select_mark);
				holder.selectMark.setVisibility(View.GONE);
				view.setTag(holder);
			}
			ThemeViewHolder holder = (ThemeViewHolder) view.getTag();

			HomeChildren home = items.get(index);
			// Selection is set twice: first by selectedIndex, then, while nothing has been picked
			// yet, overwritten by matching this row's title and fid against the current plateName
			// and fid.
			if (selectedIndex == index) {
				holder.selectMark.setSelected(true);
				holder.nameText.setSelected(true);
			} else {
				holder.selectMark.setSelected(false);
				holder.nameText.setSelected(false);
			}

			if (null != fid && null != plateName && selectedIndex == -1) {
				if (plateName.equals(home.getTitle()) && fid.equals(home.getFid())) {
					holder.selectMark.setSelected(true);
					holder.nameText.setSelected(true);
				} else {
					holder.selectMark.setSelected(false);
					holder.nameText.setSelected(false);
				}
			}

			int node = home.getNode();
			// Rows with node 0 show no mark and are ignored by onItemClick, so they cannot be
			// picked.
			if (node > 0) {
				holder.selectMark.setVisibility(View.VISIBLE);
			} else {
				holder.selectMark.setVisibility(View.GONE);
			}
			String space = "";
			// Indent is node - 1 steps of eight non-breaking spaces, which Html.fromHtml keeps. E.g.
			// node 3 gives 16 spaces, and node 0 or 1 gives none.
			for (int i = 1; i < node; i++) {
				space += "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
			}
			String text = space + home.getTitle();
			// Leaf rows get a bracketed label before the HTML-decoded title: one for type "sub",
			// another for an empty type; other types keep the plain title.
			if (!home.isHasChild()) {
				String type = home.getType();
				if ("sub".equals(type)) {
					Spanned span = Html.fromHtml(home.getTitle());
					text = space + "[子版块]" + span.toString();
				} else if ("".equals(type)) {
					Spanned span = Html.fromHtml(home.getTitle());
					text = space + "[主题分类]" + span.toString();
				}
			}
			// The whole line is decoded again so the &nbsp; indent becomes spaces before it is
			// shown.
			Spanned span = Html.fromHtml(text);
			holder.nameText.setText(span.toString());
			return view;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			HomeChildren home = items.get(position);
			// Only rows with node above zero change the board: selectedIndex, the shown path, fid
			// and typeId are updated before the popup closes.
			if (home.getNode() > 0) {
				selectedIndex = position;
				themeText.setText(home.getPath());
				fid = home.getFid();
				typeId = home.getTypeid();
				themeListView.setSelection(position);
				themePopup.dismiss();
			}
		}

		public ThemeAdapter(List<HomeChildren> list) {
			items = list;
		}
	}

}
