/*
 * Shows one of two dialogs, chosen by the "message" extra. With 0 or no extra, it shows the update
 * notes saved in PrefsUtil, and its OK button starts UpdateService with op 2 to download. With a
 * non-zero value, it shows that string resource as a centred message with relabelled buttons.
 */
package com.torvivex.client.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivex.client.activity4648.R;

import unnamed.PrefsUtil;

/**  
 * 升级提示.
 */
public class UpdateDialogActivity extends Activity implements View.OnClickListener {
	private TextView contentView, okButton, cancelButton;
	int messageId;
	@Override
	public void onClick(View v) {
		// Only message 0 is an update prompt. For any other message id both buttons just close.
		if(messageId==0){
			if (v == okButton) {
				//确认后自动下载
				Intent intent = new Intent(this, UpdateService.class);
				intent.putExtra("op", 2);
				startService(intent);
				finish();
			}
			if (v == cancelButton) {
				//(取消自动下载)
				this.finish();
			}
		}else{
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title bar is removed before setContentView because window features must be requested
		// before content is added.
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent=getIntent();
		// getIntExtra returns 0 when the extra is absent, which selects the update-notes dialog.
		messageId=intent.getIntExtra("message", 0);
		this.setContentView(R.layout.btn2_update_dialog_layout);
		contentView = (TextView) findViewById(R.id.update_dialog_content);
		okButton = (TextView) findViewById(R.id.update_dialog_button_ok);
		cancelButton = (TextView) findViewById(R.id.update_dialog_button_cancle);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		if(intent!=null&&messageId!=0){
			// The id is used as a string resource, so it must name one.
			contentView.setText(messageId);
			contentView.setGravity(Gravity.CENTER);
			okButton.setText(R.string.understanding);
			cancelButton.setText(R.string.incomprehension);
		}else{
			PrefsUtil prefsUtil = PrefsUtil.getInstance(this);
			String content = prefsUtil.getContent();
			// With no saved notes, a toast reports the failure and the dialog still opens with the
			// layout's own text.
			if (null != content && !"".equals(content)) {

				// Lines starting with "&nbsp;" are turned into an ideographic space and two
				// spaces, so they show as an indent.
				content=content.replaceAll("\n&nbsp;", "\n\u3000  ");
				contentView.setText(content);
				// Lets long notes scroll inside the text view.
				contentView.setMovementMethod(ScrollingMovementMethod
						.getInstance());
			} else {
				Toast.makeText(this, R.string.failure_to_getupdate_info, Toast.LENGTH_SHORT).show();
			}
		}
		
		
		
	}
}
