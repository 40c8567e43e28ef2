/*
 * 替身：融云 IM（RongCloud）应用层的聊天界面 io.rong.app.activity.MainActivity。
 * 这里没有融云的服务，它是一个空白的界面。
 */
package io.rong.app.activity;

import android.app.Activity;

public class MainActivity extends Activity {
}
