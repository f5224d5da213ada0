/*
 * Runs as a started service that works through queued forum drafts one at a time. For each draft
 * it uploads the media first and then posts the draft as a new topic or as a reply. onStartCommand
 * posts MSG_START to the handler. That step takes a draft in state 1, marks it 2 in the store and
 * passes it to MSG_PROCESS. MSG_PROCESS uploads one pending item per pass, in this order: images,
 * voice, short video, long video. Each successful upload re-posts MSG_PROCESS with the same draft,
 * and when nothing is left dispatchSubmit sends it. showNotification reports each outcome in one
 * notification under id 0 and posts MSG_START again, so the queue keeps moving until no state-1
 * draft remains and the service stops itself.
 */
package cn.branonex.drivingtest.ui.bbs;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationCompat.Builder;
import android.support.v4.content.LocalBroadcastManager;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.api.DrivingTestApi;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.model.dratetia.ReplyToMeModel;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.model.dratetia.TopicDetailResponse;
import cn.branonex.drivingtest.model.forum.ForumDraftModel;
import cn.branonex.drivingtest.model.forum.UploadResponse;
import cn.branonex.drivingtest.model.forum.ForumTopicExtraResponse;
import cn.branonex.drivingtest.model.forum.FileUploadResponse;
import cn.branonex.drivingtest.ui.bbs.forum.helper.ForumImageHelper;
import cn.branonex.drivingtest.utils.UserPointsNotifier;
import cn.branonex.drivingtest.utils.GuideCommentHelper;
import cn.branonex.drivingtest.utils.NotificationIcons;
import cn.branonex.drivingtest.utils.BitmapUtils2;
import cn.branonex.wzsearch.api.DratetiaClient;
import cn.branonex.wzsearch.model.forum.TopicImageModel;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.extend.ResponseListener;
import com.example.http.client.JsonResponseHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;

public class ServiceSubmitTopic extends Service {
	/**
	 * Static flag that outside code can read. It is set true when a draft is taken for sending and
	 * cleared when the queue is found empty and in onDestroy.
	 */
	public static boolean sSending = false;
	private NotificationManager mNM;
	/**
	 * One builder is shared by every status update. showNotification changes its ticker, text and
	 * intent and posts it under id 0, so each update replaces the last one.
	 */
	private Builder nBuilder;
	/**
	 * True while a draft chain is in progress. onStartCommand only posts MSG_START when this is
	 * false, and the failure paths and submit responses set it back to false.
	 */
	private boolean running;

	private LocalBroadcastManager broadcastManager;

	public static final String TAG_DRAFT_TYPE = "tag_draft_type";
	/**
	 * Broadcast when MSG_START finds no draft left to send, just before the service stops.
	 */
	public static final String RECEIVER_UPLOAD_RESULT = "receiver_upload_result";
	/**
	 * Broadcast each time a draft fails through showNotification or showFailure.
	 */
	public static final String RECEIVER_SINGLE_UPLOAD_FAIL = "receiver_single_upload_fail";

	public static final String TAG_UPLOAD_RESULT = "tag_upload_result";

	/**
	 * Handler message codes: MSG_START picks the next draft, MSG_TYPE_QUESTION relays a broadcast,
	 * MSG_CANCEL clears the notification, and MSG_PROCESS runs the next upload or submit step for
	 * the draft in msg.obj.
	 */
	private final int MSG_START = 1;
	private final int MSG_TYPE_QUESTION = 2;
	private final int MSG_CANCEL = 3;
	private final int MSG_PROCESS = 4;

	/**
	 * Copied from the tag_req_type extra of the latest start intent. Only the value 0 is acted on,
	 * after a successful topic post.
	 */
	private int requestType = -1;

