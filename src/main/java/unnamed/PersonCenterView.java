/*
 * Drives the personal-centre page: the user header, a login or sign-in button, a chat entry, and
 * four tabs shown in a ViewPager with a sliding cursor under the tab strip. The constructor runs
 * initViews, which finds the views, then calls initCursor, initPages, selectTab(0) and
 * updateUnreadMark in that order. Both tab taps and page swipes go through selectTab. That method
 * moves the cursor and the pager, and it creates and loads each tab's panel the first time the tab
 * is shown. refreshUserState reads the stored auth and sign date to set loginState (0, 1 or 2),
 * and onClick uses that value to pick the screen the login button opens. Screens started with
 * request codes 101 and 506 lead onActivityResult to refresh that state.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivex.client.activity.IMInfoService;
import com.torvivex.client.activity.LoginActivity;
import com.torvivex.client.activity.PersonalInfoActivity;
import com.torvivex.client.activity.SetActivity;
import com.torvivex.client.activity.SignActivity;
import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.NoticeNumBean;

import io.rong.app.RongBaseContext;
import io.rong.app.activity.MainActivity;

import java.util.ArrayList;

public class PersonCenterView extends BasePage {

	View rootView = null;
	Button chatButton;

	ImageView settingButton = null;
	ImageView userIcon = null;
	TextView userNameView = null;
	TextView switchBgView = null;

	TextView sentPostView = null;
	TextView mySaveView = null;
	TextView myMessageView = null;
	TextView myTrackView = null;

	ViewPager contentPager = null;
	ImageView cursorView = null;
	private ImageView myMessageRight = null;

	private int cursorStart  = 0;
	private int cursorStep;
	/**
	 * cursorStep is still 0 when these initialisers run, so all three start at 0; initCursor
	 * recomputes them before any animation can use them.
	 */
	int cursorPos1 = cursorStart * 2 + cursorStep;
	int cursorPos2 = cursorPos1 * 2;
	int cursorPos3 = cursorPos1 * 3;
	/**
	 * Index of the tab the cursor currently rests under; animateCursorTo compares against it and
	 * updates it.
	 */
	int currentTab = 0;

	MyPostsPanel myPostsPanel = null;
	FavThreadListFragment favPanel = null;
	MyTracksPanel myTracksPanel = null;
	MyMessagesPanel myMessagesPanel = null;
	
	RelativeLayout postLayout , savedLayout, messageLayout, trackLayout;

	Button loginButton = null;
	/**
	 * 0 means logged out, 1 means logged in but not yet signed today, and 2 means signed today;
	 * set only through updateLoginState.
	 */
	int loginState = 0;

	ImageView unreadMark;

	/*
	 * 事件监听者
	 */
	private OnLoginStateListener loginStateListener;


	public PersonCenterView(Context context, View rootView,
			OnLoginStateListener listener) {
		super.attach(context);
		this.rootView = rootView;
		
		this.loginStateListener = listener;
		initViews();
	}

	/**
	 * Slides the cursor from the currentTab position to the tabIndex position, in pixels relative
	 * to its layout place. On a 1080 px screen the positions are 0, 270, 540 and 810, so moving
	 * from tab 1 to tab 3 animates from 270 to 810. tabIndex must be 0..3; any other value leaves
	 * animation null, and setFillAfter then throws.
	 */
	private void animateCursorTo(int tabIndex) {
		if (tabIndex != currentTab) {
			Animation animation = null;
			switch (tabIndex) {
			case 0:
				if (currentTab == 1) {
					animation = new TranslateAnimation(cursorPos1, 0, 0, 0);
				} else if (currentTab == 2) {
					animation = new TranslateAnimation(cursorPos2, 0, 0, 0);
				} else if (currentTab == 3) {
					animation = new TranslateAnimation(cursorPos3, 0, 0, 0);
				}
				break;
			case 1:
				if (currentTab == 0) {
					animation = new TranslateAnimation(cursorStart, cursorPos1, 0, 0);
				} else if (currentTab == 2) {
					animation = new TranslateAnimation(cursorPos2, cursorPos1, 0, 0);
				} else if (currentTab == 3) {
					animation = new TranslateAnimation(cursorPos3, cursorPos1, 0, 0);
				}
				break;
			case 2:
				if (currentTab == 0) {
					animation = new TranslateAnimation(cursorStart, cursorPos2, 0, 0);
				} else if (currentTab == 1) {
					animation = new TranslateAnimation(cursorPos1, cursorPos2, 0, 0);
				} else if (currentTab == 3) {
					animation = new TranslateAnimation(cursorPos3, cursorPos2, 0, 0);
				}
				break;
			case 3:
				if (currentTab == 0) {
					animation = new TranslateAnimation(cursorStart, cursorPos3, 0, 0);
				} else if (currentTab == 1) {
					animation = new TranslateAnimation(cursorPos1, cursorPos3, 0, 0);
				} else if (currentTab == 2) {
					animation = new TranslateAnimation(cursorPos2, cursorPos3, 0, 0);
				}
				break;
			}
			// currentTab is updated before the pager moves, so a nested selectTab coming back
			// through onPageSelected finds no change and skips a second animation.
			currentTab = tabIndex;
			animation.setFillAfter(true);// True:动画结束后图片停在动画结束位置
			animation.setDuration(300);
			cursorView.startAnimation(animation);
		}
	}
	
	/**
	 * Uses request code 101, the code onActivityResult answers by refreshing the user state.
	 */
	private void startForResult(Class target) {
		Intent i = new Intent(context, target);
		((Activity) context).startActivityForResult(i, 101);
		playLeftTransition();
	}

	/**
	 * Each panel is built and loaded only the first time its tab is shown; later visits only move
	 * the cursor and the pager.
	 */
	private void selectTab(int tabIndex) {
		animateCursorTo(tabIndex);
		
		contentPager.setCurrentItem(tabIndex);
		
		switch (tabIndex) {
		case 0:
			if (myPostsPanel == null) {
				myPostsPanel = new MyPostsPanel();
				myPostsPanel.init(context, postLayout);
				myPostsPanel.refreshPosts();
			}
			break;
		case 1:
			if (favPanel == null) {
				favPanel = new FavThreadListFragment();
				favPanel.init(context, savedLayout);
				favPanel.refreshFavs();
			}
			break;
		case 2:
			if (myMessagesPanel == null) {
				myMessagesPanel = new MyMessagesPanel(context, messageLayout);
				myMessagesPanel.refresh();
				
			}
			// Opening the messages tab always hides the unread marker and notifies the listener
			// with false, even when the panel already exists.
			setUnreadVisible(false);
			break;
		case 3:
			if (myTracksPanel == null) {
				myTracksPanel = new MyTracksPanel();
				myTracksPanel.init(context, trackLayout);
				myTracksPanel.refreshTracks();
			}
			break;
		}
	}
	
	/*
	 * 初始化四个tab页面
	 */
	private void initPages() {
		// The order of pageViews sets the pager indexes 0..3 that selectTab and the tab clicks
		// rely on.
		ArrayList<View> pageViews = new ArrayList<View>();

		LayoutInflater mInflater = LayoutInflater.from(context);
		postLayout = (RelativeLayout) mInflater
				.inflate(R.layout.my_post_thread_view, null);
		// Inflated separately from postLayout, so the posts and favourites tabs get two
		// independent view trees from the same layout.
		savedLayout = (RelativeLayout) mInflater
				.inflate(R.layout.my_post_thread_view, null);
		messageLayout = (RelativeLayout) mInflater
				.inflate(R.layout.person_center_mymessage_layout, null);
		trackLayout = (RelativeLayout) mInflater
				.inflate(R.layout.main_person_center_track, null);

		// 添加各个页面的视图
		pageViews.add(postLayout);
		pageViews.add(savedLayout);
		pageViews.add(messageLayout);
		pageViews.add(trackLayout);
		// 构建适配器
		GuidePagerAdapter mPagerAdapter = new GuidePagerAdapter(pageViews);
		// 设置适配器
		contentPager.setAdapter(mPagerAdapter);
	}

	/*
	 * 标记位置0、1、2、3分别表示原始位置0、滑动到1、滑动到2、滑动到3
	 */
	class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// 根据选中的页面，移动tab下方的指示箭头
			selectTab(position);
		}

	}

	/**
	 * State 0 also resets the icon and the name text; states 1 and 2 change only the button text,
	 * because refreshUserState has already set the name and the icon.
	 */
	private void updateLoginState(int state) {
		loginState = state;
		switch (loginState) {
		case 0:
			loginButton.setText(R.string.login);
			loadUserIcon();
			userNameView.setText("昵称");
			break;
		case 1:
			loginButton.setText(R.string.use_sign);
			break;
		case 2:
			loginButton.setText(R.string.use_signed);
			break;
		}
	}

	/*
	 * 初始化动画移动的箭头位置
	 */
	private void initCursor() {
		/* 让箭头宽度与tab一样 */
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cursorView.getLayoutParams();
		// The cast requires the cursor's parent to be a RelativeLayout. The cursor is made as wide
		// as one of the four tabs.
		lp.width = activity.getWindowManager().getDefaultDisplay().getWidth() / 4;
		cursorView.setLayoutParams(lp);

		cursorStep = activity.getWindowManager().getDefaultDisplay().getWidth() / 4;
		/* 获取屏幕的分辨率 */
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		cursorStart = 0;
		// Each tab position is a multiple of one quarter of the screen width; at 720 px these are
		// 180, 360 and 540.
		cursorPos1 = cursorStart * 2 + cursorStep;
		cursorPos2 = cursorPos1 * 2;
		cursorPos3 = cursorPos1 * 3;

		/* 设置初始位置 */
		Matrix matrix = new Matrix();
		// Places the cursor image at cursorStart (0) as its resting point under tab 0.
		matrix.postTranslate(cursorStart, 0);
		cursorView.setImageMatrix(matrix);
	}

	public void onActivityResult(int resultCode, int requestCode, Intent data,
			Handler h) {
		// Here the second argument must be 101 or 506, the request codes this class uses for
		// login, settings and signing; both cases refresh the same state.
		if (resultCode == Activity.RESULT_OK && requestCode == 101) {
			refreshUserState();
		} else if (resultCode == Activity.RESULT_OK
				&& requestCode == 506) {
			// 签到完成
			refreshUserState();
		}
	}


	public void setUserIcon(Bitmap bitmap) {
		// The default or loaded avatar is shown as a rounded bitmap.
		Bitmap bmp = BitmapUtil.toRoundedBitmap(context, bitmap, 180);
		userIcon.setImageBitmap(bmp);
	}

	/*
	 * 根据未读消息数目，刷新界面
	 */
	public void onNoticeNumLoaded(NoticeNumBean bean) {
		// A null bean leaves the marker as it was, but the user state is still refreshed.
		if(bean != null) {
			int postUnread = bean.getMypost();
			int messageUnread = bean.getPm();
			if(postUnread > 0 || messageUnread > 0) {
				setUnreadVisible(true);
			} else {
				setUnreadVisible(false);
			}
		}
		refreshUserState();
	}

	/**
	 * The listener must be non-null; it is notified on every call, even when visibility does not
	 * change.
	 */
	public void setUnreadVisible(boolean visible) {
		if (visible) {
			myMessageRight.setVisibility(View.VISIBLE);
		} else {
			myMessageRight.setVisibility(View.GONE);
		}
		loginStateListener.onStateChanged(visible);
	}

	public void initViews() {
		settingButton = (ImageView) rootView
				.findViewById(R.id.person_center_setting);
		settingButton.setOnClickListener(this);

		myMessageRight = (ImageView) rootView
				.findViewById(R.id.person_center_myMessage_right);

		userIcon = (ImageView) rootView
				.findViewById(R.id.person_center_user_icon);
		userIcon.setOnClickListener(this);

		userNameView = (TextView) rootView
				.findViewById(R.id.person_center_user_name);

		switchBgView = (TextView) rootView
				.findViewById(R.id.person_center_switch_bg);

		sentPostView = (TextView) rootView
				.findViewById(R.id.person_center_mySendedPost);
		sentPostView.setOnClickListener(this);

		mySaveView = (TextView) rootView.findViewById(R.id.person_center_mySave);
		mySaveView.setOnClickListener(this);

		myMessageView = (TextView) rootView
				.findViewById(R.id.person_center_myMessage);
		myMessageView.setOnClickListener(this);

		myTrackView = (TextView) rootView.findViewById(R.id.person_center_myTrack);
		myTrackView.setOnClickListener(this);

		contentPager = (ViewPager) rootView
				.findViewById(R.id.person_center_content_viewpager);

		contentPager.setOnPageChangeListener(new PageChangeListener());

		cursorView = (ImageView) rootView.findViewById(R.id.person_center_cursor);

		loginButton = (Button) rootView.findViewById(R.id.person_center_login_btn);
		loginButton.setOnClickListener(this);
		
		chatButton = (Button) rootView.findViewById(R.id.btn_mochat);
		// When chat is off the button is hidden but still gets a click listener; onClick hides it
		// again if it is somehow clicked.
		if (!AppConfig.chatEnabled) {
			chatButton.setVisibility(View.GONE);
		}
		chatButton.setOnClickListener(this);
		
		unreadMark = (ImageView) rootView.findViewById(R.id.unread_msg_mark);
		
		// initCursor must run before selectTab so that the cursor positions hold real pixel
		// values.
		initCursor();
		initPages();
		selectTab(currentTab);
		updateUnreadMark();

	}
	
	/**
	 * Driven by the chat unread count; this marker is separate from myMessageRight, which follows
	 * the notice counts.
	 */
	public void updateUnreadMark() {
		if (ChatManager.getUnreadCount() > 0) {
			unreadMark.setVisibility(View.VISIBLE);
		} else {
			unreadMark.setVisibility(View.GONE);
		}
	}

	/**
	 * Sets loginState from stored data. An empty or null auth gives 0. Otherwise the sign date is
	 * read under a key equal to the username: an empty value gives 1, a date that is today gives
	 * 2, and any other date gives 1.
	 */
	public void refreshUserState() {
		String auth = PrefsUtil.getAuth(context);
		if (auth == null || "".equals(auth)) {
			updateLoginState(0);
		} else {
			String username = PrefsUtil.getLoginData(context).getUsername();
			userNameView.setText(username);
			loadUserIcon();

			String signDate = PrefsUtil.getString(context,
					PrefsUtil.getLoginData(context).getUsername());

			if ("".equals(signDate)) {
				// The sign date not exists, shows signing actions.
				updateLoginState(1);
			} else {
				// The sign date exists.
				if (SignDateUtil.isToday(signDate)) {
					// Sign date is today.
					updateLoginState(2);
				} else {
					// Sign date is not today.
					updateLoginState(1);
				}
			}
		}
	}

	/**
	 * The default icon is always set first, so a logged-out user, or one still waiting for a
	 * download, sees it.
	 */
	public void loadUserIcon() {
		BitmapDrawable bd = (BitmapDrawable) context.getResources()
				.getDrawable(R.drawable.default_user_icon);
		Bitmap bitmap = bd.getBitmap();

		String auth = PrefsUtil.getAuth(context);
		if (auth == null || "".equals(auth)) {
			setUserIcon(bitmap);
		} else {
			setUserIcon(bitmap);

			String avtUrl = PrefsUtil.getString(context,
					"userinfo_avtUrl");
			if (!"".equals(avtUrl)) {
				ImageLoader iLoader = ImageLoader.getInstance();
				iLoader.init(context);
				// A non-null return is shown at once; otherwise the icon stays as the default
				// here, and UserIconCallback is handed this view.
				bitmap = iLoader.load(avtUrl, avtUrl, ImageLoader.ImageType.TYPE_0, null, 0, 0, 0,
						false, new UserIconCallback(this));
				if (bitmap != null) {
					setUserIcon(bitmap);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The base page handles the click first, and the switch below handles only this page's own
		// view ids.
		super.onClick(v);
		switch (v.getId()) {
		
		case R.id.btn_mochat:
			if (!AppConfig.chatEnabled) {
				chatButton.setVisibility(View.GONE);
			} else {
				// Only an empty auth string sends the user to login here; the chat connection is
				// dropped first.
				if (!AppConfig.chatEnabled || "".equals(PrefsUtil.getAuth(context))) {
					// 登录
					ChatManager.getInstance().disconnect(context);
					Intent intent = new Intent(context, LoginActivity.class);
					((Activity) context).startActivityForResult(intent,
							101);
					playLeftTransition();
					
				} else {
					// 已经登录
					String name = PrefsUtil
							.getString(context, "im_name");
					String token = PrefsUtil.getString(context,
							"im_token");
					String rytoken = PrefsUtil.getString(context,
							"ry_token");
					// If any of the three stored chat values is missing, all stored chat info is
					// cleared and the user must log in again.
					if (TextUtils.isEmpty(name) || TextUtils.isEmpty(token)
							|| TextUtils.isEmpty(rytoken)) {
						PrefsUtil.clearImInfo(context);
						// 登录
						Intent intent = new Intent(context, LoginActivity.class);
						((Activity) context).startActivityForResult(intent,
								101);
						playLeftTransition();
					} else {
						// Connects only when not already connected, then starts the info service
						// and opens the chat screen without waiting for the connection.
						if (!ChatManager.getInstance().isConnected()) {
							showShortToast("连接服务器...");
							RongBaseContext.getInstance().connect(activity, rytoken);
						}
						activity.startService(new Intent(activity,
								IMInfoService.class));

						Intent intent = new Intent(activity, MainActivity.class);
						activity.startActivity(intent);
					}
				}
			}
			break;
		case R.id.person_center_setting:
			// 去到设置界面
			startForResult(SetActivity.class);
			break;
		case R.id.person_center_user_icon:
			// 打开个人信息界面
			Intent intent = new Intent(context, PersonalInfoActivity.class);
			((Activity) context).startActivity(intent);
			playLeftTransition();
			break;
		case R.id.person_center_login_btn:
			switch (loginState) {
			case 0:
				// 未登录，打开登录界面
				Intent i = new Intent(context, LoginActivity.class);
				((Activity) context).startActivityForResult(i,
						101);
				playLeftTransition();
				break;
			case 1:
			case 2:
				String auth = PrefsUtil.getAuth(context);
				// Auth is checked again because it may have been cleared since loginState was last
				// set; in that case a tip is shown and nothing opens.
				if (auth == null || "".equals(auth)) {
					showShortToast(R.string.login_tip);
					return;
				}

				Intent signIntent = new Intent(context, SignActivity.class);
				((Activity) context).startActivityForResult(signIntent,
						506);
				playLeftTransition();
				break;
			}
			break;
		case R.id.person_center_mySendedPost:
			selectTab(0);
			break;
		case R.id.person_center_mySave:
			selectTab(1);
			break;
		case R.id.person_center_myMessage:
			selectTab(2);
			break;
		case R.id.person_center_myTrack:
			selectTab(3);
			break;
		}
	}

	/*
	 * 定义 Listener 方法
	 */
	public interface OnLoginStateListener {
		void onStateChanged(boolean visible);
	}
}
