/*
 * Shows two collapsible lists on one pull-to-refresh screen: reply messages and system messages,
 * each loaded by its own request through a shared MyMessageRequester. refresh resets loadCount and
 * both page strings, then fires both requests. PostMessageHandler and SystemMessageHandler store
 * each response in myThreadsMsg or systemMsgs and call onLoadFinished, which acts only once the
 * count reaches 2. Error display follows the same count: an inline tip when neither list has data,
 * and a toast otherwise. Rows are built only when a header is tapped open, by fillPostMessages or
 * fillSystemMessages, from whatever data is stored at that moment.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivex.client.activity.NoticeActivity;
import com.torvivex.client.activity.ThreadDetailActivity;
import com.torvivex.client.activity.UserInfoActivity;
import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.MyThreadMsgBean;
import com.torvivex.client.bean.MyThreadsMsgBean;
import com.torvivex.client.bean.SystemMsgBean;
import com.torvivex.client.bean.SystemMsgsBean;
import com.torvivex.client.pulltorefresh.PullDownScrollView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyMessagesPanel extends BasePage implements PullDownScrollView.OnRefreshListener{
	
	/**
	 * Created lazily by the first request method and then reused for every later request of both
	 * kinds.
	 */
	private MyMessageRequester messageRequester=null;
	/**
	 * Receives the avatar bitmaps that ImageLoader.load returns at once, for showing on row image
	 * views.
	 */
	LruImageCache bitmapDisplayer=
			new LruImageCache(500);
	private ImageLoader imageLoader=ImageLoader.getInstance();
	
	View rootView=null;
	private LayoutInflater inflater;
	private LinearLayout postMessageLayout=null;
	private LinearLayout systemMessageLayout=null;
	ImageView postHasMsgImage=null;
	ImageView systemHasMsgImage=null;
	ImageView postExpandImage=null;
	ImageView systemExpandImage=null;
	TextView postTitleText=null;
	TextView systemTitleText=null;
	LinearLayout postListView=null;
	LinearLayout systemListView=null;
	
	/**
	 * Holds the last reply-message response. refresh does not clear it, so data from an earlier
	 * load still counts as present in the null checks of showErrorRes, showErrorText and
	 * onLoadFinished.
	 */
	MyThreadsMsgBean myThreadsMsg=null;
	SystemMsgsBean systemMsgs=null;
	
	private PullDownScrollView pullDownView=null;
	private TextView refreshTip;
	private TextView refreshTipText;
	/**
	 * Counts the finished responses since the last refresh. The two handlers each add one per
	 * finished request, so 2 means both lists are done; starting messages (code 1) do not count.
	 */
	private int loadCount=0;
	/**
	 * Page strings sent with the next request. refresh sets both to "1", and a successful response
	 * replaces each with the page it reports.
	 */
	String threadsPage="1";
	String systemPage="1";
	/**
	 * Set by a pull gesture. While it is true, header taps are ignored and the handlers leave the
	 * progress bar hidden; onLoadFinished clears it and closes the pull header.
	 */
	boolean isRefreshing=false;
	
	private Handler postHandler=new PostMessageHandler(this); 
	private Handler systemHandler=new SystemMessageHandler(this);
	
	/**
	 * rootView must contain every id looked up here. attach runs first because the inflater is
	 * built from this.context.
	 */
	public MyMessagesPanel(Context context,View rootView){
		super.attach(context);
		inflater=LayoutInflater.from(this.context);
		this.rootView=rootView;
		pullDownView=(PullDownScrollView)this.rootView.findViewById(R.id.my_message_pulltorefresh_view);
		pullDownView.setOnRefreshListener(this);
		pullDownView.setHeader(new PullRefreshHeader(context));
		
		/*==============init message views=====================*/
		postMessageLayout=(LinearLayout)this.rootView.findViewById(R.id.mymessage_post_message_layout);
		postMessageLayout.setOnClickListener(this);
		systemMessageLayout=(LinearLayout)this.rootView.findViewById(R.id.mymessage_system_message_layout);
		systemMessageLayout.setOnClickListener(this);
		postHasMsgImage=(ImageView)this.rootView.findViewById(R.id.post_message_has_msg_imageview);
		// Both new-message markers start hidden, and no code here shows them.
		postHasMsgImage.setVisibility(View.GONE);
		systemHasMsgImage=(ImageView)this.rootView.findViewById(R.id.system_message_has_msg_imageView);
		systemHasMsgImage.setVisibility(View.GONE);
		postExpandImage=(ImageView)this.rootView.findViewById(R.id.post_message_exp_imageview);
		systemExpandImage=(ImageView)this.rootView.findViewById(R.id.system_message_exp_imageView);
		postListView=(LinearLayout)this.rootView.findViewById(R.id.mymessage_post_message_listView);
		systemListView=(LinearLayout)this.rootView.findViewById(R.id.mymessage_system_message_listView);
		postTitleText=(TextView)this.rootView.findViewById(R.id.post_message_title_textview);		
		systemTitleText=(TextView)this.rootView.findViewById(R.id.system_message_title_textView);
		
		loadProgress=(ProgressBar)this.rootView.findViewById(R.id.load_pb);
		refreshTip=(TextView)this.rootView.findViewById(R.id.click_to_refresh);
		refreshTipText=(TextView)this.rootView.findViewById(R.id.click_to_refresh_text);
		// A tap on the tip goes through onClick, which hides the tip and calls refresh.
		refreshTip.setOnClickListener(this);
	}
	
	/**
	 *  显示相应的错误信息(已有数据时显示toast,没有则显示textview)
	 */
	void showErrorRes(int msg){
		// Before both responses are in, the error is dropped. For example, if the reply request
		// fails first, loadCount is 1 and nothing shows; if the system request then also fails,
		// loadCount is 2 and its error shows. Handlers call onLoadFinished before this method, so
		// the second response sees the updated count.
		if(loadCount>=2){
			if(myThreadsMsg==null&&systemMsgs==null){
				refreshTip.setVisibility(View.VISIBLE);
				refreshTipText.setVisibility(View.VISIBLE);
				refreshTipText.setText(msg);
			}else{
				this.showShortToast(msg);
			}
			loadProgress.setVisibility(View.GONE);
		}
	}
	
	void showErrorText(String msg){
		if(loadCount>=2){
			if(myThreadsMsg==null&&systemMsgs==null){
				refreshTip.setVisibility(View.VISIBLE);
				refreshTipText.setVisibility(View.VISIBLE);
				// A null or empty message blanks the tip text, while the toast branch passes msg
				// on unchanged.
				if(msg!=null&&!"".equals(msg)){
					refreshTipText.setText(msg);
				}else{
					refreshTipText.setText("");
				}
			}else{
				this.showShortToast(msg);
			}
			loadProgress.setVisibility(View.GONE);
		}
	}
	
	private void hideErrorViews(){
		refreshTip.setVisibility(View.GONE);
		refreshTipText.setVisibility(View.GONE);
	}
	
	/**
	 * Synchronized on the panel, so the read and increment of loadCount by both handlers happen
	 * one at a time. Views become visible only if at least one list has data, so a double failure
	 * with nothing stored keeps them hidden and leaves the error tip in place.
	 */
	synchronized final void onLoadFinished(){
		loadCount++;
		if(loadCount>=2){
			if(isRefreshing){
				isRefreshing=false;
				// The pull header receives the current time as a locale-formatted string.
				pullDownView.onRefreshComplete(new Date().toLocaleString());
			}
			if(myThreadsMsg!=null||systemMsgs!=null){
				pullDownView.setVisibility(View.VISIBLE);
				postMessageLayout.setVisibility(View.VISIBLE);
				systemMessageLayout.setVisibility(View.VISIBLE);
			}
			loadProgress.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 加载回帖消息
	 */
	private void requestPostMessages(){
		if(messageRequester==null){
			messageRequester=new MyMessageRequester(context);
		}
		// Sends the current threadsPage, and the result comes back to postHandler.
		messageRequester.loadThreadMessages(postHandler,threadsPage);
	}
	
	/**
	 * 加载系统消息
	 */
	private void requestSystemMessages(){
		if(messageRequester==null){
			messageRequester=new MyMessageRequester(context);
		}
		messageRequester.loadSystemMessages(systemHandler,systemPage);
	}
	
	@Override
    public void onRefresh(PullDownScrollView view) {
		isRefreshing=true;
		this.hideErrorViews();
		// Error views are hidden before reloading, so a stale tip does not stay over fresh
		// results.
		refresh();
	}
	
	/**
	 * 刷新两个消息列表
	 */
	public void refresh(){
		// loadCount returns to 0, so onLoadFinished waits for two new responses before finishing
		// the round.
		this.loadCount=0;
		this.threadsPage="1";
		this.systemPage="1";
		requestPostMessages();
		requestSystemMessages();
	}
	
	/**
	 * 填充回帖消息
	 */
	public void fillPostMessages(){
		if(myThreadsMsg!=null){
			// All rows are removed and rebuilt from myThreadsMsg, so each expand reflects the
			// latest stored response; with null data the old rows stay.
			postListView.removeAllViews();
			List<MyThreadMsgBean> list=myThreadsMsg.getMyThreadsMsgBean();
			for(int i=0;i<list.size();i++){
				MyThreadMsgBean bean=list.get(i);
				View rowView=inflater.inflate(R.layout.my_message_row,null);
				TextView titleText=(TextView)rowView.findViewById(R.id.my_msg_title);
				TextView timeText=(TextView)rowView.findViewById(R.id.my_msg_time);
				TextView authorText=(TextView)rowView.findViewById(R.id.my_msg_person_name);
				ImageView avatarImg=(ImageView)rowView.findViewById(R.id.my_msg_person_img);
				// The listener keeps only the index i and looks the list up again when tapped.
				rowView.setOnClickListener(new ThreadClickListener(i));
				postListView.addView(rowView);
				// A getNews of 0 gets the post_title_click color, and any other value gets
				// post_title_word.
				if(bean.getNews()==0){
					titleText.setTextColor(context.getResources().getColor(R.color.post_title_click
							));
				}else{
					titleText.setTextColor(context.getResources().getColor(R.color.post_title_word));
				}
				// The note is parsed as HTML and turned back into a plain string, so markup is
				// dropped from the row title.
				titleText.setText(Html.fromHtml(bean.getNote()).toString());
				timeText.setText(bean.getDateline());
				authorText.setText(bean.getAuthor());
				
				VisitorClickListener visitorListener=new VisitorClickListener(bean.getAuthorid());
				avatarImg.setOnClickListener(visitorListener);
				// The view carries the bean as its default tag and the avatar URL under
				// img_url_id, both set before load is called.
				avatarImg.setTag(bean);
				avatarImg.setTag(R.id.img_url_id, bean.getAuthoravatar());
				Bitmap bitMap=imageLoader.load(bean, bean.getAuthoravatar(), ImageLoader.ImageType.TYPE_0, null, 0, 0, 0, true,
						new ThreadAvatarLoadCallback(this));
				// Only a non-null bitmap returned by load is displayed here.
				if(bitMap!=null){
					bitmapDisplayer.display(bitMap,avatarImg);
				}
			}
		}
	}
	
	/**
	 * 填充系统消息
	 */
	public void fillSystemMessages(){
		if(systemMsgs!=null){
			systemListView.removeAllViews();
			// Rebuilds the rows the same way as fillPostMessages, but with a
			// SystemMessageClickListener per row and no avatar click handler.
			List<SystemMsgBean> list=systemMsgs.getSystemMsgsBean();
			for(int i=0;i<list.size();i++){
				SystemMsgBean bean=list.get(i);
				View rowView=inflater.inflate(R.layout.my_message_row,null);
				titleText=(TextView)rowView.findViewById(R.id.my_msg_title);
				TextView timeText=(TextView)rowView.findViewById(R.id.my_msg_time);
				TextView authorText=(TextView)rowView.findViewById(R.id.my_msg_person_name);
				ImageView avatarImg=(ImageView)rowView.findViewById(R.id.my_msg_person_img);
				rowView.setOnClickListener(new SystemMessageClickListener(i));
				systemListView.addView(rowView);
				// Here a status of 1 selects post_title_click, and any other value selects
				// post_title_word.
				if(bean.getStatus()==1){
					titleText.setTextColor(context.getResources().getColor(R.color.post_title_click
							));
				}else{
					titleText.setTextColor(context.getResources().getColor(R.color.post_title_word));
				}
				Spanned sp=Html.fromHtml(bean.getMessage());
				titleText.setText(sp.toString());
				timeText.setText(bean.getDateline());
				authorText.setText(bean.getAuthor());

				avatarImg.setTag(bean);
				avatarImg.setTag(R.id.img_url_id, bean.getAuthoravatar());
				Bitmap bitMap=imageLoader.load(bean, bean.getAuthoravatar(), ImageLoader.ImageType.TYPE_0, null, 0, 0, 0, true,
						new SystemAvatarLoadCallback(this));
				if(bitMap!=null){
					bitmapDisplayer.display(bitMap,avatarImg);
				}
			}
		}
	}
	@Override
	public void onClick(View v) {
		// Any tap, including on the retry tip, is ignored while a pull refresh is running.
		if(isRefreshing)
			return;
		switch(v.getId()){
		case R.id.mymessage_post_message_layout:
			// Collapsing only hides the rows. Expanding swaps the arrow icon and rebuilds the rows
			// from current data.
			if(postListView.getVisibility()==View.VISIBLE){
				postListView.setVisibility(View.GONE);
				postExpandImage.setImageResource(R.drawable.common_ic_doc_down);
			}else{
				postListView.setVisibility(View.VISIBLE);
				postExpandImage.setImageResource(R.drawable.common_ic_doc_up);
				fillPostMessages();
			}
			break;
		case R.id.mymessage_system_message_layout:
			if(systemListView.getVisibility()==View.VISIBLE){
				systemListView.setVisibility(View.GONE);
				systemExpandImage.setImageResource(R.drawable.common_ic_doc_down);
			}else{
				systemListView.setVisibility(View.VISIBLE);
				systemExpandImage.setImageResource(R.drawable.common_ic_doc_up);
				fillSystemMessages();
			}
			break;
		case R.id.click_to_refresh:
			this.hideErrorViews();
			refresh();
			break;
		default:break;
		}
	}
	
	class VisitorClickListener implements View.OnClickListener{
		private String visitorUid=null;
		public VisitorClickListener(String visitorUid){
			this.visitorUid=visitorUid;
		}

		@Override
		public void onClick(View v) {
			// Only an empty uid shows the toast. context must be an Activity because of the cast
			// used for the transition.
			if(!"".equals(visitorUid)){
				Intent intent=new Intent(context,UserInfoActivity.class);
	        	intent.putExtra("uid", visitorUid);
	        	context.startActivity(intent);
	        	((Activity) context).overridePendingTransition(R.anim.activity_left_in,R.anim.activity_left_out);
			}else{
				Toast.makeText(context,R.string.no_visitor_info,Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	class ThreadClickListener implements View.OnClickListener{
		private int position=0;
		public ThreadClickListener(int position){
			this.position=position;
		}
		@Override
		public void onClick(View v) {
			Intent i=new Intent(context,ThreadDetailActivity.class);
			// Reads myThreadsMsg at tap time, so a refresh after the rows were built changes what
			// a tap opens while position stays the same.
			List<MyThreadMsgBean> list=myThreadsMsg.getMyThreadsMsgBean();
			ArrayList<String> tids=new ArrayList<String>();
			ArrayList<String> pages=new ArrayList<String>();
			ArrayList<String> titles=new ArrayList<String>();
			// Builds three parallel lists over every message, so index position in each one points
			// at the tapped row. Titles are passed as getNote returns them, without the HTML
			// stripping applied to the row text.
			for(MyThreadMsgBean b:list){
				tids.add(b.getTid());
				titles.add(b.getNote());
				pages.add(b.getPage());
			}
			i.putStringArrayListExtra("tids",tids);
			i.putStringArrayListExtra("pages",pages);
			i.putStringArrayListExtra("titleNameList",titles);
			i.putExtra("position", position);
			i.putExtra("plateName", context.getResources().getString(R.string.use_message));
			activity.startActivity(i);
			playLeftTransition();
		}
		
	}
	
	class SystemMessageClickListener implements View.OnClickListener{
		
		private int messageIndex;
		
		public SystemMessageClickListener(int index) {
			messageIndex=index;
		}

		@Override
		public void onClick(View v) {
			// Looks up the message by index in the current systemMsgs at tap time.
			SystemMsgBean bean=systemMsgs.getSystemMsgsBean().get(messageIndex);
			Intent intent=new Intent();
			intent.setClass(context,NoticeActivity.class);
			intent.putExtra("id", bean.getId());
			intent.putExtra("titleName",bean.getMessage());
			intent.putExtra("plateName", context.getResources().getString(R.string.use_message));
			activity.startActivity(intent);
			playLeftTransition();
		}
	}
}
