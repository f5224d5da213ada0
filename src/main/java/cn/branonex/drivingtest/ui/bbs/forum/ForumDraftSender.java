/*
 * Sends a saved forum draft in the background and reports progress through one notification with
 * id 0. Work starts when run() posts MSG_SUBMITTING to a Handler built in the constructor, so
 * every later step runs on that Handler's looper. Any images are uploaded one at a time, each
 * success re-posting MSG_UPLOAD_IMAGE for the next, and their server URLs collect in
 * uploadedImages. When none remain, dispatchSend picks the topic, reply or question request by the
 * draft's stype, and each result calls showNotification, which also schedules the notification's
 * removal.
 */
package cn.branonex.drivingtest.ui.bbs.forum;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.api.DrivingTestApi;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.model.dratetia.ReplyToMeModel;
import cn.branonex.drivingtest.model.dratetia.TopicDetailResponse;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.model.forum.ForumDraftModel;
import cn.branonex.drivingtest.model.forum.ForumTopicExtraResponse;
import cn.branonex.drivingtest.model.forum.UploadResponse;
import cn.branonex.drivingtest.utils.BitmapUtils2;
import cn.branonex.drivingtest.utils.NotificationIcons;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.utils.UserPointsNotifier;
import cn.branonex.wzsearch.model.forum.TopicImageModel;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.extend.ResponseListener;
import com.example.http.client.JsonResponseHandler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;

/*
 *  后台发送草稿：先逐张上传草稿中的图片，再按草稿类型发帖、回复或提问，
 *  并通过通知栏显示提交状态
 */
public class ForumDraftSender extends Thread {

	/**
	 * dispatchSend compares these values with the draft's getStype(); a draft with any other stype
	 * gets its images uploaded but is never sent.
	 */
	public static final int STYPE_TOPIC = 1000;
	public static final int STYPE_REPLY = 2000;
	public static final int STYPE_QUESTION = 3000;

	//外部依赖
	Context context;
	private ForumDraftModel draft;
	
	//处理状态
	ArrayList<TopicImageModel> uploadedImages = new ArrayList<TopicImageModel>();
	/**
	 * Counts images still to upload. uploadImages reads index size minus this count, so it must
	 * start at the list size and drop by one per stored image.
	 */
	private int pendingImageCount = 0;//等待上传的图片个数
	/**
	 * Bound to the looper of the thread that runs the constructor, which must have one; every
	 * message below is handled there, not on this Thread.
	 */
	Handler handler;
	/**
	 * These codes double as notification styles: showNotification takes the same values and
	 * re-posts MSG_SUCCESS or MSG_FAILURE to the handler to trigger the delayed cancel.
	 */
	private final int MSG_SUBMITTING = 1;
	final int MSG_FAILURE = 2;
    final int MSG_SUCCESS = 3;
    private final int MSG_UPLOAD_IMAGE = 4;
	private NotificationCompat.Builder notificationBuilder;
    private LocalBroadcastManager broadcastManager;
    private NotificationManager notificationManager;

	// 供同包的回调类更新通知栏状态
	static void postNotification(ForumDraftSender sender, int style) {
		// Lets callbacks in the same package, such as SendQuestionCallback, reach the private
		// showNotification.
		sender.showNotification(style);
	}

	@Override
	public void run() {
		// The thread only posts this message and does no work itself; submission then runs on the
		// handler's looper.
		handler.sendEmptyMessage(MSG_SUBMITTING);
	}

