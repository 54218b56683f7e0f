/*
 * Handles the broadcast sent for an alarm notification and opens the matching screen. It first
 * scans recent tasks, newest first, for the first one whose base intent belongs to this app's
 * package and keeps its id. If DSSApplication.isFinish is false, it starts AlarmDetailActivity in
 * a new task with the message id extra, then brings the found task to the front. Otherwise it
 * relaunches the app through SplashActivity.
 */
package com.mm.dss.common;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.mm.dss.alarm.activities.AlarmDetailActivity;
import com.mm.dss.app.DSSApplication;
import com.mm.dss.login.SplashActivity;

import java.util.List;

public class NotificationBroadCast extends BroadcastReceiver {
	public static final String ACTION = "com.mm.android.yys.NotificationBroadCast";

	@Override
	public void onReceive(Context context, Intent intent) {
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);

		//ActivityManager.RecentTaskInfo存放的参数是上次活动过的时间，即最新的Activity在List的前面，最旧的Activity在List的末尾。
		//第一项通常是当前正在运行的Task，第二项是最近运行的一个Task
		List<ActivityManager.RecentTaskInfo> recentTaskList = am.getRecentTasks(Integer.MAX_VALUE, ActivityManager.RECENT_IGNORE_UNAVAILABLE);
		// -1 means no task of this package was found, and moveTaskToFront is then skipped.
		int taskid = -1;
		if (recentTaskList != null) {
			for (ActivityManager.RecentTaskInfo r : recentTaskList) {
				// A task whose base intent has no component throws here; the empty catch skips
				// that task and the loop goes on.
				try {
					String appName = context.getApplicationContext().getPackageName();
					if (appName.equals(r.baseIntent.getComponent().getPackageName())) {
						taskid = r.id;
						break;
					}
				} catch (Exception e) {
				}
			}
		}
		// Broadcasts with any other action do nothing beyond the task scan above.
		if(intent.getAction().equals(ACTION)){
			if(!DSSApplication.isFinish){
				// 应用仍在运行
				Intent intentAlarm = new Intent(context.getApplicationContext(), AlarmDetailActivity.class);
				String alarmMessageInfoId = intent.getStringExtra("detailMessageid");
				intentAlarm.putExtra("detailMessageid", alarmMessageInfoId);
				intentAlarm.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intentAlarm);
				if(taskid!=-1){
					// 调用该接口将进程强制切到前台段，但是返回的是还在前一个activity界面。
					am.moveTaskToFront(taskid, ActivityManager.MOVE_TASK_WITH_HOME);
				}
			}else{
				// 应用已退出，从启动页重新进入
				PackageManager packageManager = context.getPackageManager();
				// The launcher intent keeps its action, category and flags, but its component is
				// replaced below so SplashActivity starts.
				Intent alarmMessageIntent = packageManager.getLaunchIntentForPackage(context.getApplicationContext().getPackageName());
				ComponentName componentName = new ComponentName(context.getApplicationContext(), SplashActivity.class);
				// The bundle is empty, so no extras are added and the message id from the
				// broadcast is not passed along on this path.
				Bundle b = new Bundle();

				alarmMessageIntent.putExtras(b);
				alarmMessageIntent.setComponent(componentName);
				context.startActivity(alarmMessageIntent);
			}
		}
	}
}
