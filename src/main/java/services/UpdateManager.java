/*
 * Opens VersionUpdateActivity from MainService, with item.AddIntent filling the intent.
 */
package services;

import Config.VersionUpdateItem;

import android.content.Intent;

import com.zalmevex.chedeer.VersionUpdateActivity;

/**
 * 版本更新管理
 */
public class UpdateManager {
	MainService m_Service = null;

	public UpdateManager(MainService _service) {
		m_Service = _service;
	}

	/**
	 * 打开版本更新界面
	 */
	public void Update(VersionUpdateItem item) {
		Intent intent = new Intent(m_Service, VersionUpdateActivity.class);
		item.AddIntent(intent);
		// Needed because the activity is started from a service context, not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		m_Service.startActivity(intent);
	}
}
