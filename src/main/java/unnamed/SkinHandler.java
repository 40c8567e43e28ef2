/*
 * Passes skin download progress to SkinPage's adapter. Codes 4, 6, 4098 and 4099 each remove the
 * skin named in msg.obj from the adapter's downloading state, so a new tap can start a download
 * again. Code 4097 passes arg1 as that skin's progress. Codes 4 and 4098 show a success toast and
 * 4099 shows a failure toast, while 6 clears silently. Code 5 shows a no-network toast and leaves
 * the adapter as it is.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.torvivex.client.activity4648.R;

class SkinHandler extends Handler {
	final SkinPage skinPage;
	
	SkinHandler(SkinPage skinPage) {
		this.skinPage = skinPage;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 6:
			//下载皮肤失败
			skinPage.skinAdapter.removeDownloading((String)msg.obj);
			break;
		case 4:
			//下载皮肤完成
			skinPage.skinAdapter.removeDownloading((String)msg.obj);
			//下载成功弹出通知
			Toast.makeText(skinPage.context,"主题下载成功", Toast.LENGTH_SHORT).show();
			break;
		case 4097:
			//下载皮肤过程中
			String skinName=(String)msg.obj;
			int progress=msg.arg1;
			skinPage.skinAdapter.updateProgress(skinName, progress);
			break;
		case 4098:
			//皮肤包下载完成
			skinPage.skinAdapter.removeDownloading((String)msg.obj);
			//下载成功弹出通知
			Toast.makeText(skinPage.context,"主题下载成功", Toast.LENGTH_SHORT).show();
			break;
		case 4099:
			//下载皮肤失败
			skinPage.skinAdapter.removeDownloading((String)msg.obj);
			Toast.makeText(skinPage.context,"主题下载失败", Toast.LENGTH_SHORT).show();
			break;
		case 5:
			skinPage.showLongToast(R.string.no_net);
			break;
		}
		
	}
}
