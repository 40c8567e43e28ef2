/*
 * Shows a grid of five skins, with drawables and names kept in parallel arrays by position, and
 * applies or downloads the skin that is tapped. Position 0 is the built-in skin and is applied
 * from the app's own package. Any other skin is applied if the adapter reports it downloaded.
 * Otherwise it is marked downloading and fetched by SkinDownloader, whose messages reach the
 * adapter through SkinHandler. Taps on a skin that is already downloading are ignored.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivex.client.activity4648.R;

/**
 * 皮肤选择界面
 *
 */
public class SkinPage extends BasePage {
	SkinGridAdapter skinAdapter=null; 
	private GridView skinGrid;
	
	//当前选中皮肤
	private  int selectedSkin=-1;
	
	//根view
	private View rootView=null;
	
	//皮肤初始化资源
	private int[] skinDrawables=new int[]{
			R.drawable.bg_skin_yellow,
			R.drawable.bg_skin_pink,
			R.drawable.bg_skin_black,
			R.drawable.bg_skin_blue,
			R.drawable.bg_skin_green};
	
	/**
	 * Must stay in step with skinDrawables: index i in both arrays describes the same skin, and
	 * the click listener reads this array by grid position, so position 3 gives "blue".
	 */
	private String[] skinNames=new String[]{"yellow","pink","black","blue","green"};
	
	
	
	//初始化view
	public void initView(Context context,View parent,View rootView){
		super.attach(context);
		// The grid comes from parent, while the title bar views come from the activity window; the
		// rootView passed in is only stored.
		skinGrid=(GridView)parent.findViewById(R.id.skin_grid);
		this.rootView=rootView;
		titleBar=activity.findViewById(R.id.title_bar);
		backButton=(ImageView)activity.findViewById(R.id.btn_left);
		backButton.setVisibility(View.VISIBLE);
		titleText=(TextView)activity.findViewById(R.id.title_text);
		titleText.setText(R.string.theme_choice);
		backButton.setImageResource(R.drawable.back);
		backButton.setBackgroundResource(R.drawable.titlebar_backbut_selector);
		backButton.setOnClickListener(this);
		
		
		//初始化适配器
		skinAdapter=new SkinGridAdapter(context,skinDrawables,skinNames,
				ThemeManager.getInstance().getSkin(),
				skinGrid);
		skinGrid.setAdapter(skinAdapter);
		skinGrid.setOnItemClickListener(new SkinItemClickListener());
		
		//添加到主题工厂当中
		ThemeManager.getInstance().register(this);
		
		onThemeChanged();
	}
	
	@Override
	public void onThemeChanged() {
		super.onThemeChanged();
		//修改背景颜色
		int titleColor=ThemeManager.getInstance().getColor(context, "titlebar_back");
		titleBar.setBackgroundColor(titleColor);
		backButton.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(context, "barbut_selector"));
	}
	
	//皮肤点击监听器
	class SkinItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			if(position==0){//默认不需要下载 
				// The int argument is 0 with the package name for the built-in skin, and 1 with
				// the skin name for a downloaded skin.
				SkinManager.getInstance().applySkin(activity, 0, context.getPackageName());
				//设置改变图片
				skinAdapter.selectSkin("yellow");
			}else{
				String skinName=skinNames[position];
				if(skinAdapter.isSkinDownloaded(skinName)){ //进入应用皮肤
					SkinManager.getInstance().applySkin(activity, 1, skinName);
					skinAdapter.selectSkin(skinName);
				}else if(!skinAdapter.isDownloading(skinName)){ //未下载且不在下载中的皮肤
					skinAdapter.addDownloading(skinName);
					downloadSkin(skinName);
				}
			}
			
			
			
		
		}
		
	}
	
	
	//皮肤下载完成通知
	public Handler handler=new SkinHandler(this);
	
	//下载皮肤包
	public void downloadSkin(String skinName){
    	SkinDownloader downLoad=new SkinDownloader(context);
    	downLoad.download(handler, skinName);
	}
}