	/**
	 * Created with no explicit Looper, so it binds to the thread that builds the service, and
	 * every step below runs on that thread one message at a time.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == MSG_START) {
				running = true;
				// Only drafts in state 1 are taken. The store is then moved to state 2, so a later
				// lookup for state 1 does not match this draft again.
				ForumDraftModel topic = CustomApplication.getHelper().getDraftByState(1);
				if (topic != null) {
					showNotification(3, 0, null, topic.getStype());
					sSending = true;
					topic.setLoading(true);
					CustomApplication
							.getHelper()
							.updateDraftState(topic.getDid(), 2);
					Message sendMsg = new Message();
					sendMsg.what = MSG_PROCESS;
					sendMsg.obj = topic;
					handler.sendMessage(sendMsg);
				} else {
					running = false;
					sSending = false;
					Intent ruBro = new Intent(RECEIVER_UPLOAD_RESULT);
					broadcastManager.sendBroadcast(ruBro);
					stopSelf();
				}
			} else if (msg.what == MSG_TYPE_QUESTION) {
				Intent typeQuestion = new Intent("receiver_type_question");
				broadcastManager.sendBroadcast(typeQuestion);
			} else if (msg.what == MSG_CANCEL) {
				mNM.cancel(0);
			} else if (msg.what == MSG_PROCESS) {
				final ForumDraftModel draft = (ForumDraftModel) msg.obj;
				// Images are uploaded first, one per pass, and each pass re-posts MSG_PROCESS. A
				// draft with three unsent images therefore takes three passes before the voice
				// check runs.
				ForumDraftModel.Image image = CustomApplication.getHelper().getUnsentImage(draft.getDid());
				if (image != null) {
					uploadImage(draft, image);
				} else if (draft.getVoicePath() != null && draft.getVoiceSec() != 0 && (draft.getState() & 0x10) != 16) {
					uploadVoice(draft, draft.getVoiceSec(), draft.getVoicePath());
				} else if (draft.getDraftExtra() != null && draft.getDraftExtra().getVideoPath() != null && !draft.getDraftExtra().getVideoPath().isEmpty() && (draft.getState() & 0x20) != 32) {
					uploadVideo(draft, draft.getDraftExtra().getVideoPath().get(0), 32);
				} else if (draft.getDraftExtra() != null && draft.getDraftExtra().getLongVideoPath() != null && !draft.getDraftExtra().getLongVideoPath().isEmpty() && (draft.getState() & 0x40) != 64) {
					uploadVideo(draft, draft.getDraftExtra().getLongVideoPath().get(0), 64);
				} else {
					// All media steps are done, so the stored image records are gathered and the
					// draft is sent according to its type.
					ArrayList<TopicImageModel> images = CustomApplication.getHelper().getTopicImages(draft.getDid());
					dispatchSubmit(images, draft);
				}
			}
			// Every message code is treated as handled.
			return true;
		}
	});

	public ServiceSubmitTopic() {

	}

	@Override
	public void onCreate() {
		super.onCreate();
		broadcastManager = LocalBroadcastManager.getInstance(getBaseContext());
		running = false;

		mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		nBuilder = buildNotification("", "");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Android may pass a null intent on restart; in that case the previous requestType is
		// kept.
		if(intent != null){
			requestType = intent.getIntExtra("tag_req_type", -1);
		}
		// A start command during a running chain posts nothing. The running chain reaches the new
		// draft through the MSG_START posted when its current draft ends.
		if (!running) {
			Message sendMsg = new Message();
			sendMsg.what = MSG_START;
			handler.sendMessage(sendMsg);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound.
		return null;
	}

	private void uploadImage(final ForumDraftModel draft, final ForumDraftModel.Image image) {
		// This message re-posts MSG_PROCESS for the same draft. It is sent once this image has
		// been uploaded or dropped.
		final File file = new File(image.getImageUrl());
		final Message message = new Message();
		message.what = MSG_PROCESS;
		message.obj = draft;

		// A missing local file is removed from the draft's image records, and processing moves on
		// without it.
		if (!file.exists()) {
			CustomApplication.getHelper().deleteImage(image.getImageId());
			handler.sendMessage(message);
		} else {
            // Upload type passed to the server: 2 when the draft has exactly one image record, 3
            // otherwise.
            int uploadPicType = CustomApplication.getHelper().getImageCount(draft.getDid()) == 1 ? 2 : 3;

			InputStream scaledStream;
			// GIFs are sent as the raw file bytes, while other formats are read through a scaled
			// stream.
			if (ForumImageHelper.isGifUrl(image.getImageUrl())) {
				try {
					scaledStream = new FileInputStream(image.getImageUrl());
				}catch (FileNotFoundException e){
					// Type 2 marks the draft as failed (state 8) and posts MSG_START, so the queue
					// moves on to the next draft.
					showNotification(2, draft.getDid(), "gif文件未找到", draft.getStype());
					return;
				}
			}else {
				scaledStream = BitmapUtils2.loadScaledStream(getBaseContext(),
						image.getImageUrl());
				if (scaledStream == null) {
					showNotification(2, draft.getDid(), "图片文件未找到", draft.getStype());
					return;
				}
			}

			DrivingTestApi.uploadStream(scaledStream, new JsonResponseHandler<UploadResponse>() {

				@Override
				public void onSuccess(UploadResponse response) {
					// Upload endpoints report success with code 0, while the submit calls below
					// use code 1.
					if (response.getCode() == 0) {
						Map<String, String> data = response.getData();
						// With an empty data map the image would stay unsent, so the draft fails.
						if (data != null && data.size() != 0) {
							// The server's URL under key temp replaces the local path in the image
							// record with status 1. MSG_PROCESS then asks getUnsentImage again.
							String imageUrl = data.get("temp");
							CustomApplication
									.getHelper()
									.updateImageUrl(image.getImageId(), imageUrl, 1);
							handler.sendMessage(message);
						} else {
							running = false;
							showNotification(2, draft.getDid(), null, draft.getStype());
						}
					} else {
						running = false;
						showNotification(4, draft.getDid(), response.getMsg(), draft.getStype());
					}
				}

				@Override
				public void onFailure(int arg0, Header[] arg1, String arg2,
						Throwable arg3) {
					// On a network failure, showNotification marks the draft as failed and starts
					// the next one.
					running = false;
					showNotification(2, draft.getDid(), null, draft.getStype());
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}

			}, "temp", uploadPicType);
		}
	}

	/** 1：发表 2、5：回复 3：发表（类型 2） */
	private void dispatchSubmit(ArrayList<TopicImageModel> topicImages,
			final ForumDraftModel draft) {
		// stype 1 and 3 both post a topic and differ only in the bountyType passed (1 or 2). stype
		// 2 and 5 post a reply, and any other stype sends nothing.
		if (draft.getStype() == 1) {
			sendTopicForum(draft, topicImages, 1);
		} else if (draft.getStype() == 2 || draft.getStype() == 5) {
			sendReply(draft, topicImages);
		} else if (draft.getStype() == 3) {
			sendTopicForum(draft, topicImages, 2);
		}
	}

