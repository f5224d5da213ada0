/*
 * Decides whether to launch the CommentAppScoreDialog activity and starts it.
 * shouldShowScoreDialog acts only on EXAM_GRADE_TYPE; it reads a boolean preference whose key
 * includes the current version name and defaults to true. startScoreDialog then starts the
 * activity from the application context, passing the grade type as tag_extra_type.
 */
package cn.branonex.drivingtest.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.CommentAppScoreDialog;

import java.util.List;

public class ScoreDialogLauncher {

	public static final int EXAM_GRADE_TYPE = 100;
	
	public static boolean shouldShowScoreDialog(Context context, int gradeType) {
		switch (gradeType) {
			case EXAM_GRADE_TYPE:
				boolean enable = PrefsProvider.getInstance().getBoolean("prefs_exam_grade_app_enable_" + AppUtils.getVersionName(CustomApplication.getInstance()), true);
				// When the flag is false, the case falls through to default and returns false
				// without launching.
				if (enable) {
					startScoreDialog(gradeType);
					return true;
				}
			default:
				return false;
		}
	}
	
	public static void startScoreDialog(int gradeType) {
		ActivityManager mActivityManager = (ActivityManager) CustomApplication.getAppContext().getSystemService( Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> rtis = mActivityManager.getRunningTasks(1);
		if(rtis!=null && rtis.size()>0){
			ComponentName cName = new ComponentName(CustomApplication.getAppContext().getPackageName(),  
					CommentAppScoreDialog.class.getName()); 
			Intent notifyIntent = new Intent();
			notifyIntent.putExtra("tag_extra_type", gradeType);
			notifyIntent.setComponent(cName);
			// NEW_TASK is required because the start comes from the application context, not from
			// an Activity.
			notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			CustomApplication.getAppContext().startActivity(notifyIntent);
		}
	}
	
}
