/*
 * Shows one shared image's details inside a caller-supplied root view, and uses the activity's
 * title bar for a back button, a title chosen by type and a share button. Detail requests go
 * through the DetailService singleton, which reports back to a DetailHandler that holds this page.
 * loadDetailById stores the id before it requests, while loadDetails reuses the id already stored.
 * Sharing builds a link from the base URL, a type-dependent path segment, the cid and the share
 * id, then opens WXEntryActivity with that link and a title.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvivex.client.activity.wxapi.WXEntryActivity;
import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.SquareImgDetailBean;

import java.util.List;

/**
 * 大图显示Page
 *
 */
public class ImageDetailPage extends BasePage {
	ListView detailList=null;
	List<SquareImgDetailBean> details=null;
	SquareDetailAdapter detailAdapter=null;
	//用于页面传递获取数据
	String shareId;
	private View rootView=null;
	/**
	 * Only 1 selects the "meng" title and share path; every other value takes the "jiong" branch,
	 * so 2 behaves like 0.
	 */
	private int type=0; //0jiong 1meng
	private TextView shareButton;
	

	public ImageDetailPage(Context context,View parent, int type) {
		super();
		initView(context,parent,type);
	}

	/**
	* 1.设置视图
	* 2.设置响应监听器
	* 3.绑定控件 
	*/
	public void initView(Context context,View parent,int type){
		super.attach(context);
		this.rootView=parent;
		this.type=type;
		// The list and the loading views are looked up in rootView, while the title bar, back
		// button and share button come from the activity window.
		detailList=(ListView)rootView.findViewById(R.id.list_detail);
		titleBar=activity.findViewById(R.id.titlebar);
     	backButton=(ImageView)activity.findViewById(R.id.btn_left);
     	backButton.setOnClickListener(this);
     	backButton.setVisibility(View.VISIBLE);
     	titleText=(TextView)activity.findViewById(R.id.title_text);
     	titleText.setVisibility(View.VISIBLE);
     	if(type==1){
     		titleText.setText(R.string.meng_img);
     	}else{
     		titleText.setText(R.string.jiong_img);
     	}
     	
     	//分享
     	shareButton=(TextView)activity.findViewById(R.id.send);
     	shareButton.setBackgroundResource(R.drawable.finish_button_selector);
     	shareButton.setText(R.string.share);
     	shareButton.setVisibility(View.VISIBLE);
     	shareButton.setOnClickListener(this);
     	
     	overlayLayout=(LinearLayout)rootView.findViewById(R.id.top_view);
     	loadLayout=(LinearLayout)rootView.findViewById(R.id.load_layout);
     	loadProgress=(ProgressBar)rootView.findViewById(R.id.load_pb);
     	loadText=(TextView)rootView.findViewById(R.id.load_tv);
     	loadLayout.setOnClickListener(this);
     	onThemeChanged();
	} 
	
	/**
	 * Replaces the listeners set in initView, so this page's own onClick stops receiving these
	 * three clicks; call it only after initView, because the fields are null before then.
	 */
	public void setClickListener(View.OnClickListener listener) {
		//分享按钮，返回按钮，重新加载按钮
		shareButton.setOnClickListener(listener);
		backButton.setOnClickListener(listener);
		loadLayout.setOnClickListener(listener);
	}
	
	/** 
    * 加载详细信息
    */
   private Handler handler=new DetailHandler(this);
   public void loadDetails(){
	   //首先加载基本信息        
       //请求服务
       DetailService service=DetailService.getInstance();
       service.setContext(context);
       service.loadDetail(handler,shareId);
   } 
   
	public void reset() {
		// Returns the page to a blank loading state; "-1" is the value onClick checks before
		// sharing, so nothing is shared until loadDetailById stores a real id.
		showLoading();
		detailAdapter = null;
		detailList.setAdapter(null);
		this.shareId = "-1";
	}
   
   public void loadDetailById(String shareId){
	   this.shareId=shareId;
	   //请求服务
	   DetailService service=DetailService.getInstance();
       service.setContext(context);
       service.loadDetail(handler,this.shareId);
   }
   
	/**
	 * 对一些数据显示进行处理 
	 */
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.load_layout://重新加载
			// A non-null adapter means data is already shown, so a tap on the load area then does
			// nothing.
			if(detailAdapter==null){
				showLoading();
				loadDetails();
			}
			break;
		case R.id.send:
			//图片分享 如果图片详情没有加载成功，则不需要提交
			if(this.details==null){
				this.showShortToast(R.string.get_data_before);
				return;
			}
			// With the "-1" id left by reset, a click that passes the details check starts
			// nothing.
			if (!"-1".equals(shareId)) {
				Intent intent = new Intent(context,WXEntryActivity.class);
				//分享标题
				if(this.details!=null && details.size()>0 && this.details.get(0)!=null){
					intent.putExtra("shareTitle", this.details.get(0).getTitle());
				}else{
					intent.putExtra("shareTitle", "");
				}
				//分享链接
				if(type==0){
					intent.putExtra("shareUrl", UrlConfig.getBaseUrl()+"Mobile/Wap/index/jiong/"+UrlConfig.getCid()+"/"+shareId+".html");
				}else{
					intent.putExtra("shareUrl", UrlConfig.getBaseUrl()+"Mobile/Wap/index/meng/"+UrlConfig.getCid()+"/"+shareId+".html");
				}
				activity.startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
	
}
