/*
 * Saves an updated user and announces the experience, level and gold gains as local broadcasts
 * spaced out in time. dispatchUpdates stores the user and queues messages on handler. The
 * handler's callback turns each message code into an Intent with one int extra, which receivers
 * read back with the get...Value methods. One instance is kept from the first getInstance call
 * onward.
 */
package cn.branonex.drivingtest.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import cn.branonex.drivingtest.model.dratetia.ExpGoldUpInfo;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.prefs.PrefsProvider;

public class UserPointsNotifier {

	public static final String TAG_GOLD_UP_VALUE = "tag_gold_up_value";
	public static final String TAG_EXP_UP_VALUE = "tag_exp_up_value";
	public static final String TAG_LEVEL_UP_VALUE = "tag_level_up_value";

	/**
	 * Created on the first getInstance call and then kept; later calls ignore their context
	 * argument.
	 */
	private static UserPointsNotifier sInstance;

	private Context context;


    private LocalBroadcastManager broadcastManager;

	private UserPointsNotifier(Context context) {
		this.context = context;
        this.broadcastManager = LocalBroadcastManager.getInstance(context);
	}

	public static UserPointsNotifier getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new UserPointsNotifier(context);
		}
		return sInstance;
	}

	public void notifyUpdates(ExpGoldUpInfo info) {
		if (info != null && info.getUser() != null) {
			dispatchUpdates(info.getUser(), info.getExp_up(), info.getGold_up());
		}
	}

	public void handleExInfo(ExpGoldUpInfo info) {
		notifyUpdates(info);
	}

	public void dispatchUpdates(UserInfo user, int expUp, int goldUp) {
		if (user != null) {
			// The locally stored "security" value replaces whatever the user object carried before
			// it is saved.
			user.setSecure_level(PrefsProvider.getUserPrefs().getInt("security", 0));
			PrefsProvider.getUserPrefs().saveUserInfo(user);

			// Each queued message waits 200 ms longer than the one before, in the order
			// experience, level, gold. With all three present the delays are 0, 200 and 400 ms,
			// while gold alone goes out at 0.
			int gapDelay = 0;

			if (expUp > 0) {
				Message m = new Message();
				m.what = 1;
				m.arg1 = expUp;
				handler.sendMessageDelayed(m, gapDelay);
				gapDelay = gapDelay + 200;
			}

			int level = PrefsProvider.getUserPrefs().getInt("level", 0);

			// The level broadcast fires only when the user's level is above the stored "level"
			// value, and it carries the new level, not the size of the rise.
			if (user.getLevel() > level) {
				Message m = new Message();
				m.what = 3;
				m.arg1 = user.getLevel();
				handler.sendMessageDelayed(m, gapDelay);
				gapDelay = gapDelay + 200;
			}

			if (goldUp > 0) {
				Message m = new Message();
				m.what = 2;
				m.arg1 = goldUp;
				handler.sendMessageDelayed(m, gapDelay);
				gapDelay = gapDelay + 200;
			}
		}
	}

    private void broadcastGoldAdded(int goldUp) {
        if (goldUp > 0) {
            Intent intent = new Intent("action_gold_add");
            intent.putExtra(TAG_GOLD_UP_VALUE, goldUp);
            broadcastManager.sendBroadcast(intent);
        }
    }

    private void broadcastExpAdded(int expUp) {
        if (expUp > 0) {
            Intent intent = new Intent("action_experience_add");
            intent.putExtra(TAG_EXP_UP_VALUE, expUp);
            broadcastManager.sendBroadcast(intent);
        }
    }

    private void broadcastLevelAdded(int levelUp) {
        if (levelUp > 0) {
            Intent intent = new Intent("action_level_add");
            intent.putExtra(TAG_LEVEL_UP_VALUE, levelUp);
            broadcastManager.sendBroadcast(intent);
        }
    }

	/**
	 * Returns -1 for a null intent or one without the extra, which a receiver can tell apart from
	 * any positive gain.
	 */
	public int getGoldUpValue(Intent intent) {
		int goldUpValue = -1;
		if (null != intent) {
			goldUpValue = intent.getIntExtra(TAG_GOLD_UP_VALUE, -1);
		}
		return goldUpValue;
	}

	public int getExpUpValue(Intent intent) {
		int expUpValue = -1;
		if (null != intent) {
			expUpValue = intent.getIntExtra(TAG_EXP_UP_VALUE, -1);
		}
		return expUpValue;
	}

	public int getLevelUpValue(Intent intent) {
		int levelUpValue = -1;
		if (null != intent) {
			levelUpValue = intent.getIntExtra(TAG_LEVEL_UP_VALUE, -1);
		}
		return levelUpValue;
	}

	/**
	 * Created while the instance is constructed, so it binds to the Looper of the thread that
	 * first calls getInstance. That thread needs a Looper, and the broadcasts are sent from it.
	 * Code 1 is experience, 2 is gold and 3 is level.
	 */
	public final Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 1) {
				broadcastExpAdded(msg.arg1);
			} else if (msg.what == 2) {
				broadcastGoldAdded(msg.arg1);
			} else if (msg.what == 3) {
                broadcastLevelAdded(msg.arg1);
            }
			return true;
		}
	});
}