	/**
	 * Posts the draft as a new topic once its media have been uploaded. The response decides
	 * between success handling and a failure notification, and running is cleared after either.
	 */
	public void sendTopicForum(final ForumDraftModel draft,
			ArrayList<TopicImageModel> image, int bountyType) {
		// Counter capped at 5. Starting from 0 it rises by one per topic post (0, 1, 2 … 5) and
		// then stays at 5.
		int tryCount = PrefsProvider.getAppPrefs().getInt(
				"prefs_grade_app_first_topic", 0);
		if (tryCount < 5) {
			PrefsProvider.getAppPrefs().putInt(
					"prefs_grade_app_first_topic", tryCount + 1);
		}
		// If the draft had a voice, voicePath now holds the server path stored by uploadVoice, not
		// the local recording.
		Request<ForumTopicExtraResponse> sendTopicForum = ApiRequests
				.sendTopicForum(PrefsProvider.getUserPrefs().getAccessToken(),
                        draft.getDraftExtra(),
                        draft.getFid(),
						draft.getTitle(), draft.getContent(), image, bountyType,
						draft.getTagId(), draft.getVoicePath(), draft.getPub(),
						draft.getAt_friend(), draft.getExposureType(),
						draft.getExposureCarno(),
						new ResponseListener<ForumTopicExtraResponse>() {

							// A request error marks the draft as failed through showNotification
							// type 2, which also starts the next draft.
							@Override
							public void onErrorResponse(VolleyError error) {
								showNotification(2, draft.getDid(), null, draft.getStype());
								running = false;
							}

							@Override
							public void onResponse(
									ForumTopicExtraResponse response) {
								draft.setLoading(false);
								// A submit succeeds with code 1. Any other code shows the server
								// message and marks the draft as failed.
								if (response.getCode() == 1) {
									if (response.getData() != null) {
										// Point changes from ex_info are passed on only when
										// ex_info is present.
										if (response.getData().getEx_info() != null) {
											UserPointsNotifier.getInstance(
													getBaseContext()).handleExInfo(
													response.getData().getEx_info());
										}
										// Listeners receive the new topic, the ex_info user (or
										// null) and the draft's extra data.
										Intent intent = new Intent(
												"action_send_topics_end");
										intent.putExtra("topics_model",
												response.getData().getTopic());
										intent.putExtra(
												"topics_extral_model",
												response.getData().getEx_info() != null
														? response.getData().getEx_info().getUser()
														: null);
										intent.putExtra("topics_extral_draft_extra", draft.getDraftExtra());
										broadcastManager.sendBroadcast(intent);
									}

									// The new topic's fid and tid are recorded in the bar prefs,
									// but only when the response contains a topic.
									if (response.getData() != null && response.getData().getTopic() != null) {
										PrefsProvider.getBarInfoPrefs().recordTopic(
                                                response.getData().getTopic()
                                                        .getFid(),
                                                response.getData().getTopic()
                                                        .getTid());
									}

									// The draft is deleted before the success notification, which
									// posts MSG_START to send the next queued draft.
									CustomApplication.getHelper().deleteDraft(draft.getDid());
									showNotification(1, draft.getDid(), null, draft.getStype());
									// Only when the start intent carried requestType 0 is the
									// guide flag set and the extra success broadcast sent.
									if(requestType == 0){
										GuideCommentHelper.setSendTopicSuccess(true);

										Intent successInfo = new Intent("ACTION_SEND_TOPICS_SUCCESS");
										broadcastManager.sendBroadcast(successInfo);
									}
								} else {
									showNotification(4, draft.getDid(), response.getMsg(), draft.getStype());
								}
								running = false;
							}

						});
		ApiRequests.addToRequestQueue(sendTopicForum, "send topic forum "
				+ draft.getFid() + draft.getTitle());
	}

