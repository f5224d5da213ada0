/*
 * Routes custom-scheme URIs to screens of the app: handleDeepLink splits a Uri into scheme, host,
 * first path segment and last path segment, then walks a nested chain of string comparisons to
 * start the matching activity, sometimes after a login check. It returns true when a route
 * consumed the link and false when nothing matched. The order-upgrade route works in two steps: it
 * stores orderId, classId and className in fields and shows a confirmation dialog, and the
 * dialog's positive callback sends the upgrade request using those fields. A successful upgrade
 * either opens payment, or opens the order detail, refreshes status, sends a local broadcast and
 * finishes. The activity also registers for that broadcast and finishes when it arrives.
 */
package cn.branonex.drivingtest.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.widget.Toast;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.AppConstants;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.question.ClassificationPracticeModel;
import cn.branonex.drivingtest.model.question.ChapterTitles;
import cn.branonex.drivingtest.model.wrap.UpgradeInfoResponse;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.prefs.PrefsManager;
import cn.branonex.drivingtest.ui.alarmclock.ClockMainAct;
import cn.branonex.drivingtest.ui.apply.ApplyUpgradePayActivity;
import cn.branonex.drivingtest.ui.apply.ClassDetailActivity;
import cn.branonex.drivingtest.ui.apply.OrderDetailActivity;
import cn.branonex.drivingtest.ui.apply.OrderListActivity;
import cn.branonex.drivingtest.ui.apply.SchoolDetailActivity;
import cn.branonex.drivingtest.ui.bbs.InformationDetailActivity;
import cn.branonex.drivingtest.ui.bbs.forum.ForumMainAreaActivity;
import cn.branonex.drivingtest.ui.bbs.forum.ForumSingleActivity;
import cn.branonex.drivingtest.ui.bbs.information.InformationListAct;
import cn.branonex.drivingtest.ui.bbs.user.PersonCenterActivity;
import cn.branonex.drivingtest.ui.exam.ExamAndScoreActivity;
import cn.branonex.drivingtest.ui.fragment.home.CLUserFragment;
import cn.branonex.drivingtest.ui.learning.PracticeGuideSpecialActivity;
import cn.branonex.drivingtest.ui.question.ClassificationPracticeActivity;
import cn.branonex.drivingtest.ui.question.ExamGuideActivity;
import cn.branonex.drivingtest.ui.question.FallibeQuestionsPracticeActivity;
import cn.branonex.drivingtest.ui.question.MyFavoriteWithWrongActivity;
import cn.branonex.drivingtest.ui.question.OrderPracticeActivity;
import cn.branonex.drivingtest.ui.question.RandomPracticeActivity;
import cn.branonex.drivingtest.ui.question.SelfStraightExamTipsAct;
import cn.branonex.drivingtest.ui.vip.VipCourseActivity;
import cn.branonex.drivingtest.utils.PackageUtils;
import cn.branonex.drivingtest.utils.PhoneUtils;
import cn.branonex.drivingtest.utils.LoginChecker;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.utils.NetworkErrorHandler;
import cn.branonex.supercoach.ui.FindMySchoolActivity;
import cn.branonex.supercoach.ui.SuperMyCoachActivity;
import cn.branonex.supercoach.ui.SuperVisitingCardActivity;
import cn.branonex.wzsearch.ui.tab_forum.question.QuestionActivity;
import cn.branonex.wzsearch.ui.tab_forum.question.QuestionDetailActivity;

import com.android.volley.VolleyError;
import com.android.volley.extend.ResponseListener;
import com.avast.android.dialogs.fragment.SimpleDialogFragment;
import com.avast.android.dialogs.iface.ISimpleDialogListener;

import java.util.List;

/**
 * Implements ISimpleDialogListener so the upgrade confirmation dialog reports its button clicks
 * back to this activity, matched by request code.
 */
public class DeepLinkActivity extends BaseActivity implements ISimpleDialogListener{
	/**
	 * 微信开放平台appID
	 */
	public final static String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

	private final static String MAIN_HOST="main";
	private final static String QUESTION_BANK_TAG="clchexingku";
	private final static String TOPIC_HOST = "topic";
	private final static String USER_HOST = "user";
	private final static String BAOJIA_HOST = "baojia";
	
