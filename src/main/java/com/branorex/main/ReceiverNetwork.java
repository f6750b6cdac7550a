/*
 * Reacts to connectivity broadcasts. When the network is back and the splash screen is the top
 * activity of any running task, the splash screen is started again. When the network goes down
 * while this app's screen is in front, NoConnectivityPopUp is started. Both starts add
 * FLAG_ACTIVITY_NEW_TASK because the receiver's context is not an activity.
 */
package com.branorex.main;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.util.List;

public class ReceiverNetwork extends BroadcastReceiver
{
	public static final String TAG = "NetworkReceiver";
	static boolean finishFlag = false;
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		// The extra defaults to false, so a broadcast without it counts as connected.
		boolean isNetworkDown = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
		if(!isNetworkDown)
		{
			if(isSplashActivityOnTop(context))
			{
				Intent myintent = new Intent(context,SplashActivity.class);
				myintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(myintent);
			}
		}
		else if(isAppInFront(context))
		{
			Intent myintent = new Intent(context,NoConnectivityPopUp.class);
			myintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(myintent);
		}
	}

	/**
	 * True if the front task's top activity is one of this app's screens.
	 */
	public boolean isAppInFront(Context context)
	{
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
		// Only the single most recent task is checked. An empty task list counts as not in front.
		return !taskInfo.isEmpty() && taskInfo.get(0).topActivity.getPackageName().equals(context.getPackageName());
	}
	public boolean isSplashActivityOnTop(Context context) 
	{
		boolean isSplashOnTop = false; 
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Scans every running task rather than only the front one, comparing the string form of
		// its top component with the splash screen's. A match in any task sets the flag.
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(Integer.MAX_VALUE);
		for(int i = 0;i<taskInfo.size();i++)
		{
			if(taskInfo.get(i).topActivity.toString().equalsIgnoreCase("ComponentInfo{com.branorex.main/com.branorex.main.SplashActivity}"))
			{
				isSplashOnTop = true;
			}
			
		 }		 		
		 return isSplashOnTop;
	}
}