	/**
	 * Posts the draft as a reply to topic tid, quoting draft.getQuote(). stype 5 sets the boolean
	 * flag passed to replyForum.
	 */
	private void sendReply(final ForumDraftModel draft,
                           ArrayList<TopicImageModel> image) {
		Request<TopicDetailResponse> request = ApiRequests.replyForum(PrefsProvider.getUserPrefs().getAccessToken(),
                draft.getTid(), draft.getContent(), draft.getQuote(), image,
                draft.getVoicePath(), draft.getStype() == 5,
				draft.getAt_friend(), new ResponseListener<TopicDetailResponse>() {
                    @Override
                    public void onResponse(TopicDetailResponse response) {
						draft.setLoading(false);

                        if (response.getCode() == 1) {
							if (response.getData() != null) {
								UserPointsNotifier.getInstance(getBaseContext())
										.handleExInfo(response.getData().getEx_info());

								Intent intent = new Intent("action_send_reply_end");
								// Only the first returned post is forwarded. Its quote_pid selects
								// the quoted post from the quote map.
								ReplyToMeModel topicsModel = response.getData().getPost().get(0);
								intent.putExtra("topics_model", topicsModel);

								// Each user entry is copied into a Bundle under its own key. The
								// bundle is attached only when the map has entries.
								Bundle extralBundle = new Bundle();
								Map<String, UserInfo> data = response.getData().getUser();
								if (data != null && data.size() != 0) {
									Set<String> keys = data.keySet();
									for (String key : keys) {
										extralBundle.putParcelable(key, data.get(key));
									}
									intent.putExtra("reply_user_model", extralBundle);
								}
								intent.putExtra("reply_topic_model", response.getData().getTopic());
								Map<String, ReplyToMeModel> quoteData = response.getData().getQuote();
								if (quoteData != null) {
									intent.putExtra("reply_quote_model", quoteData.get(topicsModel.getQuote_pid()));
								}
								broadcastManager.sendBroadcast(intent);

								// As with topics, the draft is deleted and then success is shown,
								// which moves the queue to the next draft.
								CustomApplication.getHelper().deleteDraft(draft.getDid());
								showNotification(1, draft.getDid(), null, draft.getStype());
							}
						}else {
							showNotification(4, draft.getDid(), response.getMsg(), draft.getStype());
						}
						running = false;
                    }

					@Override
					public void onErrorResponse(VolleyError error) {
						showNotification(2, draft.getDid(), null, draft.getStype());
						running = false;
					}
				});
		ApiRequests.addToRequestQueue(request,
				"reply " + draft.getTid() + ", " + draft.getContent());
	}

