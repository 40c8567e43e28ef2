package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.NoticeNumBean;

import java.util.List;

/**
 * 首页主控制器
 */
public class MainPageController extends BasePage {
    private List<View> pageViews = null;
    private FrameLayout contentLayout = null;

    private TextView focusTab;
    private TextView forumTab;
    private TextView communityTab;
    private TextView meTab;
    /**
     * 未读消息标志
     */
    private ImageView badgeView = null;
    private LayoutInflater inflater;
    private ViewGroup rootView;

    private View focusView;
    private View forumView;
    private View postView;
    private View communityView;
    private View meView = null;
    NoticeNumBean noticeNum = null;
    private ForumFragment focusController;
    private HomeForumPage forumController = null;
    PersonCenterView meController = null;
    private PostMsgView postController = null;
    private CommunityPage communityController;

    /**
     * 发帖按钮
     */
    private ImageView sendPostTab = null;
    /**
     * 当前页面
     */
    private int currentTab = -1;

    /**
     * Any login state change, whatever the flag, reloads forum favourites, but only once the forum
     * page exists.
     */
    private PersonCenterView.OnLoginStateListener meListener = new PersonCenterView.OnLoginStateListener() {

        @Override
        public void onStateChanged(boolean visible) {
            if (forumController != null) {
                forumController.loadFavorites();
            }
        }
    };

    public MainPageController(Context context) {
        super.attach(context);
    }

    /**
     * All five pages stay stacked in one FrameLayout, and tabs only toggle visibility, so each
     * page keeps its state. Needs inflater and contentLayout from initView.
     */
    private void addPages() {
        FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        focusView = inflater.inflate(R.layout.main_focus_layout, null);
        forumView = inflater.inflate(R.layout.main_forum_layout, null);
        postView = inflater.inflate(R.layout.post_layout, null);
        communityView = inflater.inflate(R.layout.community_center_layout, null);
        meView = inflater.inflate(R.layout.person_center_layout, null);

        contentLayout.addView(focusView, fParams);
        contentLayout.addView(forumView, fParams);
        contentLayout.addView(postView, fParams);
        contentLayout.addView(communityView, fParams);
        contentLayout.addView(meView, fParams);
    }

    /**
     * Tab numbers are 1 forum, 2 post, 3 community and 4 me; any other value, including 0, shows
     * focus. Selecting the current tab again does nothing. initView must have run first.
     */
    public void setCurrentTab(int type) {
        if (currentTab != type) {
            currentTab = type;
            // Everything is made visible and unselected first, then the switch hides all but the
            // chosen page.
            focusView.setVisibility(View.VISIBLE);
            forumView.setVisibility(View.VISIBLE);
            postView.setVisibility(View.VISIBLE);
            communityView.setVisibility(View.VISIBLE);
            meView.setVisibility(View.VISIBLE);

            focusTab.setSelected(false);
            forumTab.setSelected(false);
            sendPostTab.setSelected(false);
            communityTab.setSelected(false);
            meTab.setSelected(false);
            // Hides the soft keyboard so it does not stay open over the newly shown page.
            KeyboardUtil.hide(context, contentLayout);

            switch (type) {
                case 1:
                    // INVISIBLE rather than GONE keeps the hidden pages laid out.
                    forumView.setVisibility(View.VISIBLE);
                    focusView.setVisibility(View.INVISIBLE);
                    postView.setVisibility(View.INVISIBLE);
                    communityView.setVisibility(View.INVISIBLE);
                    meView.setVisibility(View.INVISIBLE);
                    forumTab.setSelected(true);
                    showForum();
                    break;
                case 2:
                    postView.setVisibility(View.VISIBLE);
                    focusView.setVisibility(View.INVISIBLE);
                    forumView.setVisibility(View.INVISIBLE);
                    communityView.setVisibility(View.INVISIBLE);
                    meView.setVisibility(View.INVISIBLE);
                    sendPostTab.setSelected(true);
                    showPost();
                    break;
                case 3:
                    communityView.setVisibility(View.VISIBLE);
                    focusView.setVisibility(View.INVISIBLE);
                    forumView.setVisibility(View.INVISIBLE);
                    postView.setVisibility(View.INVISIBLE);
                    meView.setVisibility(View.INVISIBLE);
                    communityTab.setSelected(true);
                    showCommunity();
                    break;
                case 4:
                    meView.setVisibility(View.VISIBLE);
                    focusView.setVisibility(View.INVISIBLE);
                    forumView.setVisibility(View.INVISIBLE);
                    postView.setVisibility(View.INVISIBLE);
                    communityView.setVisibility(View.INVISIBLE);
                    meTab.setSelected(true);
                    showMe();
                    break;
                default:
                    focusView.setVisibility(View.VISIBLE);
                    forumView.setVisibility(View.INVISIBLE);
                    postView.setVisibility(View.INVISIBLE);
                    communityView.setVisibility(View.INVISIBLE);
                    meView.setVisibility(View.INVISIBLE);
                    focusTab.setSelected(true);
                    showFocus();
                    break;
            }
        }
    }

