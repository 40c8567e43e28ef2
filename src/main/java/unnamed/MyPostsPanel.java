/*
 * Lists the user's posts in a MyInfoListView that supports pull-to-refresh and load-more. init
 * must run first, since it binds every view and sets the listeners. Pull refresh and the retry tip
 * both call refreshPosts, which requests page "1" for PostsFirstPageHandler. Load-more calls
 * loadPosts for the page after nowPage; PostsLoadMoreHandler answers it and appends to threadData.
 * Tapping a row opens thread detail with the tids and subjects of every loaded post.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivex.client.activity.ThreadDetailActivity;
import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.MyThreadDataBean;
import com.torvivex.client.bean.PostsBean;
import com.torvivex.client.view.MyInfoListView;

import java.util.ArrayList;
import java.util.List;

public class MyPostsPanel extends BasePage implements AdapterView.OnItemClickListener{
	
	PostsAdapter adapter;
	MyInfoListView listView;
	private TextView refreshTip;
	private TextView refreshTipText;
	/**
	 * The first-page response. Load-more adds its posts to this bean's list, so a first page must
	 * have arrived before load-more can succeed.
	 */
	MyThreadDataBean threadData;
	/**
	 * Last page loaded. First-page and load-more responses both overwrite it.
	 */
	String nowPage="1";//当前页面
	
	/**
	 * 刷新
	 */
	public Handler firstPageHandler=new PostsFirstPageHandler(this);
	
	/**
	 * Every error here replaces the progress bar with the inline tip and its text, whether or not
	 * a list is already shown.
	 */
	void showErrorRes(int msg){
		loadProgress.setVisibility(View.GONE);
		refreshTip.setVisibility(View.VISIBLE);
		refreshTipText.setVisibility(View.VISIBLE);
		refreshTipText.setText(msg);
	}
	
	void showErrorText(String msg){
		loadProgress.setVisibility(View.GONE);
		refreshTip.setVisibility(View.VISIBLE);
		refreshTipText.setVisibility(View.VISIBLE);
		if(msg!=null&&!"".equals(msg)){
			refreshTipText.setText(msg);
		}else{
			refreshTipText.setText("");
		}
	}
	
	private void hideErrorViews(){
		refreshTip.setVisibility(View.GONE);
		refreshTipText.setVisibility(View.GONE);
	}
	
	public void init(Context context,RelativeLayout v){
		super.attach(context);
		loadProgress=(ProgressBar)v.findViewById(R.id.load_pb);
		refreshTip=(TextView)v.findViewById(R.id.click_to_refresh);
		refreshTipText=(TextView)v.findViewById(R.id.click_to_refresh_text);
		refreshTip.setOnClickListener(this);
		
		listView=(MyInfoListView)v.findViewById(R.id.myinfo_list);
		listView.setOnRefreshListener(this.refreshListener);
		listView.setOnLoadMoreListener(this.loadMoreListener);
		listView.setOnItemClickListener(this);
		// Registering and then calling onThemeChanged applies the current theme at once and keeps
		// the panel told of later changes.
		ThemeManager.getInstance(this.context).register(this);
		this.onThemeChanged();
	}
	
	/**
	 * Asks for the page after nowPage. Only the response moves nowPage, not this call.
	 */
	public void loadPosts(Handler h){
		MyPostsRequest request=new MyPostsRequest(context);
		// nowPage must hold an integer string, or Integer.parseInt throws NumberFormatException;
		// with "1" the request is for "2".
		request.loadPage(h,String.valueOf(Integer.parseInt(nowPage)+1));
	}
	
	public void refreshPosts(){
		MyPostsRequest request=new MyPostsRequest(context);
		request.loadPage(firstPageHandler, "1");
	}
	
	/**************************************************************
	 * Listeners
	 **************************************************************/
	private MyInfoListView.OnRefreshListener refreshListener=new MyInfoListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			refreshPosts();
		}
	};
	@Override
	public void onClick(View v) {
		// The base handler runs first for every click, and only the tip id is handled here.
		super.onClick(v);
		switch(v.getId()){
		case R.id.click_to_refresh:
			hideErrorViews();
			refreshPosts();
			break;
		}
	}
	
	public Handler refreshHandler=new PostsRefreshHandler(this);
	
	/*****************************************************************************
	 * LoadMore
	 *****************************************************************************/
	private MyInfoListView.OnLoadMoreListener loadMoreListener=new MyInfoListView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			loadPosts(loadMoreHandler);
		}
	};
	//加载更多帖子:	
	public Handler loadMoreHandler=new PostsLoadMoreHandler(this);

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Uses the adapter's posts at tap time, including any pages added by load-more.
		List<PostsBean> list=adapter.getPosts();
		ArrayList<String> tids=new ArrayList<String>();
		ArrayList<String> titles=new ArrayList<String>();
		for(PostsBean b:list){
			tids.add(b.getTid());
			titles.add(b.getSubject());
		}
		Intent i=new Intent(context,ThreadDetailActivity.class);
		i.putStringArrayListExtra("tids",tids);
		i.putStringArrayListExtra("titleNameList",titles);
		
		// The tapped position is reduced by one before it is sent, so position 1 maps to the first
		// entry of tids.
		i.putExtra("position", position-1);
		i.putExtra("plateName", context.getResources().getString(R.string.menu_1));
		context.startActivity(i);
		playLeftTransition();
	}
	
}
