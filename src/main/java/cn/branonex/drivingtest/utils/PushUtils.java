/*
 * Sets up push messaging through the Umeng PushAgent and keeps the server told of this device's
 * registration id. initPush installs a click handler that turns a notification's custom JSON into
 * a screen to open, and a message handler that builds the shown notification. It also sets quiet
 * hours and registers the device, after which uploadRegistrationId sends the id, throttled by a
 * timestamp kept in app prefs. Every entry point goes through agent(), so when the SDK cannot
 * link, all of them do nothing.
 */
package cn.branonex.drivingtest.utils;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.branonex.drivingtest.StartPageActivity;
import cn.branonex.drivingtest.api.account.UserPushApi;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.SlidingMainActivity;
import cn.branonex.drivingtest.utils.savelive.component.LiveReporter;
import cn.branonex.drivingtest.utils.savelive.job.ServiceRestarter;

import com.dratetia.support.cldata.CLData;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengDownloadResourceService;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

/*
*  推送相关
* */
public class PushUtils {

	/**
	 * Latched true after the first LinkageError, so later calls skip the SDK without retrying.
	 */
	private static boolean pushUnavailable;

	/**
	 * The push SDK's agent, or null when the SDK can't be loaded here (its classes fail to link, as
	 * on a plain JVM): push is then left out and the app goes on without it.
	 */
	private static PushAgent agent(Context context) {
		if (pushUnavailable) {
			return null;
		}
		try {
			return PushAgent.getInstance(context);
		} catch (LinkageError e) {
			pushUnavailable = true;
			LogUtils.w("push SDK unavailable: " + e);
			return null;
		}
	}

