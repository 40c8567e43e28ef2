/*
 * Share screen, opened with the text and link to share in the "shareTitle" and "shareUrl" extras.
 * When a usable id is configured, it builds a WxApi and hands it the launching intent, so replies
 * arrive through onReq and onResp; onResp turns the result code into a toast and closes the
 * screen. The copy button puts the link on the clipboard, and ShareHelper loads the share targets
 * through a ShareHandler tied to this activity. Static accessors expose the private fields to code
 * that holds an instance.
 */
package com.torvivex.client.activity.wxapi;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torvivex.client.activity.BaseActivity;
import com.torvivex.client.activity4648.R;

import unnamed.ShareHandler;
import unnamed.ShareHelper;
import unnamed.ShareTargetAdapter;
import unnamed.UrlConfig;
import unnamed.WxApi;
import unnamed.WxApiFactory;
import unnamed.WxBaseReq;
import unnamed.WxBaseResp;
import unnamed.WxEventListener;

public class WXEntryActivity extends BaseActivity implements WxEventListener{

	private String shareTitle;//分享文字
	private String shareUrl;
	private GridView shareGrid;
	private ShareTargetAdapter shareAdapter;
	private LinearLayout shareLayout;

	private WxApi wxApi;
	
	
	@Override
	public void onReq(WxBaseReq req) {
		// ignore in current situation
	}

	@Override
	public void onResp(WxBaseResp resp) {
		// Maps the result code to a message: -4 denied, -2 cancelled, 0 success, and any other
		// code, such as -1, the unknown-error text. The screen closes in every case.
		int result = 0;
		switch (resp.errCode) {
		case -4: // 权限拒绝
			result = R.string.errcode_deny;
			break;
		case -2: // 用户取消
			result = R.string.errcode_cancel;
			break;
		case 0:
			result = R.string.errcode_success;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}
		Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
		finish();
	}
	
	/**
	 * Read once when the activity object is constructed, before onCreate runs.
	 */
	private String weixinId = UrlConfig.get("weiXinID");//被分享的网站的微信id
	  
	 /**
	  * Created with the activity itself during construction; registerShareHandler gives it to
	  * ShareHelper.
	  */
	 private Handler handler = new ShareHandler(WXEntryActivity.this);

	public WXEntryActivity(){
		super();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
			case R.id.copy_thread_url:{
				ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
				// Copies the link as plain text, then the screen closes.
				clipboard.setText(shareUrl);
				showShortToast(R.string.copy_link_url_done);
				finish();
				break;
			}
			case R.id.share_cancle:
				finish();
				break;
		}
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, as Android requires for window features.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();
		 shareTitle = intent.getStringExtra("shareTitle");
		 shareUrl = intent.getStringExtra("shareUrl");
		this.setContentView(R.layout.share_activity_layout);
		// The API is created only when the id is non-null, non-empty and not the literal checked
		// here. Otherwise wxApi stays null and no launching intent is handed on.
		if(weixinId != null && !"".equals(weixinId) && !"mdby".equals(weixinId)){
			wxApi = WxApiFactory.createApi(this, weixinId, false);
			wxApi.handleIntent(getIntent(), this);
		}
		this.findViewById(R.id.copy_thread_url).setOnClickListener(this);
		this.findViewById(R.id.share_cancle).setOnClickListener(this);
		this.shareLayout = (LinearLayout)findViewById(R.id.share_layout);
		shareGrid = (GridView)findViewById(R.id.share_grid);
		// Runs last, after the grid and layout fields are set.
		registerShareHandler();
	}
	
	public void registerShareHandler(){
		ShareHelper shareHelper = new ShareHelper(WXEntryActivity.this);
		shareHelper.load(handler);
	}

	public static  String getShareTitle(WXEntryActivity wxEntryActivity) {
		return wxEntryActivity.shareTitle;
	}

	public static void setShareAdapter(WXEntryActivity wxEntryActivity,
			ShareTargetAdapter shareTargetAdapter) {
		wxEntryActivity.shareAdapter = shareTargetAdapter;
	}

	public static String getShareUrl(WXEntryActivity wxEntryActivity) {
		return wxEntryActivity.shareUrl;
	}

	public static GridView getShareGrid(WXEntryActivity wxEntryActivity) {
		return wxEntryActivity.shareGrid;
	}

	public static ShareTargetAdapter getShareAdapter(WXEntryActivity wxEntryActivity) {
		return wxEntryActivity.shareAdapter;
	}

	public static LinearLayout getShareLayout(
			WXEntryActivity wxEntryActivity) {
		return wxEntryActivity.shareLayout;
	}
}
