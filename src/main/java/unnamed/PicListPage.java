/*
 * Runs an image list screen with two radio filters, each tied to one category id, and feeds a
 * pull-to-refresh list. Every fetch goes through fetchPicList, which increments the static
 * requestCounter and passes it, together with a handler and the page number, to the PicListService
 * singleton. A filter change clears the current bean and adapter items before it fetches page 1
 * into defaultHandler. Separate handlers and listeners exist for refresh and load-more.
 * checkLoadMore compares the bean's current and total page to show or hide the load-more footer.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.SquarePicListBean;
import com.torvivex.client.view.PullToRefreshPostsListView;

import java.util.ArrayList;

//图片列表显示页面
public class PicListPage extends BasePage implements RadioGroup.OnCheckedChangeListener{
	//显示选择的单选框
	private RadioGroup filterGroup;
	private RadioButton firstRadio;
	RadioButton secondRadio;
	//多列列表
	PullToRefreshPostsListView listView;
	
	ImageGridAdapter picAdapter=null;
	SquarePicListBean picListBean=null;
	//图片第一个类型和第二个类型
 	String firstType=null;
 	String secondType=null;
 	//分页页数
 	int pageIndex=0;
 	
 	//请求计数器
 	public static int requestCounter=0;
	
	//加载默认图片handler
	Handler defaultHandler=new DefaultPicHandler(this);
	Handler pageHandler=new PicLoadMoreHandler(this);
	Handler refreshHandler=new PicRefreshHandler(this);
	
	//重置数据
 	private void resetList(int pageIndex){
 		//清空原数据
		picListBean=null;
		// Once picListBean is null, checkLoadMore throws inside its try and hides the footer until
		// new data arrives; the adapter, if present, gets an empty list tagged with the given
		// pageIndex.
		listView.resetState();
		if (picAdapter!=null) {
			picAdapter.setItems(new ArrayList<>(),pageIndex);
		}
		System.gc();
 	}
 	
 	//根据当前页和总页数更新加载更多状态
 	final void checkLoadMore(){
 		// Page numbers arrive as strings: nowPage "2" with totalPage "5" shows the footer, and "5"
 		// with "5" hides it. A null bean or a non-numeric string is caught and also hides it.
 		try {
 			if (Integer.valueOf(picListBean.getNowPage()).intValue() < Integer.valueOf(picListBean.getTotalPage()).intValue()) {
 				listView.showLoadMore();
 			} else {
 				listView.hideLoadMore();
 			}
 		} catch (Exception e) {
 			listView.hideLoadMore();
 			e.printStackTrace();
 		}
 	}
 	
 	//单选监听器
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		// The first button loads secondType and the second loads firstType; the retry in onClick
		// keeps the same pairing, and resetList gets 0 for the first button and 1 for the second.
		case R.id.img_1_rb:
			resetList(0);
			//类型加载
			fetchList(secondType);
			break;
		case R.id.img_2_rb:
			resetList(1);
			//类型加载
			fetchList(firstType);
			break;

		default:
			break;
		}
	}
	
	 //下拉刷新监听器
	   private PullToRefreshPostsListView.OnRefreshListener refreshListener=new PicRefreshListener(this);
	   //加载更多监听器
	   private PullToRefreshPostsListView.OnLoadMoreListener loadMoreListener=new PicLoadMoreListener(this);
	   //滑动监听器
	   private PullToRefreshPostsListView.OnPullListener pullListener=new PicPullListener(this);
	
	//获取对象
 	public void initView(Context context,String firstType,String secondType,int type){
 		super.attach(context);
 		this.firstType=firstType;
 		this.secondType=secondType;
 		activity.setContentView(R.layout.square_img_list);
 		listView=(PullToRefreshPostsListView)activity.findViewById(R.id.list_2_grid);
 		//ListView监听
		listView.setOnRefreshListener(refreshListener);
		listView.setOnLoadMoreListener(loadMoreListener);
		listView.resetState();
		filterGroup=(RadioGroup)activity.findViewById(R.id.conver_rg);
		firstRadio=(RadioButton)activity.findViewById(R.id.img_1_rb);
		secondRadio=(RadioButton)activity.findViewById(R.id.img_2_rb);
		
		titleBar=activity.findViewById(R.id.title_bar);
     	backButton=(ImageView)activity.findViewById(R.id.btn_left);
     	backButton.setOnClickListener(this);
     	
     	 overlayLayout=(LinearLayout)activity.findViewById(R.id.top_view);
    	 loadLayout=(LinearLayout)activity.findViewById(R.id.load_layout);
     	 loadProgress=(ProgressBar)activity.findViewById(R.id.load_pb);
     	 loadText=(TextView)activity.findViewById(R.id.load_tv);
     	 loadLayout.setOnClickListener(this);
     	onThemeChanged();
     	
     	
     	//判断选中项 默认选中第一项
		 if(type==1){
			 // The checked-change listener is attached only after this selection, so the initial
			 // check does not reach onCheckedChanged and starts no fetch; type 1 selects the
			 // second button, and any other value selects the first.
			 filterGroup.check(R.id.img_2_rb);
		 }else{
			 filterGroup.check(R.id.img_1_rb);
		 }
		 
		 //点击按钮监听
		 filterGroup.setOnCheckedChangeListener(this);
 	}
 	
 	
 	/**
	 * 加载数据
	 */
 	public void fetchPicList(String fetchCid,int fetchPage,Handler fetchHandler,boolean loadNexPage){
 		requestCounter++;
 		PicListService banner=PicListService.getInstance();
 		banner.setContext(context);
     	banner.loadPicList(fetchHandler, fetchCid,  fetchPage, requestCounter,loadNexPage);
 	}
 	
 	//刷新当前列表
 	public void fetchList(String fetchCid){
 		// Always requests page 1 with loadNexPage false, and routes the reply to defaultHandler
 		// rather than the paging or refresh handlers.
 		fetchPicList(fetchCid,1,defaultHandler,false);
 	}
 	
 	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch(view.getId()){
		case R.id.load_layout:
			//加载当前列表
			if(this.secondRadio.isChecked()){
				fetchList(firstType);
			}else{
				fetchList(secondType);
			}
	     	break;
		}
	}
 	 	 	
}
