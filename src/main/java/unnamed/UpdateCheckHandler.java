/*
 * Turns version-check messages into UI on the settings page. Code 1 shows the progress bar and a
 * "detecting" toast, code 2 shows an error toast and hides the bar, and code 3 only hides it. Code
 * 4 shows the new-version label and broadcasts to the update receiver, and code 5 shows a "no new
 * version" toast.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.torvivex.client.activity.UpdateReceiver;
import com.torvivex.client.activity4648.R;

class UpdateCheckHandler extends Handler {
    final SettingsPage page;
    UpdateCheckHandler(SettingsPage page){
        this.page = page;
    }
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            page.detectProgress.setVisibility(View.VISIBLE);
            Toast.makeText(page.context, R.string.detecting_versioncode,
                    Toast.LENGTH_SHORT).show();
            break;
        case 2:
            Toast.makeText(page.context, R.string.detect_error, Toast.LENGTH_SHORT)
                    .show();
            page.detectProgress.setVisibility(View.GONE);
            break;
        case 3:
            page.detectProgress.setVisibility(View.GONE);
            break;
        case 4:
            page.newVersionText.setVisibility(View.VISIBLE);
            Intent intent = new Intent(page.context, UpdateReceiver.class);
            // The broadcast is addressed to UpdateReceiver explicitly by class and carries
            // action_id 4097 as its only extra.
            intent.putExtra("action_id", 4097);
            page.context.sendBroadcast(intent);
            break;
        case 5:
            Toast.makeText(page.context, R.string.no_new, Toast.LENGTH_SHORT).show();
            break;
        }
    }
}
