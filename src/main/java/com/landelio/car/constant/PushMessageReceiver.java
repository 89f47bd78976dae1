/*
 * Forwards JPush custom messages to MainActivity's own broadcast action, copying the title,
 * message and extras, but only while MainActivity.isForeground is true. Other actions, missing
 * extras or an app in the background drop the message.
 */
package com.landelio.car.constant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.landelio.car.activity.MainActivity;

/**
 * 接收极光推送的自定义消息，主界面在前台时转发给MainActivity
 */
public class PushMessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())
				&& bundle != null && MainActivity.isForeground) {
			// The copy uses MainActivity's key names so that its receiver can read the three
			// fields.
			Intent msgIntent = new Intent(MainActivity.MESSAGE_RECEIVED_ACTION);
			msgIntent.putExtra(MainActivity.KEY_TITLE, bundle.getString(JPushInterface.EXTRA_TITLE));
			msgIntent.putExtra(MainActivity.KEY_MESSAGE, bundle.getString(JPushInterface.EXTRA_MESSAGE));
			msgIntent.putExtra(MainActivity.KEY_EXTRAS, bundle.getString(JPushInterface.EXTRA_EXTRA));
			context.sendBroadcast(msgIntent);
		}
	}

}