	public static void initPush(final Context context) {
		PushAgent mPushAgent = agent(context);
		if (mPushAgent == null) {
			return;
		}
		mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
			@Override
			public void dealWithCustomAction(Context context, UMessage uMessage) {
				try {
					LiveReporter.onNotificationClicked(context);
					// A null or malformed custom payload throws here and falls to the catch, which
					// opens StartPageActivity.
					JSONObject jSonObject = new JSONObject(uMessage.custom);
					// The type defaults to 0 when the key is missing.
					int type = jSonObject.has("") ? jSonObject.getInt("") : 0;

					// 准备跳转的Intent
					Intent intent = new Intent(context, SlidingMainActivity.class);
					// Type 0 and any unlisted type take the same path: open the given url in a web
					// tab, or the start page when no url is present. Types 128, 2, 64, 16 and 99
					// each select a fixed destination tab.
					if (type == 0) {
						if (!jSonObject.has("")) {
							context.startActivity(new Intent(context, StartPageActivity.class)
									.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
							return;
						}
						String url = jSonObject.getString("");
						intent.putExtra("destination_tab", "destination_web");
						intent.putExtra("url", url);
					} else if (128 == type) {
						intent.putExtra("destination_tab", "destination_baojia_cellection");
					} else if (2 == type ||
							64 == type) {
						intent.putExtra("destination_tab", "destination_sign");
					} else if (16 == type) {
						intent.putExtra("destination_tab", "destination_car");
					} else if (99 == type) {
						intent.putExtra("destination_tab", "destination_message_center");
					} else {
						if (!jSonObject.has("")) {
							context.startActivity(new Intent(context, StartPageActivity.class)
									.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
							return;
						}
						String url = jSonObject.getString("");
						intent.putExtra("destination_tab", "destination_web");
						intent.putExtra("url", url);
					}
					// NEW_TASK is required because the context here is not an Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);

				} catch (Exception e) {
					context.startActivity(new Intent(context, StartPageActivity.class)
							.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				}
			}

			@Override
			public void handleMessage(Context context, UMessage uMessage) {
				super.handleMessage(context, uMessage);
			}

			public void openLaunchActivity(Context context) {
				// Starts the app's launcher activity, if there is one, as a new task.
				Intent intent = context.getPackageManager()
						.getLaunchIntentForPackage(context.getPackageName());
				if (intent != null) {
					intent.setPackage(null);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}
		});
		mPushAgent.setMessageHandler(new UmengMessageHandler() {

			@Override
			public Notification getNotification(Context context, UMessage uMessage) {
				Notification notification;
				// Builder id 2 with a downloaded image gets a big-picture notification; everything
				// else gets a plain auto-cancelling one with ticker and sound.
				if (uMessage.builder_id == 2
						&& getLargeIcon(context, uMessage) != null) {
					notification = new NotificationCompat.Builder(context)
							.setContentTitle(uMessage.title)
							.setContentText(uMessage.text)
							.setSmallIcon(NotificationIcons.getSmallIcon())
							.setStyle(new NotificationCompat.BigPictureStyle()
							.setSummaryText(uMessage.text)
							.setBigContentTitle(uMessage.title)
							.bigPicture(getLargeIcon(context, uMessage))
							).build();

				} else {
					notification = new NotificationCompat.Builder(context)
							.setSmallIcon(NotificationIcons.getSmallIcon())
							.setAutoCancel(true)
							.setContentTitle(uMessage.title)
							.setTicker(uMessage.ticker)
							.setSound(getSound(context, uMessage))
							.setContentText(uMessage.text)
							.build();

					// Only the plain path reports receipt and restarts services.
					LiveReporter.onNotificationReceived(context);
					ServiceRestarter.getInstance().restartAll();
				}
				return notification;
			}

			@Override
			public Bitmap getLargeIcon(Context context, UMessage uMessage) {
				Bitmap bitmap = null;

				try {
					if (context != null && uMessage != null) {
						if (uMessage.isLargeIconFromInternet()) {
							// The downloaded image is read from the SDK's resource folder, under
							// the hash code of uMessage.img.
							bitmap = BitmapFactory.decodeFile(
									UmengDownloadResourceService.getMessageResourceFolder(context, uMessage)
											+ uMessage.img.hashCode());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Falls back to the SDK default when no file was decoded or decoding threw.
				if (bitmap != null)
					return bitmap;
				else
					return super.getLargeIcon(context, uMessage);
			}
		});
		PushAgent.DEBUG = false;
		// Quiet hours from 23:00 to 08:00.
		mPushAgent.setNoDisturbMode(23, 0, 8, 0);
		// Caps the notifications shown at once at 5.
		mPushAgent.setDisplayNotificationNumber(5);
		mPushAgent.register(new IUmengRegisterCallback() {
			@Override
			public void onSuccess(String deviceToken) {
				// Not forced, so this upload is skipped when one happened within the last two
				// hours.
				uploadRegistrationId(context, deviceToken, false);
			}

			@Override
			public void onFailure(String s, String s1) {

			}
		});

		// Also uploads an id the SDK already holds, without waiting for the register callback.
		String registrationId = getRegistrationId2(context);
		if(!TextUtils.isEmpty(registrationId)) {
			uploadRegistrationId(context, registrationId, false);
		}
	}

	public static String getRegistrationId2(Context c) {
		PushAgent agent = agent(c);
		// Null when the SDK is unavailable.
		return agent == null ? null : agent.getRegistrationId();
	}

	public static void notifyAppStart(Context context) {
		PushAgent agent = agent(context);
		if (agent != null) {
			agent.onAppStart();
		}
	}

	public static void uploadRegistrationId(Context context, String rid, boolean force) {
		// 0 when nothing was ever uploaded, which makes the interval huge and lets the first
		// upload through.
		long lastTime = PrefsProvider.getAppPrefs().getLong("jpush_registration_update_time", 0L);
		long interval = System.currentTimeMillis() - lastTime;
		if(!TextUtils.isEmpty(rid)) {
			// 7200000 ms is two hours; e.g. a last upload one hour ago gives 3600000 and is
			// skipped unless force is true. An empty rid uploads nothing and leaves the timestamp
			// as it was.
			if(force || interval > 7200000L) {
				String uid = PrefsProvider.getUserPrefs().getUid();
				// "-1" means no signed-in user and is sent as null.
				uid = "-1".equals(uid) ? null : uid;
				UserPushApi model = CLData.create(UserPushApi.class);
				// Fire-and-forget: no callback is given, and the timestamp below is stored whether
				// or not the request succeeds.
				model.updateUserSettings(1, rid, 8, 14, 255, 1, null, uid).enqueue(null);
				String cityid = PrefsProvider.getLocationPrefs().getCityId();
				if(!TextUtils.isEmpty(cityid)) {
					// The location is sent only when a city id is stored.
					model.updateLocation(rid, "GAODE", cityid).enqueue(null);
				}
				PrefsProvider.getAppPrefs().putLong("jpush_registration_update_time", System.currentTimeMillis());
			}
		}
	}

}
