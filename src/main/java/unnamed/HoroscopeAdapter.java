/*
 * Feeds a list view with one row per StartDetailBean, pairing each row position with the icon,
 * name, date and key at the same index of four parallel arrays. getView inflates
 * star_condition_item only when there is no view to recycle, keeps the looked-up children in a
 * StarHolder stored as the row's tag, then rebinds them on every call. Four bean strings become
 * RatingBar ratings and the rest are set as text. The share icon gets a ShareClickListener
 * carrying the star name and a page URL, and a click starts WXEntryActivity through the adapter's
 * context.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.torvivex.client.activity.wxapi.WXEntryActivity;
import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.StartDetailBean;

import java.util.List;

public class HoroscopeAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater = null;// 布局装入器对象
	private String[] starNames = null;// 星座名称
	private String[] starDates = null;//星座时间

	/**
	 * Order must match starNames, starDates, starKeys and the order of beans in the list, because
	 * getView reads every array with the row position; position 0 takes the first entry of each.
	 */
	private int[] starIcons = { R.drawable.horoscope_xz_by, // 白羊座
			R.drawable.horoscope_xz_jn, // 金牛座
			R.drawable.horoscope_xz_szi, // 双子座
			R.drawable.horoscope_xz_jx, // 巨蟹座
			R.drawable.horoscope_xz_sz, // 狮子座
			R.drawable.horoscope_xz_cn, // 处女座
			R.drawable.horoscope_xz_tc, // 天秤座
			R.drawable.horoscope_xz_tx, // 天蝎座
			R.drawable.horoscope_xz_ss, // 射手座
			R.drawable.horoscope_xz_mj, // 摩羯座
			R.drawable.horoscope_xz_sp, // 水瓶座
			R.drawable.horoscope_xz_sy }; // 双鱼座
	
	/**
	 * Each key becomes the fragment of the share URL; for position 1 the link ends in "#jn".
	 */
	private String[] starKeys = { "by", "jn", "szi", "jx", "sz", "cn", "tp",
			"tx", "ss", "mj", "sp", "sy" };

	private List<StartDetailBean> starBeans = null;

	/**
	 * Names and dates come from the string arrays stars and stars_date, which must hold at least
	 * as many entries as there are beans. The list reference is stored as given, so later changes
	 * to it show after notifyDataSetChanged.
	 */
	public HoroscopeAdapter(Context context, List<StartDetailBean> starBeans) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		Resources res = context.getResources();
		this.starNames = res.getStringArray(R.array.stars);
		this.starDates=res.getStringArray(R.array.stars_date);
		this.starBeans = starBeans;
	}

	/**
	 * A null list yields an empty view instead of an error, and getItem returns null in the same
	 * case.
	 */
	public int getCount() {
		return starBeans != null ? starBeans.size() : 0;
	}

	public Object getItem(int position) {
		return starBeans != null ? starBeans.get(position) : null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		StarHolder holder;
		if (convertView == null) {
			holder = new StarHolder();
			convertView = this.inflater.inflate(R.layout.star_condition_item,
					null);
			// 图标
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.start_icon);
			// 名称
			holder.nameView = (TextView) convertView
					.findViewById(R.id.start_name);
			//星座时间
			holder.periodView=(TextView) convertView.findViewById(R.id.start_period);
			// 综合指数
			holder.zongheBar = (RatingBar) convertView
					.findViewById(R.id.zonghe);
			// 爱情指数
			holder.aiqingBar = (RatingBar) convertView.findViewById(R.id.aiqing);
			// 工作指数
			holder.gongzuoBar = (RatingBar) convertView
					.findViewById(R.id.gongzuo);
			// 理财指数
			holder.licaiBar = (RatingBar) convertView.findViewById(R.id.licai);

			// 健康指数
			holder.jiankangView = (TextView) convertView
					.findViewById(R.id.jiankang);
			// 商谈指数
			holder.shangtanView = (TextView) convertView
					.findViewById(R.id.shangtan);
			// 颜色指数
			holder.yanseView = (TextView) convertView.findViewById(R.id.yanse);
			// 数字指数
			holder.shuziView = (TextView) convertView.findViewById(R.id.shuzi);
			// 速配指数
			holder.supeiView = (TextView) convertView.findViewById(R.id.supei);

			holder.gaishuView = (TextView) convertView
					.findViewById(R.id.gaishu);
			
			//分享
			holder.shareIconView=(ImageView) convertView.findViewById(R.id.start_share_icon);
			
			convertView.setTag(holder);
		} else {
			holder = (StarHolder) convertView.getTag();
		}

		// Unlike getItem, this reads starBeans directly; it is reached only after getCount
		// reported a non-zero size, which requires a non-null list.
		StartDetailBean detailBean = this.starBeans.get(position);
		//图标
		holder.iconView.setImageResource(this.starIcons[position]);
		//名称
		holder.nameView.setText(this.starNames[position]);
		holder.periodView.setText(this.starDates[position]);
		// Float.parseFloat throws on a null or non-numeric string, so getZongHe, getAiQing,
		// getGongZuo and getLiCai must hold numbers; "3.5" sets a rating of 3.5.
		holder.zongheBar.setRating(Float.parseFloat(detailBean.getZongHe()));
		holder.aiqingBar.setRating(Float.parseFloat(detailBean.getAiQing()));
		holder.gongzuoBar.setRating(Float.parseFloat(detailBean.getGongZuo()));
		holder.licaiBar.setRating(Float.parseFloat(detailBean.getLiCai()));
		holder.jiankangView.setText(detailBean.getJianKang());
		holder.shangtanView.setText(detailBean.getShangTan());
		holder.shuziView.setText(detailBean.getShuZi());
		holder.yanseView.setText(detailBean.getYanSe());
		holder.supeiView.setText(detailBean.getSuPei());
		holder.gaishuView.setText(detailBean.getLotConts());
		// A new listener is attached on each bind so a recycled row shares the current position's
		// star, not the one it showed before. The URL joins UrlConfig.getHost(), a fixed path,
		// UrlConfig.getCid(), the bean's day value with ".html", and starKeys[position] as the
		// fragment.
		holder.shareIconView.setOnClickListener(new ShareClickListener(this.starNames[position],
				UrlConfig.getHost()+"Mobile/Wap/index/horoscope/"+UrlConfig.getCid()+"/"+detailBean.getDayOfInfo()+".html#"+this.starKeys[position]));
		return convertView;
	}

	/**
	 * 星座信息Holder
	 */
	public class StarHolder {
		// 星座图标
		public ImageView iconView;
		// 星座名称
		public TextView nameView;
		//星座时间
		public TextView periodView;
		// 综合
		public RatingBar zongheBar;
		// 爱情
		public RatingBar aiqingBar;
		// 工作
		public RatingBar gongzuoBar;
		// 理财
		public RatingBar licaiBar;
		// 健康
		public TextView jiankangView;
		// 商谈
		public TextView shangtanView;
		// 数字
		public TextView shuziView;
		// 颜色
		public TextView yanseView;
		// 速配
		public TextView supeiView;
		// 概述
		public TextView gaishuView;
		//分享图标
		public ImageView shareIconView;
	}
	
	/**
	 * Keeps the title and URL fixed at bind time and passes them to the share activity as the
	 * extras shareTitle and shareUrl.
	 */
	class ShareClickListener implements View.OnClickListener{
		private String shareTitle;
		private String shareUrl;
		
		public ShareClickListener(String shareTitle,String shareUrl){
			this.shareTitle=shareTitle;
			this.shareUrl=shareUrl;
		}

		@Override
		public void onClick(View v) {
			Intent intent=new Intent(context,WXEntryActivity.class);
			intent.putExtra("shareTitle", shareTitle);
			intent.putExtra("shareUrl", shareUrl);
			context.startActivity(intent);
		}
		
	}
}