	/**
	 * Request code attached to the upgrade confirmation dialog; onPositiveButtonClicked acts only
	 * on clicks that carry it.
	 */
	protected static final int REQUEST_CODE_UPGRADE = 2334;
	
	/**
	 * 为true时VIP课程以类型8打开，否则以类型2打开
	 */
	public boolean isVipCourseAlt;

	/**
	 * 升级订单所需参数，确认弹窗后使用
	 */
	String orderId;
	String className;
	String classId;

	/**
	 * Adds nothing to the base class; routing happens only when handleDeepLink is called.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Returns true when the link was consumed, even by routes that end up opening nothing, such as
	 * a practice link with a non-numeric last segment. Returns false for a null Uri, an unknown
	 * scheme, or a host and path that match no branch.
	 */
	protected boolean handleDeepLink(Uri data) {
		if (data == null) {
			return false;
		}
		String scheme = data.getScheme();
		String host = data.getHost();
		List<String> paths = data.getPathSegments();
		String first = "";
		if (paths.size() > 0) {
			first = paths.get(0);
		}
		String last = "";
		if (paths.size() > 1) {
			last = paths.get(paths.size() - 1);
		}
		// isDigitsOnly alone accepts an empty string, so a number also needs a non-empty last.
		boolean lastIsNumber = !TextUtils.isEmpty(last) && TextUtils.isDigitsOnly(last);

		// The scheme is matched case-insensitively, but the hosts under this scheme are compared
		// with equals, so they are case-sensitive.
		if ("dratetia".equalsIgnoreCase(scheme)) {
			if (TOPIC_HOST.equals(host)) {
				if (!TextUtils.isEmpty(last)) {
					Intent in = new Intent(this, ForumSingleActivity.class);
					in.putExtra("tag_tiezi_id", last);
					startActivity(in);
					return true;
				}
			}else if (USER_HOST.equals(host)) {
				// center and detail open the same screen with last as the argument, which is empty
				// when the path has only one segment.
				if ("center".equals(first)) {
					PersonCenterActivity.start(this, last);
					return true;
				}else if ("detail".equals(first)) {
					PersonCenterActivity.start(this, last);
					return true;
				}else if ("point".equals(first)) {
					Intent in = new Intent(this, WebActivity.class);
					// The access token from user prefs is appended as the ac_token query parameter
					// of the shop URL.
					in.putExtra("url", AppConstants.SHOP_INDEX_URL + "?ac_token=" + PrefsManager.userPrefs().getAcToken());
					startActivity(in);
					return true;
				}
			}else if ("info".equals(host)) {
				if ("topic".equals(first)) {
					InformationDetailActivity.start(this, last, null);
					return true;
				}
			}else {
				// Other dratetia hosts are handed to the separate app when it is installed, or its
				// download page is opened when it is not; either way the link counts as handled.
				if (!PackageUtils.isAvilible(this, "cn.branonex.dratetia")) {
					PackageUtils.downloadApp(this, "http://download.example/m/cl/index.html");
					return true;
				}

				PhoneUtils.openUri(this, data.toString());
				return true;				
			}
		}else if("driving".equalsIgnoreCase(scheme) || "kaojiazhao".equalsIgnoreCase(scheme)){
			if("testing".equalsIgnoreCase(host)){
				if(MAIN_HOST.equalsIgnoreCase(first)){
					Intent in = new Intent(this, SlidingMainActivity.class);
					if(lastIsNumber){
						try {
							in.putExtra("destination_testing_subject",
									Integer.parseInt(last));
						} catch (Exception e) {
						}
					}
					in.putExtra("destination_testing_type", "course");
					in.putExtra("destination_tab", "destination_testing");
					startActivity(in);
					return true;
				}				
			}else if("appointment".equalsIgnoreCase(host)){
				// Whatever happens inside, this host returns true. finish is called only when the
				// target screen is started.
				if(LoginChecker.checkLoginOrRedirect(this)){
					// first is passed on unchanged as the testing type. An empty last passes
					// isDigitsOnly, so parseInt("") throws, the catch swallows it and no screen
					// opens.
					if(("exam".equalsIgnoreCase(first) || "mockExam".equalsIgnoreCase(first) || "practice".equalsIgnoreCase(first)) && TextUtils.isDigitsOnly(last)){
						try {
							int subject = Integer.parseInt(last);
							Intent in = new Intent(this, SlidingMainActivity.class);
							in.putExtra("destination_tab", "destination_testing");
							in.putExtra("destination_testing_subject", subject);
							in.putExtra("destination_testing_type", first);
							startActivity(in);
							finish();
							return true;
						} catch (Exception e) {
						}
					}
				}
				return true;
			}else if("practice".equalsIgnoreCase(host)){
				if("myWrong".equalsIgnoreCase(first)){
					if(lastIsNumber){
						// The practice and mockExam sub-routes below parse last without a try, so
						// they first check that last is a number.
						MyFavoriteWithWrongActivity.startWithSubject(this, Integer.parseInt(last));
					}
				}else if("myFav".equalsIgnoreCase(first)){
					if(lastIsNumber){
						MyFavoriteWithWrongActivity.startWithSubjectAndPosition(this, Integer.parseInt(last), 1);
					}
				}else if("random".equalsIgnoreCase(first)){
					if(lastIsNumber){
						int subject = Integer.parseInt(last);
						Intent in = new Intent(this, RandomPracticeActivity.class);
						in.putExtra("subject", subject);
						startActivity(in);
					}
				}else if("subjects".equalsIgnoreCase(first)){
					if(lastIsNumber){
						PracticeGuideSpecialActivity.start(this, Integer.parseInt(last));
					}
				}else if("argue".equalsIgnoreCase(first)){
					if(lastIsNumber){
						int subject = Integer.parseInt(last);
						// Only the dispute-list lookup maps the subject: 4 selects Subject_4, and
						// any other number, for example 2, falls back to Subject_1. The raw value
						// 2 is still passed as the subject extra.
						int carLevel = getCommonPref().getCarLevel();
						SubjectLevel subjectLevel = SubjectLevel.Subject_1;
						if(subject == 1){
							subjectLevel = SubjectLevel.Subject_1;
						}else if(subject == 4){
							subjectLevel = SubjectLevel.Subject_4;
						}
						ClassificationPracticeModel model = ChapterTitles.getDisputeList(carLevel, subjectLevel);
						if(model != null){
							Intent in = new Intent(this, ClassificationPracticeActivity.class);
							in.putExtra("subject", subject);
							in.putExtra("ids", model.getIds());
							in.putExtra("tag", model.getTitle());
							startActivity(in);
						}
					}
				}else if("wrongRank".equalsIgnoreCase(first)){
					if(lastIsNumber){
						int subject = Integer.parseInt(last);
						Intent in = new Intent(this, FallibeQuestionsPracticeActivity.class);
						in.putExtra("subject", subject);
						startActivity(in);
					}
				}else{
					// Unmatched first segments open ordered practice. practice/x?course=4 adds
					// subject 4; a missing or non-numeric course adds no subject extra.
					Intent in = new Intent(this, OrderPracticeActivity.class);
					String courseStr = data.getQueryParameter("course");
					if(!TextUtils.isEmpty(courseStr) && TextUtils.isDigitsOnly(courseStr)){
						try {
							int subject = Integer.parseInt(courseStr);
							in.putExtra("subject", subject);
						} catch (Exception e) {
						}
					}
					startActivity(in);
				}
				return true;
			}else if("mockExam".equalsIgnoreCase(host)){
				// score and rank open the same screen with second argument 0 or 1. Any other first
				// segment opens the exam guide flagged as a model test.
				if("score".equalsIgnoreCase(first)){
					if(lastIsNumber){
						ExamAndScoreActivity.start(this, Integer.parseInt(last), 0);
					}
				}else if("rank".equalsIgnoreCase(first)){
					if(lastIsNumber){
						ExamAndScoreActivity.start(this, Integer.parseInt(last), 1);
					}
				}else{
					Intent in = new Intent(this, ExamGuideActivity.class);
					String courseStr = data.getQueryParameter("course");
					if(!TextUtils.isEmpty(courseStr) && TextUtils.isDigitsOnly(courseStr)){
						try {
							int subject = Integer.parseInt(courseStr);
							in.putExtra("subject", subject);
						} catch (Exception e) {
						}
					}
					in.putExtra("isModelTest", true);
					startActivity(in);
				}
				return true;
			}else if(BAOJIA_HOST.equalsIgnoreCase(host)){
				// baojia links only switch the main activity's tab; first segments other than main
				// and collection fall through to false.
				if(MAIN_HOST.equalsIgnoreCase(first)){
					Intent in = new Intent(this, SlidingMainActivity.class);
					in.putExtra("destination_tab", "destination_car");
					startActivity(in);
					return true;
				}else if("collection".equalsIgnoreCase(first)){
					Intent in = new Intent(this, SlidingMainActivity.class);
					in.putExtra("destination_tab", "destination_baojia_cellection");
					startActivity(in);
					return true;
				}
			}else if("explore".equalsIgnoreCase(host)){
				if(MAIN_HOST.equalsIgnoreCase(first)){
					Intent in = new Intent(this, SlidingMainActivity.class);
					in.putExtra("destination_tab", "destination_explore");
					startActivity(in);
					return true;
				}
			}else if("user".equalsIgnoreCase(host)){
				if("msgCenter".equalsIgnoreCase(first)){
					Intent in = new Intent(this, SlidingMainActivity.class);
					in.putExtra("destination_tab", "destination_message_center");
					startActivity(in);
					return true;
				}else if(MAIN_HOST.equalsIgnoreCase(first)){
					Intent in = new Intent(this, SlidingMainActivity.class);
					in.putExtra("destination_tab", "destination_my");
					startActivity(in);
					return true;
				}
			}else if("apply".equalsIgnoreCase(host)){
				if(MAIN_HOST.equalsIgnoreCase(first)){
					Intent in = new Intent(this, SlidingMainActivity.class);
					in.putExtra("destination_tab", "destination_sign");
					startActivity(in);
					return true;
				}else if("order".equalsIgnoreCase(first)){
					// When not logged in, LoginChecker handles the redirect and the link still
					// counts as handled. With an order id this activity finishes after opening the
					// detail; the list case keeps it open.
					if(LoginChecker.checkLoginOrRedirect(this)){
						if(!TextUtils.isEmpty(last)){
							OrderDetailActivity.start(this, last);
							finish();
						}else{
							OrderListActivity.start(this);
						}
					}
					return true;
				}else if("upgrade".equalsIgnoreCase(first)){
    				if (LoginChecker.checkLoginOrRedirect(this)) {
    					// These fields must be set before the dialog shows, because the
    					// positive-button callback reads them later. If the login check fails they
    					// keep whatever values they had before.
    					orderId = data.getQueryParameter("orderId");
    					classId = data.getQueryParameter("classId");
    					className = data.getQueryParameter("className");
    					// The dialog result comes back through onPositiveButtonClicked with
    					// REQUEST_CODE_UPGRADE; nothing is sent until the user confirms.
    					SimpleDialogFragment.createBuilder(this, getSupportFragmentManager()).
    					setMessage("是否确定升级？").setTitle(R.string.warm_tips).setPositiveButtonText("升级").setNegativeButtonText(R.string.cancel).setRequestCode(REQUEST_CODE_UPGRADE).show();
					}
                    return true;
				}else if("class".equalsIgnoreCase(first)){
					if (!TextUtils.isEmpty(last)) {
						ClassDetailActivity.start(this, last, false, null, null);
					}
					return true;
				}else if("school".equalsIgnoreCase(first)){
					if (!TextUtils.isEmpty(last)) {
						SchoolDetailActivity.start(this, last, null, null);
					}
					return true;
				}else if("viewupgradeclass".equalsIgnoreCase(first)){
					// These locals shadow the fields, so this route leaves the stored upgrade
					// parameters untouched.
					String orderId = data.getQueryParameter("orderId");
					String classId = data.getQueryParameter("classId");
					String needPay = data.getQueryParameter("needPay");
					String canUpgrade = data.getQueryParameter("can_upgrade");
					// With classId present: can_upgrade=1, a non-empty orderId and needPay=true
					// give type 2; needPay missing or false gives type 1; no can_upgrade or no
					// orderId gives 0. Without classId nothing opens.
					int type = 0;
					if (!TextUtils.isEmpty(classId)) {
						if (("true".equalsIgnoreCase(canUpgrade) || "1".equalsIgnoreCase(canUpgrade)) && !TextUtils.isEmpty(orderId)) {
							if ("true".equalsIgnoreCase(needPay)) {
								type = 2;
							}else {
								type = 1;
							}
						}
						ClassDetailActivity.startForUpgrade(this, classId, orderId, type);
					}
					
					return true;
				}else if("bindCoach".equalsIgnoreCase(first)){
					CLUserFragment.startCoachEntry(this);
					return true;
				}else if("coachDetail".equalsIgnoreCase(first)){
					// The coach_id query value is passed under the supercoachmobile key and may be
					// null when the parameter is absent.
					String mobile = data.getQueryParameter("coach_id");
					Intent in = new Intent(this, SuperVisitingCardActivity.class);
					in.putExtra("supercoachmobile", mobile);
					startActivity(in);
					return true;
				}else if("customer".equalsIgnoreCase(first)){
					// Consumed with no action.
					return true;
				}else if ("supercoach".equalsIgnoreCase(first)) {
					// Only myappointment and myexam are recognised. Any other last segment, or an
					// exception while starting, falls through to the final return false.
					if (!TextUtils.isEmpty(last) && "myappointment".equalsIgnoreCase(last)) {
						try {
							MyAppointmentActivity.start(this);
							return true;
						} catch (Exception e) {
						}
					}else if(!TextUtils.isEmpty(last) && "myexam".equalsIgnoreCase(last)){
						try {
							MyTestArrangeActivity.start(this);
							return true;
						} catch (Exception e) {
						}
					}
				}
			}else if("vip".equalsIgnoreCase(host)){
				if("home".equalsIgnoreCase(first)){
					Intent in = new Intent(this, WebActivity.class);
					String url = ApiRequests.JK_BASE_URL + "insurance_v2/index";
					// The token is appended only when it is non-null; otherwise the bare index URL
					// is loaded.
					String token = PrefsManager.userPrefs().getAcToken();
					if(token != null){
						url += "?ac_token=" + token;
					}
					in.putExtra("url", url);
					in.putExtra("title", getString(R.string.vip_service));
					in.putExtra("extra_tag", 2);
					startActivity(in);
					finish();
					return true;
				}else if("vipCourse".equalsIgnoreCase(first)){
					String source = data.getQueryParameter("source");
					if (TextUtils.isEmpty(source)) {
						source = "默认";
					}
					try {
						int courseSubject = 1;
						// Only "1" and "4" are parsed. vipCourse/x/7 or a missing last opens
						// subject 1.
						if (!"1".equalsIgnoreCase(last) && !"4".equalsIgnoreCase(last)) {
							courseSubject = 1;
						}else {
							courseSubject = Integer.parseInt(last);
						}
						if (isVipCourseAlt) {
							VipCourseActivity.start(this, courseSubject, 8, source);
						}else {
							VipCourseActivity.start(this, courseSubject, 2, source);
						}
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return true;
            }else if("vipCourse".equalsIgnoreCase(host)){
                    String source = data.getQueryParameter("source");
                    if (TextUtils.isEmpty(source)) {
                            source = "默认";
                    }
                    
                    try {
                            // parseInt throws on a missing or non-numeric course. The catch then
                            // leaves the activity open with nothing started, and the link still
                            // counts as handled.
                            int courseSubject = Integer.parseInt(data.getQueryParameter("course"));
							if (isVipCourseAlt) {
								VipCourseActivity.start(this, courseSubject, 8, source);
							}else {
								VipCourseActivity.start(this, courseSubject, 2, source);
							}
                            finish();
                    } catch (Exception e) {
                            e.printStackTrace();
                    }
                    return true;
            }else if ("commentApp".equalsIgnoreCase(host)) {
	            //备注：打开应用界面即可
				Intent intent = new Intent(this, SlidingMainActivity.class);
				intent.putExtra("destination_tab", "extra_comment_app");
				startActivity(intent);
				return true;
            }else if ("JumpToBizProfile".equalsIgnoreCase(host)) {
                //备注：复制微信公众号名称到剪切板，并打开微信。
                String wxName = data.getQueryParameter("name");
                if (!TextUtils.isEmpty(wxName)) {
                	// Uses the android.text ClipboardManager, whose setText stores plain text. The
                	// copy and toast are skipped for an empty name.
                	ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                	clipboard.setText(wxName);
                	ToastUtils.createCenterToast(this, "微信号复制成功,马上打开微信");
				}
                // Runs even when no name was copied.
                launchWeChat();
                return true;
            }else if ("webview".equalsIgnoreCase(host)) {
            	if ("close".equalsIgnoreCase(first)) {
            		// Closes this activity without starting anything.
            		finish();
            		return true;
				}
            }else if("course".equalsIgnoreCase(host)){
				if ("yuyuekaoshi".equalsIgnoreCase(first)) {//打开预约考试提示页
					startActivity(new Intent(this, SelfStraightExamTipsAct.class));
					return true;
				}else if ("zixuezhikao".equalsIgnoreCase(first)) {//打开考试文章列表
					int subject = 1;
					try {
						// Same fallback as the vip route: any last other than "1" or "4" keeps
						// subject 1.
						if (!"1".equalsIgnoreCase(last) && !"4".equalsIgnoreCase(last)) {
							subject = 1;
						}else {
							subject = Integer.parseInt(last);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					InformationListAct.start(this, 24, subject);
					return true;
				}
            }else if("recommend".equalsIgnoreCase(host)){
            	if("succeed".equalsIgnoreCase(first)){
					if(!TextUtils.isEmpty(last) && "notification".equalsIgnoreCase(last)){
						// Only stores a settings flag and opens no screen. Other paths under this
						// host return false.
						PrefsManager.settingsPrefs().putBoolean("KEY_ISCOMMITINTELLIGENCEINFORMATION", true);
						return true;
					}
				}
            }else if("plate".equalsIgnoreCase(host)){
				if("open".equalsIgnoreCase(first)){
					Intent in = new Intent(this, ForumMainAreaActivity.class);
					String itemId = data.getQueryParameter("itemId");
					int itemInt = 0;
					// itemId=12 sends "12". A missing itemId, or a digit string too large for int,
					// leaves 0; with isCity=1 that case also sets the topic type extra.
					if (!TextUtils.isEmpty(itemId) && TextUtils.isDigitsOnly(itemId)) {
						try {
							itemInt = Integer.parseInt(itemId);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
					String isCity = data.getQueryParameter("isCity");
					if(itemInt == 0){
						if("1".equalsIgnoreCase(isCity)){
							in.putExtra("topic_type_result", "同城圈");
						}
					}
					in.putExtra("tag_forum_model_main", itemInt + "");
					startActivity(in);
					return true;
				}
			}else if("ask".equalsIgnoreCase(host)){
				if("home".equalsIgnoreCase(first)){
					QuestionActivity.enterToTopic(this);
					return true;
				}else if("topic".equalsIgnoreCase(first) && !TextUtils.isEmpty(last)){
					QuestionDetailActivity.enter(this, last, "", "", "", false);
					return true;
				}
			}else if("recommendSchoolCoach".equals(host)){
				// A non-empty leads_id shows the consultation result; otherwise the school-finding
				// screen opens in add mode.
				String leads_id = data.getQueryParameter("leads_id");
				if(!TextUtils.isEmpty(leads_id)){//查看查询结果
					ConsultationResultActivity.start(this, leads_id, 2, true);
				}else{//添加
					FindMySchoolActivity.enter(this, 1, "", "");
				}
				return true;
			}else if("clock".equals(host)){
				if ("open".equals(first)) {
					startActivity(new Intent(this, ClockMainAct.class));
					return true;
				}
			}
		}else if ("supercoach".equalsIgnoreCase(scheme)) {
			// This scheme has one route, appointment/test; everything else returns false.
			if ("appointment".equalsIgnoreCase(host) && "test".equalsIgnoreCase(first)) {
				startActivity(new Intent(this, SuperMyCoachActivity.class));
				return true;
			}
		}
		return false;
	}

	/**
	 * Lists every launcher activity and starts the first one whose class name begins with
	 * com.tencent.mm, as a new task.
	 */
	private void launchWeChat() {
    		Intent launchIntent = new Intent(Intent.ACTION_MAIN);
    		launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);

    		launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    		// Flags 0 puts no extra filter on the query, so all launcher-category activities are
    		// returned.
    		final List<ResolveInfo> appList = getPackageManager().queryIntentActivities(launchIntent, 0);

    		for (int i = 0; i < appList.size(); i++) {
    			ResolveInfo launchable = appList.get(i);

    			// Matches on the activity class name, not the package name. The first match wins
    			// and the method returns even if starting it throws.
    			if (launchable.activityInfo.name.startsWith("com.tencent.mm")) {
    				launchIntent.setComponent(new ComponentName(launchable.activityInfo.packageName, launchable.activityInfo.name));

    				try {
    					startActivity(launchIntent);
    				} catch (Exception e) {
    				}
    				return;
    			}
    		}

    		// When no class matches but launcher activities exist, the intent is started without a
    		// component. A toast is shown only when the query returns nothing.
    		if (appList.size() > 0) {
    			// 好像并没有安装微信
    			startActivity(launchIntent);
    		} else {
    			Toast.makeText(mContext, "没有找到软件市场", Toast.LENGTH_SHORT).show();
    		}
    }

    /**
     * Cancelling leaves the stored upgrade fields as they are; they are overwritten by the next
     * upgrade link.
     */
    @Override
    public void onNegativeButtonClicked(int requestCode) {
    	
    }
    
    @Override
    public void onNeutralButtonClicked(int requestCode) {
    
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
    	if (requestCode == REQUEST_CODE_UPGRADE) {
			requestOrderUpgrade(classId, orderId);
		}
    }
    
    /**
     * Does nothing if either id is empty, so a confirmed dialog without both query parameters
     * sends no request.
     */
    protected void requestOrderUpgrade(String classId, final String orderId) {
    	if (TextUtils.isEmpty(classId) || TextUtils.isEmpty(orderId)) {
			return;
		}
    	// The request is queued before the loading dialog is shown; both callbacks dismiss it, so
    	// a response always clears the loading state.
    	ApiRequests.addToRequestQueue(
    			ApiRequests.orderUpgrade(orderId, classId, new ResponseListener<UpgradeInfoResponse>() {
    				@Override
    				public void onResponse(UpgradeInfoResponse response) {
    					dismissLoadingDialog();
    					handleOrderResponse(response, orderId);
    				}

    				@Override
    				public void onErrorResponse(VolleyError error) {
    					NetworkErrorHandler.showRequestError(error);
    					dismissLoadingDialog();
    				}
    			}), getReqPrefix() + " upgrade class");
		showLoadingDialog();
	}

    /**
     * payStatus 1 opens the payment screen and keeps this activity; any other status is treated as
     * completed.
     */
    void handleOrderResponse(UpgradeInfoResponse response, String orderId) {
    	if (response == null || response.getData() == null) {
			// A null response shows a fixed failure message. A response without data shows the
			// server's message.
			ToastUtils.createCustomToast(response == null ? "升级失败" : response.getMessage() );
		}else if (response.getData().getPayStatus() == 1) {
			ApplyUpgradePayActivity.start(this, response.getData(), orderId);
			
		}else {
			OrderDetailActivity.startWithOption(DeepLinkActivity.this, orderId, false);
			CustomApplication.getInstance().refreshMyStatus();
			// Other activities registered for this action, including instances of this one, can
			// close in response.
			sendLocalBroadcast(new Intent("cn.branonex.drivingtest.ACTION_APPLY_ORDER_UPGRADE"));
			finish();
		}
	}
    
	
	@Override
	protected boolean registerReceiver(IntentFilter filter) {
		filter.addAction("cn.branonex.drivingtest.ACTION_APPLY_ORDER_UPGRADE");
		return super.registerReceiver(filter);
	}

	@Override
	protected void doReceive(Intent intent) {
		super.doReceive(intent);
		// The instance that sent the broadcast has already called finish, so it returns here; only
		// instances still running close.
		if (isFinishing()) {
			return;
		}
		if (intent != null && "cn.branonex.drivingtest.ACTION_APPLY_ORDER_UPGRADE".equalsIgnoreCase(intent.getAction())) {
			finish();
			return;
		}
	}
	
}
