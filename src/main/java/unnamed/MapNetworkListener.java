/*
 * Shows short toasts for the map SDK's network and key-permission callbacks, using the context
 * given at construction.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.baidu.mapapi.MKGeneralListener;
import com.torvivex.client.activity4648.R;

/**
 * Desc：baidu map general listener
 */
public class MapNetworkListener implements MKGeneralListener {
	
	private Context context;
	
	public MapNetworkListener(Context context){
		// The context is held for the listener's whole life and is used for every toast.
		this.context = context;
	}

	@Override
	public void onGetNetworkState(int iError) {
		
		// Only codes 2 and 3 show a toast; other codes are ignored.
		if(iError == 2){
			Toast.makeText(context, R.string.your_net_word_out, Toast.LENGTH_SHORT).show();
		}else if (iError == 3) {
            Toast.makeText(context, R.string.please_input_right_searching_condition, Toast.LENGTH_SHORT).show();
        }
	}

	@Override
	public void onGetPermissionState(int error) {
		// Any non-zero code counts as failure, so 1 and -1 both show the error message. Only 0
		// shows success.
		if(error != 0) {
            Toast.makeText(context,R.string.bai_key_approve_error, Toast.LENGTH_SHORT).show();  
			
        }else{
        	Toast.makeText(context,R.string.bai_key_approve_success, Toast.LENGTH_SHORT).show();  
        }
	}

}