	/**
	 * Uploads the draft's local voice recording along with its length in seconds. On success it
	 * stores the server path and bit 0x10 on the draft and in the store, then re-posts MSG_PROCESS
	 * so the next step runs.
	 */
	private void uploadVoice(final ForumDraftModel draft, final long voiceSec, String recordFile) {
		File file = new File(recordFile);
		// A missing recording is a type 4 failure, so the draft is marked as failed and the queue
		// moves on.
		if (!file.exists()) {
			showNotification(4, draft.getDid(), "音频文件没有找到", draft.getStype());
			return;
		}
		try {
			DrivingTestApi.uploadFileWithSec(voiceSec, file, new JsonResponseHandler<FileUploadResponse>() {
				@Override
				public void onSuccess(FileUploadResponse response) {
					if (response.getCode() == 0) {
						String mediaUrl = response.getData().getFile();
						// 更改draft状态
						draft.setVoicePath(mediaUrl);
						// The bit must also be set on the in-memory draft. The re-posted
						// MSG_PROCESS reads this same object, so without it the voice would be
						// uploaded again.
						draft.setState(draft.getState() | 0x10);
						CustomApplication.getHelper().updateVoice(draft.getDid(),draft.getState() | 0x10, mediaUrl);
						handler.sendMessage(Message.obtain(handler, MSG_PROCESS, draft));
					} else {
						running = false;
						showNotification(4, draft.getDid(), response.getMsg(), draft.getStype());
					}
				}

				@Override
				public void onFailure(int arg0, Header[] arg1, String arg2,
						Throwable arg3) {
					running = false;
					showNotification(2, draft.getDid(), null, draft.getStype());
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}
			});
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			showNotification(4, draft.getDid(), "音频文件没有找到", draft.getStype());
		} catch (Exception e) {
			// Any other exception while starting the upload is reported as a generic type 4
			// failure.
			showNotification(4, draft.getDid(), "未知错误导致失败", draft.getStype());
		}

	}