	/**
	 * Must run before start(), since run() uses the handler created here. The builder starts with
	 * empty ticker and text, which showNotification fills in.
	 */
	public ForumDraftSender(Context context, ForumDraftModel draftModel) {
		this.context = context;
		this.draft = draftModel;
        broadcastManager = LocalBroadcastManager.getInstance(context);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = createNotification("", "");
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == MSG_SUBMITTING) {
					// A null draft stops here and shows no notification at all.
					if (draft != null) {
						showNotification(MSG_SUBMITTING);
						// With no images the request goes out at once with an empty
						// uploadedImages. Otherwise the counter is set to the list size, e.g. 3,
						// before the first upload message.
						if (draft.getImgPath() == null || draft.getImgPath().size() == 0) {
							dispatchSend(draft);
						} else {
							pendingImageCount = draft.getImgPath().size();
							Message message = new Message();
							message.what = MSG_UPLOAD_IMAGE;
							message.obj = draft ;
							handler.sendMessage(message);
						}
					}
				} else if (msg.what == MSG_SUCCESS || msg.what == MSG_FAILURE) {
                    // Arrives 2000 ms after showNotification posted it and removes the success or
                    // failure notification.
                    notificationManager.cancel(0);
				}else if(msg.what == MSG_UPLOAD_IMAGE){
					ForumDraftModel forumDraftModel = (ForumDraftModel) msg.obj;
					uploadImages(forumDraftModel);
				}
				return true;
			}
		});
	}
	
	/**
	 * 上传图片数据
	 * @param forumDraftModel
	 */
	private void uploadImages(final ForumDraftModel forumDraftModel) {
		String url = "" ;
		String des = "" ;
	    // Index = size - pending. With 3 images, pending runs 3, 2, 1, so indexes 0, 1 and 2 are
	    // read in order.
	    TopicImageModel tmpImageModel = forumDraftModel.getImgPath().get(forumDraftModel.getImgPath().size() - pendingImageCount);
	    if (tmpImageModel != null) {
	    	url = tmpImageModel.getUrl();
	    	des = tmpImageModel.getDescribe() ;
		}
	    File f = new File(url);
	    // A missing file or a null scaled stream stops the chain here. Both cases show a failure
	    // notification in place of the "submitting" one.
	    if (f.exists()) {
	        // The scaled stream stays open during the asynchronous upload and is closed in
	        // onFinish.
	        final InputStream stream = BitmapUtils2.loadScaledStream(context, url);
	        if (stream == null) { // failure
	        	showNotification(MSG_FAILURE);
	        } else {
	        	int dir ;
	        	final String describe = des ;
	        	// dir goes to uploadStream with the "temp" field: 2 when the draft holds a single
	        	// image, 3 for two or more.
	        	if (forumDraftModel.getImgPath().size() == 1) {
	        		dir = 2 ;
				} else {
					dir = 3 ;
				}
	        	DrivingTestApi.uploadStream(stream, new JsonResponseHandler<UploadResponse>() {
	
	        		@Override
					public void onSuccess(UploadResponse userModeDrateTiaResponse) {
	        			handleUploadResponse(userModeDrateTiaResponse) ;
					}
	        		
	            	public void handleUploadResponse(UploadResponse response) {
	            		// Upload success is code 0, while the send responses below treat code 1 as
	            		// success.
	            		if (response.getCode() == 0) {
							Map<String, String> data = response.getData();
							if (data == null || data.size() == 0) {
								showNotification(MSG_FAILURE);
							} else {
								// The server URL under key "temp" replaces the local path; the
								// local description is kept with it.
								String url = data.get("temp");
								TopicImageModel model = new TopicImageModel(url, describe);
								uploadedImages.add(model);
								// The count drops only after the image is stored, so
								// uploadedImages and the counter stay in step. At 0 every image is
								// in and the draft is sent.
								pendingImageCount--;
								if (pendingImageCount == 0) {// 图片上传完成
									dispatchSend(forumDraftModel);
								}else{
									// The next upload goes through the handler instead of a direct
									// call, so it runs on the handler's thread after this callback
									// returns.
									Message message = new Message() ;
									message.what = MSG_UPLOAD_IMAGE ;
									message.obj = forumDraftModel ;
									handler.sendMessage(message) ;
								}
							}
	                    } else { // failure
	                    	showNotification(MSG_FAILURE);
	                    }
	                } 
	        		
	        		@Override
	        		public void onFinish() {
	        			try {
	        				// Closes the stream opened above once the request ends; an error on
	        				// close is ignored.
	        				stream.close();
	        			} catch (IOException e) {
	        			}
	        		}
	        		
					@Override
					public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
						// A failed upload ends the chain, and pendingImageCount and uploadedImages
						// keep their current values.
						showNotification(MSG_FAILURE);
					}
	            }, "temp", dir);
	        }
	    } else {
	        showNotification(MSG_FAILURE);
	    }
	}

	/**
	 * Topics always get has_img 1. Every branch sends uploadedImages, which is empty when the
	 * draft had no images.
	 */
	private void dispatchSend(ForumDraftModel forumDraftModel) {
		if (forumDraftModel.getStype() == STYPE_REPLY){
			sendReply(forumDraftModel) ;
		} else if (forumDraftModel.getStype() == STYPE_TOPIC) {
			sendTopic(forumDraftModel, 1) ;
		} else if (forumDraftModel.getStype() == STYPE_QUESTION) {
			sendQuestion(forumDraftModel) ;
		}
    }
    
    /*
     * 发帖请求
     */
    public void sendTopic(final ForumDraftModel forumDraftModel, int has_img) {
		String at_friend = forumDraftModel.getAt_friend() ;
		String voicePath = forumDraftModel.getVoicePath() ;
    	//用户信息
        String token = PrefsProvider.getInstance().getToken() ;
    	// uploadedImages holds the server URLs gathered by uploadImages, not the draft's local
    	// paths.
    	Request request = ApiRequests.sendTopicForum(token, forumDraftModel.getDraftExtra(), forumDraftModel.getFid(), forumDraftModel.getTitle(), 
    			forumDraftModel.getContent(), uploadedImages, has_img, forumDraftModel.getTagId(), voicePath
    			, forumDraftModel.getPub(), at_friend, forumDraftModel.getExposureType(), forumDraftModel.getExposureCarno(), new ResponseListener<ForumTopicExtraResponse>(){

			@Override
			public void onResponse(ForumTopicExtraResponse modeCarResponse) {
				handleTopicResult(modeCarResponse) ;
			}
			
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.createCenterToast(context, "网络异常");
				showNotification(MSG_FAILURE);
			}

			public void handleTopicResult(ForumTopicExtraResponse response) {
				// Loading is cleared before the code check, so it resets on both success and
				// failure; onErrorResponse does not clear it.
				forumDraftModel.setLoading(Boolean.FALSE);
				// Success is code 1. With null data the success notification still shows, but no
				// broadcast and no points update happen.
				if (response.getCode() == 1) {
					if (response.getData() != null) {
                    UserPointsNotifier.getInstance(context).handleExInfo(response.getData().getEx_info());

					Intent intent = new Intent("action_send_topics_end") ;
					intent.putExtra("topics_model", response.getData().getTopic()) ;
					// This extra is null when the response has no ex_info.
					intent.putExtra("topics_extral_model", response.getData().getEx_info() != null ? response.getData().getEx_info().getUser() : null) ;
					intent.putExtra("topics_extral_draft_extra", forumDraftModel.getDraftExtra());
					//发送帖子发布完成的广播
					broadcastManager.sendBroadcast(intent);
					}
					showNotification(MSG_SUCCESS);
				} else {
					ToastUtils.createCenterToast(context, response.getMsg()) ;
					showNotification(MSG_FAILURE);
				}
			}
        }) ;
        // The queue tag joins the fid and title to label this request.
        ApiRequests.addToRequestQueue(request, "send topics" + forumDraftModel.getFid() +  forumDraftModel.getTitle()) ;
    }
    
    /*
     * 发送回复动作 
     */
    private void sendReply(final ForumDraftModel forumDraftModel) {
		String voicePath = forumDraftModel.getVoicePath();
		// rs_type is true only when stype equals 5.
		boolean rs_type = forumDraftModel.getStype() == 5;
		//用户信息
        String token = PrefsProvider.getInstance().getToken() ;
    	
		ApiRequests.addToRequestQueue(ApiRequests.replyForum(token, forumDraftModel.getTid(), forumDraftModel.getContent()
    			, forumDraftModel.getQuote(), uploadedImages, voicePath
    			, rs_type, forumDraftModel.getAt_friend(), new ResponseListener<TopicDetailResponse>() {
            @Override
            public void onErrorResponse(VolleyError error) {
            	showNotification(MSG_FAILURE);
            }
			@Override
			public void onResponse(TopicDetailResponse responseModel) {
				handleReplyResult(responseModel);
			}
			public void handleReplyResult(TopicDetailResponse response) {
				forumDraftModel.setLoading(Boolean.FALSE);
				if(response.getCode() == 1){
					if(response.getData() != null){
						//Broadcast
                        UserPointsNotifier.getInstance(context).handleExInfo(response.getData().getEx_info());

						Intent intent = new Intent("action_send_reply_end") ;
						// Expects the post list to have at least one entry; that post's quote_pid
						// selects the quoted post further down.
						ReplyToMeModel model = response.getData().getPost().get(0);
						intent.putExtra("topics_model", model) ;
						Bundle userBundle = new Bundle() ;
						Map<String, UserInfo> userModels = response.getData().getUser() ;
						// Each user goes into a Bundle under the same key. The extra is left out
						// when the map is null or empty.
						if (userModels != null && userModels.size() != 0) {
							Set<String> keys = userModels.keySet() ;
							for (String key : keys) {
								userBundle.putParcelable(key, userModels.get(key)) ;
							}
							intent.putExtra("reply_user_model", userBundle) ;
						}
						intent.putExtra("reply_topic_model", response.getData().getTopic()) ;
						
						Map<String, ReplyToMeModel> quotes = response.getData().getQuote() ;
						if (quotes != null) {
							intent.putExtra("reply_quote_model", quotes.get(model.getQuote_pid())) ;
						}
						broadcastManager.sendBroadcast(intent);
						
						// The success notification shows only when data is present, so code 1 with
						// null data shows neither success nor failure.
						showNotification(MSG_SUCCESS);
					}
				}else{
                    showNotification(MSG_FAILURE);
                }
			}

        }), "reply " + forumDraftModel.getTid() + ", " + forumDraftModel.getContent()) ;
    }
    
    /*
     * 发表提问接口 
     */
    private void sendQuestion(final ForumDraftModel draftModel) {
    	// The question API takes plain URL strings, so only each uploaded image's getUrl() is kept
    	// and the descriptions are dropped.
    	ArrayList<String> pics = new ArrayList<String>() ;
		if (uploadedImages != null && uploadedImages.size() > 0) {
			for (TopicImageModel model : uploadedImages) {
				pics.add(model.getUrl()) ;
			}
		}
		ApiRequests.addToRequestQueue(ApiRequests.sendQuestion(draftModel.getTitle(), draftModel.getContent(), draftModel.getTid(), pics, new ResponseListener<TopicDetailResponse>() {
			@Override
			public void onResponse(TopicDetailResponse modeCarResponse) {
				handleQuestionResult(modeCarResponse);
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				showNotification(MSG_FAILURE);
			}
			
			// Finishes the caller after either result, so context must be an Activity here; a
			// network error reports failure without finishing it.
			public void handleQuestionResult(TopicDetailResponse response) {
				draftModel.setLoading(Boolean.FALSE);
				if (response.getCode() == 1) {
					showNotification(MSG_SUCCESS);
				} else {
					ToastUtils.createCenterToast(context, response.getMsg());
					showNotification(MSG_FAILURE);
				}

                ((Activity) context).finish();
			}
		}), "upload question");
    }
    /**
     * Every style reuses notification id 0 and the same builder, so each call replaces the last
     * one. Success and failure also post themselves to the handler for removal after 2000 ms,
     * while submitting stays until replaced.
     */
    private void showNotification(int currentStyle){
        if(currentStyle == MSG_SUCCESS){
            notificationBuilder.setTicker("提交成功");
            notificationBuilder.setContentText("发布成功");
            Intent nofiticationIntent = new Intent();
            // The content intent is empty. Success uses request code 1 and the other styles use 0.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 1, nofiticationIntent, PendingIntent.FLAG_ONE_SHOT);
            notificationBuilder.setContentIntent(contentIntent);
            notificationManager.notify(0, notificationBuilder.build());
            handler.sendEmptyMessageDelayed(MSG_SUCCESS, 2000) ;
        } else if(currentStyle == MSG_FAILURE){
            notificationBuilder.setTicker("提交失败");
            notificationBuilder.setContentText("请重新编辑发送");
            Intent nofiticationIntent = new Intent();
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, nofiticationIntent, PendingIntent.FLAG_ONE_SHOT);
            notificationBuilder.setContentIntent(contentIntent);
            notificationManager.notify(0, notificationBuilder.build());
            handler.sendEmptyMessageDelayed(MSG_FAILURE, 2000) ;
        } else if(currentStyle == MSG_SUBMITTING){
            notificationBuilder.setTicker("正在提交");
            notificationBuilder.setContentText("正在提交...");
            Intent nofiticationIntent = new Intent();
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, nofiticationIntent, PendingIntent.FLAG_ONE_SHOT);
            notificationBuilder.setContentIntent(contentIntent);
            notificationManager.notify(0, notificationBuilder.build());
        }
	}

    /**
     * The shown time is set 40 minutes back: 40 * 60 * 1000 = 2,400,000 ms before now. Auto-cancel
     * removes the notification when tapped, and the only default used is lights.
     */
    public NotificationCompat.Builder createNotification(String tickText, String content){
        return new NotificationCompat.Builder(context)
                .setWhen(System.currentTimeMillis() - 40 * 60 * 1000)
                .setContentText(content)
                .setContentTitle("示例应用")
                .setSmallIcon(NotificationIcons.getSmallIcon())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                .setAutoCancel(true)
                .setTicker(tickText)
                .setDefaults(Notification.DEFAULT_LIGHTS);

    }

}
