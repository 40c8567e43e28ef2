/*
 * Shows a list of tracked posts in a MyInfoListView with pull-to-refresh but no load-more. init
 * binds the views and listeners and must come before any request. Pull refresh and the retry tip
 * both call refreshTracks, which sends a single MyTracksRequest to firstPageHandler with no page
 * number. A row tap opens thread detail with every loaded post's tid and subject, and with
 * use_track as the plate name.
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
import com.torvivex.client.bean.PostsBean;
import com.torvivex.client.view.MyInfoListView;

import java.util.ArrayList;
import java.util.List;

public class MyTracksPanel extends BasePage implements AdapterView.OnItemClickListener{
	
	PostsAdapter adapter;
	MyInfoListView listView;
	private TextView refreshTip;
	private TextView refreshTipText;
	
	/**
	 * 刷新
	 */
	public Handler firstPageHandler=new TrackFirstPageHandler(this);
	
	/**
	 * Any error hides the progress bar and shows the tip with the given resource text.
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
		// A null or empty message leaves the tip text blank.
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
		listView=(MyInfoListView)v.findViewById(R.id.mytrack_list);
		loadProgress=(ProgressBar)v.findViewById(R.id.load_pb);
		refreshTip=(TextView)v.findViewById(R.id.click_to_refresh);
		refreshTipText=(TextView)v.findViewById(R.id.click_to_refresh_text);
		refreshTip.setOnClickListener(this);
		
		listView.setOnRefreshListener(this.refreshListener);
		// Load-more is hidden, so only full reloads change the list.
		listView.hideLoadMore();
		listView.setOnItemClickListener(this);
		ThemeManager.getInstance(this.context).register(this);
		this.onThemeChanged();
	}
	
	/**
	 * Takes any handler, whereas refreshTracks always uses firstPageHandler.
	 */
	public void loadTracks(Handler h){
		MyTracksRequest request=new MyTracksRequest(context);
		request.load(h);
	}
	
	@Override
	public void onThemeChanged() {
		super.onThemeChanged();
	}
	
	
	
	public void refreshTracks(){
		MyTracksRequest request=new MyTracksRequest(context);
		request.load(firstPageHandler);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.click_to_refresh:
			hideErrorViews();
			refreshTracks();
			break;
		}
	}
	
	
	private MyInfoListView.OnRefreshListener refreshListener=new MyInfoListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			refreshTracks();
		}
	};
	
	public Handler refreshHandler=new TrackRefreshHandler(this);

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The return value of getPost is not used; the intent below is built from the whole list.
		adapter.getPost(position-1);
		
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
		// The position is reduced by one before it is sent, so position 1 opens the first entry.
		i.putExtra("position", position-1);
		i.putExtra("plateName", context.getResources().getString(R.string.use_track));
		context.startActivity(i);
		playLeftTransition();
	}
	
}