	/**
	 * Uploads one video file. type is the state bit to set (32 for the short video list, 64 for
	 * the long one) and also picks which list in the draft extra receives the server path.
	 */
	private void uploadVideo(final ForumDraftModel draft, String videoFile, final int type) {
		File file = new File(videoFile);
		if (!file.exists()) {
			showNotification(4, draft.getDid(), "视频文件没有找到", draft.getStype());
			return;
		}
		try {
			Request request = DratetiaClient.uploadVideo(videoFile, new ResponseListener<FileUploadResponse>() {
				@Override
				public void onResponse(FileUploadResponse response) {
					if (response.getCode() == 0) {
						String filePath = response.getData().getFile();
						// The list is replaced with a one-element list that holds the server path.
						List<String> videoFiles = new ArrayList<String>();
						videoFiles.add(filePath);
						if(type == 64){
							draft.getDraftExtra().setLongVideoPath(videoFiles);
						}else if(type == 32){
							draft.getDraftExtra().setVideoPath(videoFiles);
						}
						// 更改draft状态
						draft.setState(draft.getState() | type);
						// The store and the in-memory draft get the same bit. For example, state
						// 17 with type 32 becomes 49.
						CustomApplication.getHelper().updateDraftExtra(draft.getDid(),draft.getState() | type, draft.getDraftExtra());
						// After a video upload MSG_PROCESS is re-posted, so any later step is
						// checked before the submit.
						handler.sendMessage(Message.obtain(handler, MSG_PROCESS, draft));
					} else {
						running = false;
						showNotification(4, draft.getDid(), response.getMsg(), draft.getStype());
					}
				}

				@Override
				public void onErrorResponse(VolleyError error) {
					running = false;
					// Request errors are shown as a type 2 failure with a fixed network message.
					showNotification(2, draft.getDid(), "网络不给力", draft.getStype());
				}
			});
			// The request only runs once it has been added to the shared queue.
			ApiRequests.addToRequestQueue(request, "uploadVideo");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			showNotification(4, draft.getDid(), "视频文件没有找到", draft.getStype());
		} catch (Exception e) {
			showNotification(4, draft.getDid(), "未知错误导致失败", draft.getStype());
		}
	}

	/**
	 * Shows the status for one draft and moves the queue. Type 1 is success, 2 is a failure with
	 * fixed content text, 3 is in progress, and 4 is a failure whose content text is errorMsg.
	 * stepType 2 or 5 picks the reply wording. Types 1, 2 and 4 post MSG_START.
	 */
	private void showNotification(int type, int draftId, String errorMsg, int stepType) {
		// A null message becomes empty so it can be appended to the ticker.
		if (errorMsg == null) {
			errorMsg = "";
		}
		if (type == 1) {
			if (stepType == 2 || stepType == 5) {
				nBuilder.setTicker("回复成功");
				nBuilder.setContentText("回复成功");
			} else {
				nBuilder.setTicker("发表成功");
				nBuilder.setContentText("发表成功");
			}
			Intent in = new Intent();
			// An empty Intent is wrapped as a one-shot activity PendingIntent with request code 1.
			PendingIntent intent = PendingIntent.getActivity(
					getApplicationContext(), 1, in,
					PendingIntent.FLAG_ONE_SHOT);
			nBuilder.setContentIntent(intent);
			mNM.notify(0, nBuilder.build());

			broadcastManager.sendBroadcast(new Intent("receiver_type_question"));
			handler.sendEmptyMessage(MSG_START);
			// The success notification is removed 2000 ms later.
			handler.sendEmptyMessageDelayed(MSG_CANCEL, 2000);
		} else if (type == 2) {
			if (stepType == 2 || stepType == 5) {
				nBuilder.setTicker("回复失败 " + errorMsg);
			} else {
				nBuilder.setTicker("发表失败 " + errorMsg);
			}
			nBuilder.setContentText("请继续提交");
			Intent in = new Intent();
			PendingIntent intent = PendingIntent.getActivity(
					getApplicationContext(), 1, in,
					PendingIntent.FLAG_ONE_SHOT);
			nBuilder.setContentIntent(intent);
			mNM.notify(0, nBuilder.build());

			handler.sendEmptyMessage(MSG_START);
			handler.sendEmptyMessage(MSG_TYPE_QUESTION);
			// State 8 is not the state 1 that MSG_START looks for, so the failed draft is not
			// picked up again by the queue.
			CustomApplication.getHelper().updateDraftState(draftId, 8);
			Intent isBro = new Intent(RECEIVER_SINGLE_UPLOAD_FAIL);
			broadcastManager.sendBroadcast(isBro);
		} else if (type == 3) {
			if (stepType == 2 || stepType == 5) {
				nBuilder.setTicker("正在回复..");
				nBuilder.setContentText("正在回复..");
			} else {
				nBuilder.setTicker("正在发表..");
				nBuilder.setContentText("正在发表..");
			}
			Intent in = new Intent();
			PendingIntent intent = PendingIntent.getActivity(
					getApplicationContext(), 1, in,
					PendingIntent.FLAG_ONE_SHOT);
			nBuilder.setContentIntent(intent);
			// The in-progress type only updates the notification and starts no further step.
			mNM.notify(0, nBuilder.build());
		} else if (type == 4) {
			if (stepType == 2 || stepType == 5) {
				nBuilder.setTicker("回复失败 " + errorMsg);
			} else {
				nBuilder.setTicker("发表失败 " + errorMsg);
			}
			Intent in = new Intent();
			PendingIntent intent = PendingIntent.getActivity(
					getApplicationContext(), 1, in,
					PendingIntent.FLAG_ONE_SHOT);
			nBuilder.setContentIntent(intent);
			nBuilder.setContentText(errorMsg);
			mNM.notify(0, nBuilder.build());

			handler.sendEmptyMessage(MSG_START);
			handler.sendEmptyMessage(MSG_TYPE_QUESTION);
			CustomApplication.getHelper().updateDraftState(draftId, 8);
			Intent isBro = new Intent(RECEIVER_SINGLE_UPLOAD_FAIL);
			broadcastManager.sendBroadcast(isBro);
		}
	}

