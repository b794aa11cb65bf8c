/*
 * Relays a result string to listeners: each start command copies the "onSuccess" extra into a new
 * broadcast. onBind returns null, so the service cannot be bound.
 */
package com.almedex.pomegranate.component;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 服务
 *
 */
public class MyService extends Service {
	private String onSuccess;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * 将收到的结果以广播转发出去
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		onSuccess = intent.getStringExtra("onSuccess");
		Intent broadcast = new Intent();
		broadcast.putExtra("onSuccess",onSuccess);
		broadcast.setAction("com.almedex.pomegranate.view.HomeMainActivity");
		sendBroadcast(broadcast);
		// If the process is killed, the system does not recreate the service unless new start
		// intents are pending.
		return START_NOT_STICKY;
	}


}
