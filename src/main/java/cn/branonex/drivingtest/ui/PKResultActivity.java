/*
 * Shows the outcome of a quiz match ("PK") from a PkData passed in the launching intent, then
 * submits any unfinished exam record and adds ranking news once the server replies. onCreate reads
 * the extras written by start(), binds the views and paints win, draw or loss styling from the
 * match type. A successful upload writes the server rank into pkData, and showRank then adds a
 * ranking line and may lift the colour scheme. Sharing captures the result panel as a bitmap on
 * the UI thread, saves it on a worker thread and opens a share dialog. The label that showResult
 * gives the again button decides whether that button goes back to exam selection or starts a new
 * match with the same PkData.
 */
package cn.branonex.drivingtest.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.app.QuestionImages;
import cn.branonex.drivingtest.database.DbAccessor;
import cn.branonex.drivingtest.model.PKExamModel;
import cn.branonex.drivingtest.model.PkData;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.model.question.BisExamRecord;
import cn.branonex.drivingtest.model.response.DataResponse2;
import cn.branonex.drivingtest.share.ShareConfig;
import cn.branonex.drivingtest.share.ShareDialogHelper;
import cn.branonex.drivingtest.share.ShareHelper;
import cn.branonex.drivingtest.ui.exam.ExamAndScoreActivity;
import cn.branonex.drivingtest.user.UserManager;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.BitmapUtils;
import cn.branonex.drivingtest.utils.BitmapUtils2;
import cn.branonex.drivingtest.utils.NetworkUtils2;
import cn.branonex.drivingtest.utils.TimeUtils;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.widget.CircleAndDashedLineView;
import cn.branonex.drivingtest.widget.RibbonView;
import cn.branonex.drivingtest.widget.dialog.LoadingTipsDialog;
import cn.branonex.drivingtest.widget.roundimg.RoundedImageView;

import com.android.volley.VolleyError;
import com.android.volley.extend.ResponseListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.Arrays;

public class PKResultActivity extends BaseActivity {

	/**
	 * Intent extra keys that start() writes and onCreate reads back, so the two sides must keep
	 * using the same constants.
	 */
	public static final String EXTRA_COURSE_TYPE = "courseType";
	public static final String EXTRA_PK_DATA = "PKDataModel";
	
	/**
	 * The PkData travels as a Serializable extra, and onCreate reads it with getSerializableExtra.
	 */
	public static void start(Activity activity, int courseType, PkData courseDescription) {
		Intent intent = new Intent(activity, PKResultActivity.class);
		intent.putExtra(EXTRA_COURSE_TYPE, courseType);
		intent.putExtra(EXTRA_PK_DATA, courseDescription);
		activity.startActivity(intent);
	}

