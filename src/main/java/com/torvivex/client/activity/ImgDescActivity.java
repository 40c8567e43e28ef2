/*
 * Edits the text description of one picture. It receives an AddPicItemBean under "addPicItemBean"
 * and shows its description in an EditText with the soft keyboard raised. The complete button
 * writes the edited text back into the bean and returns the bean as a RESULT_OK extra under the
 * same key. A DescTextWatcher built with this activity can reach the count view through
 * getTextCountView.
 */
package com.torvivex.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivex.client.activity4648.R;
import com.torvivex.client.bean.AddPicItemBean;

import unnamed.DescTextWatcher;
import unnamed.SkinObserver;
import unnamed.StringUtil;
import unnamed.ThemeManager;

public class ImgDescActivity extends BaseActivity implements SkinObserver {
	
	/**
	 * 图片描述
	 */
	private EditText messageEdit;
	
	/**
	 * 输入文字个数
	 */	
	private TextView textCountView;
	
	/**
	 * 标题栏
	 */
	private View titleBar;
	
	/**
	 * 主题管理器
	 */
	private ThemeManager skinManager;
	
	private AddPicItemBean picItem = null;

	/**
	 * Built at field initialisation with this activity, before any view exists.
	 */
	private TextWatcher textWatcher = new DescTextWatcher(this);

	public static TextView getTextCountView(ImgDescActivity activity) {
		return activity.textCountView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.img_description);		
		skinManager = ThemeManager.getInstance(this);
		titleBar = this.findViewById(R.id.title_bar);
		backButton = (ImageView) findViewById(R.id.btn_left);
		rightText = (TextView)findViewById(R.id.complete);
		backButton.setOnClickListener(this);
		rightText.setOnClickListener(this);
		messageEdit = (EditText) findViewById(R.id.message);
		textCountView = (TextView) findViewById(R.id.text_num);
		messageEdit.addTextChangedListener(textWatcher);
		// Passes 25 and a null final argument to StringUtil.limitLength for the message field.
		StringUtil.limitLength(this, messageEdit, 25, null);
		// The launching intent must carry extras that hold the bean; without them this line or the
		// next throws.
		picItem = (AddPicItemBean)getIntent().getExtras().getSerializable("addPicItemBean");
		// The watcher is attached before setText, so the prefilled description also passes through
		// it.
		messageEdit.setText(picItem.getImgDesc());
		messageEdit.setFocusable(true);
		messageEdit.setFocusableInTouchMode(true);
		messageEdit.requestFocus();
		InputMethodManager inputManager = (InputMethodManager)messageEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
		// Asks for the soft keyboard just after the field takes focus.
		inputManager.showSoftInput(messageEdit, 0);
		onThemeChanged();
		
	}
	
	@Override
	public void onThemeChanged() {
	}
	
	@Override
	public void onClick(View v) {
		// super.onClick is not called here; btn_left is handled in this switch with the same back
		// result.
		switch (v.getId()) {
		case R.id.btn_left:
			onBackPressed();
			break;
		case R.id.complete:
			Intent intent = new Intent();
			picItem.setImgDesc(messageEdit.getText().toString());
			Bundle bundle = new Bundle();
			bundle.putSerializable("addPicItemBean", picItem);
			intent.putExtras(bundle);
			// The result is set before finish so the caller receives the edited bean;
			// animateRightIn then sets the exit transition.
			setResult(RESULT_OK,intent);
			finish();
			animateRightIn();
			break;
		default:
			break;
		}

	}
}
