/*
 * Each start command starts MainService in turn; onBind returns null, so this service cannot be
 * bound.
 */
package services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 主服务被销毁后由它重新启动主服务
 */
public class UpdateService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		startService(new Intent(this, MainService.class));
		return super.onStartCommand(intent, flags, startId);
	}
}