	/**
	 * Code that reads this field treats null as subject one: getSubjectName shows the subject-one
	 * label and the again button sends course type 1.
	 */
	SubjectLevel subject;
	/**
	 * May be null, and then the result counts as a win and no opponent name, scores or times are
	 * filled in; myRank is overwritten when the upload reply arrives.
	 */
	private PkData pkData;
	private RelativeLayout mainLayout;
	private LinearLayout shareView;
	private RibbonView ribbonView;
	private RelativeLayout opponentHeadLayout;
	private TextView opponentName;
	private RoundedImageView opponentAvatar;
	private RelativeLayout selfHeadLayout;
	private TextView selfName;
	private RoundedImageView selfAvatar;
	private ImageView resultStamp;
	private TextView opponentScore;
	private TextView opponentTime;
	private TextView selfScore;
	private TextView selfTime;
	private CircleAndDashedLineView circleView;
	private LinearLayout ruleLayout;
	private TextView ruleText;
	private Button shareButton;
	private Button againButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pkresult);
        Toolbar toolbar = (Toolbar)findViewById(R.id.abs_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// If the extra is missing, the Subject_1 value is used as the default.
		subject = SubjectLevel.fromValue(getIntent().getIntExtra(EXTRA_COURSE_TYPE, SubjectLevel.Subject_1.value()));
		pkData = (PkData)getIntent().getSerializableExtra(EXTRA_PK_DATA);
		setTitle("PK赛·" + getSubjectName() + QuestionImages.getVehicleTypeName(getCommonPref().getCarType()));
		examManager = CustomApplication.getInstance().getDataManager();
		loadingDialog = new LoadingTipsDialog(this);
		// The user cannot back out of the submitting dialog; only uploadStatistics and onDestroy
		// close it.
		loadingDialog.setCancelable(false);
		Analytics.trackEvent(CustomApplication.getInstance(), "678_mock_exam_pk", "PK结果页面");
		// Views must be bound before the upload starts, because its reply calls showRank, which
		// uses ruleLayout, ruleText, mainLayout and circleView.
		initViews();
		uploadStatistics();
	}

	private void initViews() {
		mainLayout = (RelativeLayout)findViewById(R.id.rlMain);
		shareView = (LinearLayout)findViewById(R.id.llMyShareview);
		ribbonView = (RibbonView)findViewById(R.id.ribbonView);
		opponentHeadLayout = (RelativeLayout)findViewById(R.id.rlHeadBackGround2);
		opponentName = (TextView)findViewById(R.id.tvName2);
		opponentAvatar = (RoundedImageView)findViewById(R.id.ivHead2);
		selfHeadLayout = (RelativeLayout)findViewById(R.id.rlHeadBackGround1);
		selfName = (TextView)findViewById(R.id.tvName1);
		selfAvatar = (RoundedImageView)findViewById(R.id.ivHead1);
		resultStamp = (ImageView)findViewById(R.id.ivResult);
		opponentScore = (TextView)findViewById(R.id.tvScore2);
		opponentTime = (TextView)findViewById(R.id.tvTime2);
		selfScore = (TextView)findViewById(R.id.tvScore1);
		selfTime = (TextView)findViewById(R.id.tvTime1);
		circleView = (CircleAndDashedLineView)findViewById(R.id.circleAndDashedLineView);
		ruleLayout = (LinearLayout)findViewById(R.id.llRule);
		ruleText = (TextView)findViewById(R.id.tvRule);
		shareButton = (Button)findViewById(R.id.btnShare);
		againButton = (Button)findViewById(R.id.btnAgain);
		shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
				// Result codes are 1 win, 2 draw and 3 loss, matching showResult; each one is
				// tracked before the generic share event.
				int resultType = getResultType();
				if (resultType == 1) {
					Analytics.trackEvent(CustomApplication.getInstance(), "678_mock_exam_pk", "赢了分享");
				} else if (resultType == 2) {
					Analytics.trackEvent(CustomApplication.getInstance(), "678_mock_exam_pk", "平局分享");
				} else if (resultType == 3) {
					Analytics.trackEvent(CustomApplication.getInstance(), "678_mock_exam_pk", "失败分享");
				}
				Analytics.trackEvent(CustomApplication.getInstance(), "678_mock_exam_pk", "分享");
				share2();
            }
        });
		againButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
				int courseType = subject != null ? subject.value() : 1;
				// The branch follows the label set in showResult. After a win the button leads
				// back to exam selection, with CLEAR_TOP and SINGLE_TOP so an existing instance
				// there is reused. Any other result restarts a match against the same pkData.
				if ("PK其他人".equals(againButton.getText().toString().trim())) {
					Analytics.trackEvent(CustomApplication.getInstance(), "678_mock_exam_pk", "PK其他人");
					ExamAndScoreActivity.start(PKResultActivity.this, courseType, 1, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				} else {
					Analytics.trackEvent(CustomApplication.getInstance(), "678_mock_exam_pk", "不服再战");
					StartPKActivity.start(PKResultActivity.this, courseType, pkData);
				}
            }
        });
		// This first paint uses only the intent data; ranking details come later from showRank.
		showResult(getResultType());
	}

	DbAccessor examManager;
	LoadingTipsDialog loadingDialog;
	/**
	 * Set in uploadStatistics from the car type preference and sent with the statistics request.
	 */
	int userId;

    /**
     * Builds and shows a share of the result panel. The capture, the file save and the dialog each
     * run on the thread their step requires.
     */
    public void share2() {
        if (mShareDelegate == null) {
            mShareDelegate = new ShareDialogHelper(this);
        }

        new AsyncTask<String, Integer, ShareConfig>() {
            Bitmap bitmap;
            @Override
            protected ShareConfig doInBackground(String... params) {
                return buildShareConfig(params);
            }

            @Override
            protected void onPreExecute() {
                ToastUtils.createCenterToast(PKResultActivity.this, getString(R.string.get_ready_to_share));
                // The view is captured here because onPreExecute runs on the UI thread. The bitmap
                // reaches doInBackground through this field.
                bitmap = BitmapUtils.captureView(shareView);
            }

            @Override
            protected void onPostExecute(ShareConfig config) {
                showShareResult(config);
            }

            /**
             * 构造分享内容
             */
            protected ShareConfig buildShareConfig(String...params) {
                final ShareConfig shareConfig;
                // Writing the file happens on the worker thread. An empty path means the save
                // failed, which yields a null config and the failure toast.
                final String shareImg = BitmapUtils.saveBitmap(PKResultActivity.this, bitmap, true);
                if (TextUtils.isEmpty(shareImg)) {
                    shareConfig = null;
                } else {
                    // An unknown result type keeps the description empty; the share is still
                    // built.
                    String resultDes = "";
                    int resultType = getResultType();
                    if (resultType == 1) {
                        resultDes = "无敌学霸就是我!";
                    } else if (resultType == 2) {
                        resultDes = "这个平局我不服!";
                    } else if (resultType == 3) {
                        resultDes = "虽然战败,但我会再回来的~";
                    }
                    shareConfig = ShareHelper.buildPkResultShare(shareImg, resultDes, "我在【新手题库】玩试题PK,赢咧!欢迎围观");
                }
                return shareConfig;
            }

            protected void showShareResult(final ShareConfig shareConfig) {
                if (shareConfig != null) {
                    if (mShareDelegate == null) {
                        mShareDelegate = new ShareDialogHelper(PKResultActivity.this);
                    }
                    // Only the prepared ShareConfig is passed; the dialog gets null for every
                    // other argument.
                    mShareDelegate.showShareDialog(null, null, null, null, shareConfig, null, null);
                } else {
                    ToastUtils.createCenterToast(PKResultActivity.this, "分享失败");
                }
            }

        }.execute();
    }

	private String getSubjectName() {
		// Only two labels exist: any subject other than Subject_1 gets the subject-four label.
		return subject == null || subject == SubjectLevel.Subject_1 ? "科目一" : "科目四";
	}

	/**
	 * Each known result sets the head frames, the stamp, score colours and the background palette:
	 * red for a win, yellow for a draw, light gray for a loss. A result outside 1 to 3 leaves the
	 * layout's defaults but still fills in names, scores and times.
	 */
	private void showResult(int result) {
		UserInfo userInfo = UserManager.getInstance().getUserInfo();
		// The default label is set first, so only the win branch overrides it.
		againButton.setText("不服再战");
		if (result == 1) {
			againButton.setText("PK其他人");
			selfHeadLayout.setBackgroundResource(R.drawable.pk_avatar_win);
			opponentHeadLayout.setBackgroundResource(R.drawable.pk_avatar_normal);
			resultStamp.setImageResource(R.drawable.pk_stamp_win);
			if (userInfo != null && !TextUtils.isEmpty(userInfo.getAvatar())) {	
				// Glide loads asynchronously; the avatar is set only when a non-null bitmap
				// arrives.
				Glide.with(this).load(userInfo.getAvatar()).asBitmap().into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap avatar, GlideAnimation<? super Bitmap> arg2) {
						if (avatar != null) {
							selfAvatar.setImageBitmap(avatar);
						}
					}
				});
			}
			if (pkData != null && !TextUtils.isEmpty(pkData.head)) {
				Glide.with(this).load(pkData.head).asBitmap().into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap avatar, GlideAnimation<? super Bitmap> arg2) {
						if (avatar != null) {
							// The opponent lost, so their avatar is shown in grayscale; the loss
							// branch does the same to the user's own avatar.
							opponentAvatar.setImageBitmap(BitmapUtils2.toGrayscale(PKResultActivity.this, avatar));
						}
					}
				});
			}
			selfScore.setTextColor(getResources().getColor(R.color.color_fe4f38));
			opponentScore.setTextColor(getResources().getColor(R.color.font_gray_light));
			mainLayout.setBackgroundColor(getResources().getColor(R.color.color_fe4f38));
			circleView.setColor(getResources().getColor(R.color.color_fe4f38));
			startRibbonAnimation();
		} else if (result == 2) {
			selfHeadLayout.setBackgroundResource(R.drawable.pk_avatar_normal);
			opponentHeadLayout.setBackgroundResource(R.drawable.pk_avatar_normal);
			resultStamp.setImageResource(R.drawable.pk_stamp_draw);
			if (userInfo != null && !TextUtils.isEmpty(userInfo.getAvatar())) {
				Glide.with(this).load(userInfo.getAvatar()).asBitmap().into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap avatar, GlideAnimation<? super Bitmap> arg2) {
						if (avatar != null) {
							selfAvatar.setImageBitmap(avatar);
						}
					}
				});
			}
			if (pkData != null && !TextUtils.isEmpty(pkData.head)) {
				Glide.with(this).load(pkData.head).asBitmap().into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap avatar, GlideAnimation<? super Bitmap> arg2) {
						if (avatar != null) {
							opponentAvatar.setImageBitmap(avatar);
						}
					}
				});
			}
			selfScore.setTextColor(getResources().getColor(R.color.color_fe4f38));
			opponentScore.setTextColor(getResources().getColor(R.color.color_fe4f38));
			mainLayout.setBackgroundColor(getResources().getColor(R.color.color_f8f047));
			circleView.setColor(getResources().getColor(R.color.color_f8f047));
		} else if (result == 3) {
			selfHeadLayout.setBackgroundResource(R.drawable.pk_avatar_normal);
			opponentHeadLayout.setBackgroundResource(R.drawable.pk_avatar_win);
			resultStamp.setImageResource(R.drawable.pk_stamp_lost);
			if (userInfo != null && !TextUtils.isEmpty(userInfo.getAvatar())) {
				Glide.with(this).load(userInfo.getAvatar()).asBitmap().into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap avatar, GlideAnimation<? super Bitmap> arg2) {
						if (avatar != null) {
							selfAvatar.setImageBitmap(BitmapUtils2.toGrayscale(PKResultActivity.this, avatar));
						}
					}
				});
			}
			if (pkData != null && !TextUtils.isEmpty(pkData.head)) {
				Glide.with(this).load(pkData.head).asBitmap().into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap avatar, GlideAnimation<? super Bitmap> arg2) {
						if (avatar != null) {
							opponentAvatar.setImageBitmap(avatar);
						}
					}
				});
			}
			selfScore.setTextColor(getResources().getColor(R.color.font_gray_light));
			opponentScore.setTextColor(getResources().getColor(R.color.color_fe4f38));
			mainLayout.setBackgroundColor(getResources().getColor(R.color.color_f8f8f8));
			circleView.setColor(getResources().getColor(R.color.color_f8f8f8));
		}
		if (userInfo != null) {
			selfName.setText(userInfo.getNick());
		}
		if (pkData != null && !TextUtils.isEmpty(pkData.userName)) {
			opponentName.setText(pkData.userName);
		}
		if (pkData != null) {
			opponentScore.setText(pkData.score);
			// The empty-string prefix turns myScore into text, so setText cannot treat a number as
			// a resource id.
			selfScore.setText("" + pkData.myScore);
		}
		if (pkData != null) {
			opponentTime.setText(TimeUtils.formatMinutesSeconds(pkData.useTime));
			selfTime.setText(TimeUtils.formatMinutesSeconds(pkData.myUsedTime));
		}
	}

	public int getResultType() {
		// A missing pkData makes every caller treat the match as a win.
		return pkData != null ? pkData.getType() : 1;
	}

	/**
	 * Shows the user's new position (rank) and the number of places gained (rankUp); it is hidden
	 * when neither is positive. For example, rankUp 7 and rank 5 give the "rose 7 places, now 5th"
	 * line.
	 */
	public void showRank(int rankUp, int rank) {
		if (rankUp <= 0 && rank <= 0) {
			ruleLayout.setVisibility(View.GONE);
		} else {
			ruleLayout.setVisibility(View.VISIBLE);
			String provinceId = getCommonPref().getString("prefs_province_id_new", null);
			String[] provinceIds = new String[] { "19", "27", "44", "377", "419", "436", "467" };
			String rangeName = getCommonPref().getString("prefs_city_name", null);
			// for these provinces the ranking is shown by province instead of city
			if (Arrays.asList(provinceIds).contains(provinceId)) {
				rangeName = getCommonPref().getString("prefs_province_name", null);
			}
			// The rank-change broadcast is sent only when the user moved up, so listeners refresh
			// just for real gains.
			if (rankUp > 0) {
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ACTION_RANK_CHANGE"));
				// Html.fromHtml renders the font tags, so the numbers appear in the highlight red.
				ruleText.setText(Html.fromHtml(new StringBuilder().append("你上升<font color='#fe4f38'>").append(rankUp).append("</font>位,成为").append(rangeName).append("榜第<font color='#fe4f38'>").append(rank).append("</font>名").toString()));
			} else {
				ruleText.setText(Html.fromHtml(new StringBuilder().append("你成为").append(rangeName).append("榜第<font color='#fe4f38'>").append(rank).append("</font>名").toString()));
			}
			// A ranking gain lifts the palette one step: a draw takes the win's red with the
			// ribbon, and a loss takes the draw's yellow. A win is already red and is left alone.
			int resultType = getResultType();
			if (resultType == 2) {
				mainLayout.setBackgroundColor(getResources().getColor(R.color.color_fe4f38));
				circleView.setColor(getResources().getColor(R.color.color_fe4f38));
				startRibbonAnimation();
			} else if (resultType == 3) {
				mainLayout.setBackgroundColor(getResources().getColor(R.color.color_f8f047));
				circleView.setColor(getResources().getColor(R.color.color_f8f047));
			}
		}
	}

	public void startRibbonAnimation() {
		// Null-guarded because showRank calls this too.
		if (ribbonView != null) {
			ribbonView.startAnimation();
		}
	}

	/**
	 * Submits one unfinished exam record per call and chains on to the next after each success.
	 * Without network or login nothing is sent and the record stays unfinished. Any exception from
	 * the database or from building the request is caught and ignored.
	 */
	private void uploadStatistics() {
		try {
			final BisExamRecord record = examManager.getUnfinishedExam();
			if (record != null) {
				if (NetworkUtils2.isNetworkAvailable(this) && getUserPref().isLogin()) {
					// Captured in a final local so the reply can mark this exact record finished.
					final int tmpExamId = record.getId();
					loadingDialog.showLoading("成绩提交中...");
					String tmpCityId = getCommonPref().getString("prefs_city_id", null);
					userId = getCommonPref().getCarType();
					ApiRequests.addToRequestQueue(ApiRequests.pkStatisticsExam(record, tmpCityId, userId, new ResponseListener<DataResponse2<PKExamModel>>() {
						
						@Override
						public void onResponse(DataResponse2<PKExamModel> response) {
							// The server rank is stored only when the response, its data and
							// pkData are all present.
							if (response != null && response.getData() != null && pkData != null) {
								pkData.myRank = response.getData().getRank();
							}
							// Code 1 means the upload was accepted: the record is marked finished
							// and the next pending record is sent. Other codes leave the record
							// unfinished for a later try.
							if (response.getCode() == 1) {
								try {
									examManager.finishExam(tmpExamId);
								} catch (Exception ex) {
									ex.printStackTrace();
								}
								// upload the next pending record, if any
								uploadStatistics();
							}
							if (loadingDialog != null) {
								loadingDialog.dismiss();
							}
							if (pkData != null) {
								// Lower rank numbers are better. If the previous rank is 12 and
								// the new myRank is 5, rankUp is 12 − 5 = 7. A myRank of 0, or one
								// that is not better than before, gives 0.
								int rankUp = pkData.myRank > 0 && pkData.myRank < pkData.rank ? pkData.rank - pkData.myRank : 0;
								showRank(rankUp, pkData.myRank);
							}
						}
						
						@Override
						public void onErrorResponse(VolleyError error) {
							try {
								// Wrapped in try because onDestroy may have set loadingDialog to
								// null by the time this runs.
								loadingDialog.dismiss();
							} catch (Exception ex) {
								ex.printStackTrace();
							}
							super.onErrorResponse(error);
						}
					}), "statistic exam " + record.getId());
				}
			} else {
				// Nothing is pending; at the end of a chain started from onResponse, this closes
				// the dialog.
				loadingDialog.dismiss();
			}
		} catch (Exception ex) {

		}
	}

	@Override
	protected void onDestroy() {
		// Nulling the field makes the reply handler's null check skip its dismiss. The field is
		// cleared only if the dialog was still showing.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		super.onDestroy();
	}

}