	/**
	 * Failure notice that uses failureString as its content text, with type 2 picking the reply
	 * wording. Unlike showNotification it leaves the draft's stored state alone, but it still
	 * posts MSG_START and MSG_TYPE_QUESTION.
	 */
	void showFailure(int type, String failureString, int position) {

		if (type == 2) {
			nBuilder.setTicker("回复失败 " + failureString);
		} else {
			nBuilder.setTicker("发表失败 " + failureString);
		}
		Intent in = new Intent();
		PendingIntent intent = PendingIntent.getActivity(
				getApplicationContext(), 1, in, PendingIntent.FLAG_ONE_SHOT);
		nBuilder.setContentIntent(intent);
		nBuilder.setContentText(failureString);
		mNM.notify(0, nBuilder.build());

		handler.sendEmptyMessage(MSG_START);
		handler.sendEmptyMessage(MSG_TYPE_QUESTION);

		Intent isBro = new Intent(RECEIVER_SINGLE_UPLOAD_FAIL);
		broadcastManager.sendBroadcast(isBro);
	}

	/**
	 * Base builder with title, icons, auto-cancel and default lights. onCreate calls it once with
	 * an empty ticker and text, and showNotification fills them in later.
	 */
	public Builder buildNotification(String ticket, String content) {
		Builder bder = new NotificationCompat.Builder(getBaseContext())
				.setWhen(System.currentTimeMillis())
				.setContentText(content)
				.setContentTitle("示例应用")
				.setSmallIcon(NotificationIcons.getSmallIcon())
				.setLargeIcon(
						BitmapFactory.decodeResource(getResources(),
								R.drawable.ic_launcher)).setAutoCancel(true)
				.setTicker(ticket).setDefaults(Notification.DEFAULT_LIGHTS);
		return bder;
	}

	/**
	 * Scans at most 30 running services for one whose class name equals className. An empty list
	 * gives false.
	 */
	public static boolean isServiceRunning(Context context, String className) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(30);
		if (!(serviceList.size() > 0)) {
			return false;
		}

		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals(className)) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cleared here as well, so outside code does not see a send in progress after the service
		// is gone.
		sSending = false;
	}
}