    /**
     * Login results for favourites and request code 101 run checkLogin. The result then goes to
     * every sub-controller created so far, whatever the codes; controllers not yet created never
     * see it.
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        if (resultCode == Activity.RESULT_OK && requestCode == HomeForumPage.REQ_CODE_LOGIN_FOR_RESULT) {
        } else if (resultCode == Activity.RESULT_OK && requestCode == HomeForumPage.REQ_CODE_LOGIN_FOR_FAVORITES) {
            checkLogin();
        } else if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            checkLogin();
        }

        if (meController != null) {
            meController.onActivityResult(resultCode, requestCode, data, handler);
        }
        if (forumController != null) {
            forumController.handleActivityResult(requestCode, resultCode, data);
        }
        if (postController != null) {
            postController.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The badge is hidden only when vis is false and there are no unread chats.
     */
    public void setBadgeVisible(boolean vis) {
        int num = ChatManager.getUnreadCount();
        if (vis || num > 0) {
            badgeView.setVisibility(View.VISIBLE);
        } else {
            badgeView.setVisibility(View.GONE);
        }
    }

    public void initView() {
        inflater = LayoutInflater.from(context);
        rootView = (ViewGroup) inflater.inflate(R.layout.torvivex_main_viewpager, null);
        activity.setContentView(rootView);
        badgeView = (ImageView) rootView.findViewById(R.id.imageView1);
        contentLayout = (FrameLayout) rootView.findViewById(R.id.main_content_layout);
        focusTab = (TextView) rootView.findViewById(R.id.main_foot_bar_focus);
        focusTab.setOnClickListener(this);
        forumTab = (TextView) rootView.findViewById(R.id.main_foot_bar_forum);
        forumTab.setOnClickListener(this);
        sendPostTab = (ImageView) rootView.findViewById(R.id.main_foot_bar_send_post);
        sendPostTab.setOnClickListener(this);
        communityTab = (TextView) rootView.findViewById(R.id.main_foot_bar_community);
        communityTab.setOnClickListener(this);
        meTab = (TextView) rootView.findViewById(R.id.main_foot_bar_me);
        meTab.setOnClickListener(this);

        // The tips overlay keeps showing until "showTips" holds "1", which btn_known writes.
        if (AppConfig.tipsEnabled && !"1".equals(PrefsUtil.getString(activity, "showTips"))) {
            rootView.findViewById(R.id.tips_bg).setVisibility(View.VISIBLE);
            ((Button) rootView.findViewById(R.id.btn_known)).setOnClickListener(this);
            rootView.findViewById(R.id.tips_bg).setOnTouchListener(
                    new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Consuming every touch keeps the pages below unusable until the
                            // overlay is dismissed.
                            return true;
                        }
                    });
        }

        // Must come after the contentLayout lookup, because addPages fills that layout.
        addPages();
        setBadgeVisible(CommunitySettings.hasNewNotice(context));
        // Paired with the unregister call in release.
        AccountManager.getInstance().register(this);

        onThemeChanged();
    }

    public void refresh() {
        // Unlike setBadgeVisible, this badge follows unread chats alone, so a new notice by itself
        // will not keep it shown.
        if (ChatManager.getUnreadCount() > 0) {
            badgeView.setVisibility(View.VISIBLE);
        } else {
            badgeView.setVisibility(View.GONE);
        }
        if (meController != null) {
            meController.updateUnreadMark();
        }
        if (focusController != null) {
            focusController.updateUnreadMark();
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public HomeForumPage getForumController() {
        return forumController;
    }

    public void showCommunity() {
        if (communityController == null) {
            communityController = new CommunityPage();
            communityController.attachView(context, communityView);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.main_foot_bar_focus:
                setCurrentTab(0);
                break;
            case R.id.main_foot_bar_forum:
                setCurrentTab(1);
                break;
            case R.id.main_foot_bar_send_post:
                setCurrentTab(2);
                break;
            case R.id.main_foot_bar_community:
                setCurrentTab(3);
                break;
            case R.id.main_foot_bar_me:
                setCurrentTab(4);
                break;
            case R.id.btn_known:
                rootView.findViewById(R.id.tips_bg).setVisibility(View.GONE);
                PrefsUtil.putString(activity, "showTips", "1");
                break;

            default:
                break;
        }
    }

    public void showFocus() {
        int currentType;
        String type = PrefsUtil.getString(context, "focus_currentType");
        // No saved type means 4. Any other stored value must parse as an int.
        if ("".equals(type)) {
            currentType = 4;
        } else {
            currentType = Integer.parseInt(type);
        }
        if (focusController == null) {
            focusController = new ForumFragment();
            focusController.initViews(context, null, focusView);
            focusController.switchType(currentType);
            // Runs only on creation; later visits do not refresh the unread marks here.
            refresh();
        } else {
            // 10 * 60 * 1000 = 600000 ms, so the type is selected again only after more than ten
            // minutes since the page's last time.
            if (System.currentTimeMillis() - focusController.getLastTime() > 10 * 60 * 1000) {
                focusController.selectType(currentType);
            }
        }
    }

    public void showForum() {
        if (forumController == null) {
            forumController = new HomeForumPage();
            forumController.initView(activity, forumView);
        }

        // Runs on every visit, including the first, but reloads only when more than 600000 ms have
        // passed since the last load.
        if (System.currentTimeMillis() - forumController.getLastLoadTime() > 10 * 60 * 1000) {
            String forum_type = PrefsUtil.getString(context, "forum_type");
            // Any non-empty type other than "forum" loads favourites; empty or "forum" loads the
            // forum list.
            if (!"".equals(forum_type) && !"forum".equals(forum_type)) {
                forumController.loadFavorites();
            } else {
                forumController.loadForumList();
            }
        }
    }

    public void showMe() {
        if (meController == null) {
            meController = new PersonCenterView(activity, meView, meListener);
            // noticeNum may still be null here and is passed as is.
            meController.onNoticeNumLoaded(noticeNum);
        } else {
            meController.refreshUserState();
        }
    }

    public void showPost() {
        // The forum list and sender are set up once, and later visits reuse them.
        if (postController == null) {
            postController = new PostMsgView();
            postController.initView(activity, postView);
            postController.loadForumList();
            postController.initSender();
        }
    }

    public void checkLogin() {
        MyMessageRequester.request(context, handler);
    }

    public void release() {
        // Only the community page is released here; the other controllers get no release call.
        AccountManager.getInstance().unregister(this);
        if (communityController != null) {
            communityController.release();
        }
    }

    /**
     * Every message, whatever its what, just reruns refresh. This handler is given to checkLogin's
     * request and to the me page.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            refresh();
        }

    };
}
