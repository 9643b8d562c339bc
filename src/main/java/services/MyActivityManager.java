/*
 * A process-wide singleton list of open screens. NewBaseActivity adds itself in onCreate and
 * removes itself in onDestroy, so get returns the most recently added screen still open. Every
 * method locks the instance.
 */
package services;

import Utils.MyNotificationManager;

import android.app.Activity;

import java.util.ArrayList;

/**
 * 打开的界面列表，最后打开的在最前
 */
public class MyActivityManager {
	public static MyNotificationManager m_MyNotificationManager = null;
	static MyActivityManager m_Instance = new MyActivityManager();
	ArrayList<Activity> m_Activitys = new ArrayList<Activity>();

	public static MyActivityManager getInstance() {
		return m_Instance;
	}

	public synchronized void add(Activity activity) {
		m_Activitys.add(activity);
	}

	public synchronized void remove(Activity activity) {
		m_Activitys.remove(activity);
	}

	/**
	 * 最前面的界面，没有时返回null
	 */
	public synchronized Activity get() {
		if (m_Activitys.size() == 0) {
			return null;
		}
		return m_Activitys.get(m_Activitys.size() - 1);
	}

	/**
	 * 关闭全部界面
	 */
	public synchronized void exit() {
		// Loops over a copy so that removals cannot disturb the loop; entries stay until each
		// screen's onDestroy removes them.
		for (Activity activity : new ArrayList<Activity>(m_Activitys)) {
			activity.finish();
		}
	}

	public synchronized void clear() {
		m_Activitys.clear();
	}
}
