/*
 * Shows the purchase page for a VIP course. It loads the price from the server, lets the user
 * apply a coupon, places an order and runs payment through PayManager. onCreate reads the course
 * type, entry point, source label and open type that start or startWithSource put in the Intent,
 * logs page-view events, binds views and queues the course-info request. handleCourseInfo stores
 * the reply in courseInfo, and refreshPriceView draws it. A pay button calls confirmBuy, whose
 * order reply passes through handleOrder to startPayment. A completed payment re-syncs VIP status
 * in openVipCourse before VipCourseActivity opens. courseInfo and couponDeduction feed both the
 * displayed total and the charged amount.
 */
package cn.branonex.drivingtest.ui.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.prefs.SettingsPrefs;
import cn.branonex.drivingtest.model.vip.JsonVipCourseInfo;
import cn.branonex.drivingtest.model.vip.JsonVipOrder;
import cn.branonex.drivingtest.model.vip.VipCourseCourseInfo;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.model.question.PracticeMode;
import cn.branonex.drivingtest.ui.WebFragment;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.utils.DeviceIdentifier;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.LogUtils2;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.utils.TextHelper;
import cn.branonex.drivingtest.widget.dialog.ExchangeCouponDialog;
import cn.branonex.drivingtest.vip.VipExamManager;

import com.android.volley.VolleyError;
import com.android.volley.extend.ResponseListener;
import com.dratetia.clpay.callback.PayCallback;
import com.dratetia.clpay.common.PayRequest;
import com.dratetia.clpay.core.PayChannel;
import com.dratetia.clpay.core.PayManager;

import java.text.DecimalFormat;
import java.util.Map;

/**
 * 开通VIP课程
 */
public class OpenVipActivity extends BaseActivity {
    /**
     * A course type of 1 selects the 科一 label and Subject_1 counts. Any other value read from the
     * Intent is treated as 科四 and Subject_4.
     */
    private static final int COURSE_TYPE_ONE = 1;
    private static final int COURSE_TYPE_TWO = 2;

    /**
     * Passes only the course type. onCreate then defaults fromType to 1, openType to 0 and the
     * source label to 默认.
     */
    public static void start(Activity activity, int courseType) {
        Intent intent = new Intent(activity, OpenVipActivity.class);
        intent.putExtra(courseTypeKey, courseType);
        activity.startActivity(intent);
    }

    /**
     * Passes every extra that onCreate reads. fromType picks an entry-point event (1 to 8),
     * openType picks an experience event (0 to 4), and source prefixes the 678 events. A value
     * outside those ranges just skips its event.
     */
    public static void startWithSource(Activity activity, int courseType, int fromType ,String source, int openType) {
        Intent intent = new Intent(activity, OpenVipActivity.class);
        intent.putExtra(courseTypeKey, courseType);
        intent.putExtra(fromTypeKey, fromType);
        intent.putExtra(sourceKey, source);
        intent.putExtra(openTypeKey, openType);
        activity.startActivity(intent);
    }

    /**
     * Filled by ButterKnife.bind in onCreate and nulled by ButterKnife.unbind in onDestroy. They
     * can be used only between those two calls.
     */
    @Bind(R.id.ll_wechat_pay)
    LinearLayout llWechatPay;
    @Bind(R.id.ll_alipay)
    LinearLayout llAlipay;
    @Bind(R.id.tv_original_price)
    TextView tvOriginalPrice;
    @Bind(R.id.tv_time_discount)
    TextView tvDiscount;
    /**
     * While no coupon is applied, refreshPriceView shows llOldMid and fills tvOriginalPrice and
     * tvDiscount. Afterwards it shows rlNewMid and fills the four breakdown texts. Each call hides
     * the other container.
     */
    @Bind(R.id.llOldMid)
    LinearLayout llOldMid;
    @Bind(R.id.tvHasCouponCode)
    TextView tvHasCouponCode;
    @Bind(R.id.rlNewMid)
    RelativeLayout rlNewMid;
    @Bind(R.id.tv_original_price_new)
    TextView tvNewOriginalPrice;
    @Bind(R.id.tv_xianshiduizhi)
    TextView tvLimitDoubling;
    @Bind(R.id.tv_youhuimadikui)
    TextView tvDiscountCodeDeduction;
    @Bind(R.id.tv_hejizhifu)
    TextView tvTotalPayment;
    @Bind(R.id.tvOriginalCount)
    TextView tvOriginalCount;
    @Bind(R.id.tvNowQuestionCount)
    TextView tvNowQuestionCount;

    /**
     * One instance per activity. onCreate may switch it to debug mode, and onDestroy calls
     * clearState on it.
     */
    private PayManager payManager = new PayManager();
    /**
     * Null until a course-info reply with data arrives. Both refreshPriceView and startPayment do
     * nothing while it is null.
     */
    private VipCourseCourseInfo courseInfo;

    private static final String courseTypeKey = "courseType";
    private static final String fromTypeKey = "fromType";
    /**
     * The value is spelled scource. startWithSource and getSourceFromIntent both use this
     * constant, so any other sender must use the same spelling.
     */
    private static final String sourceKey = "scource";
    private static final String openTypeKey = "openType";


    /**
     * Read from the Intent in onCreate with COURSE_TYPE_ONE as the default. It also picks the
     * Subject_1 or Subject_4 count and suffixes the practice-flag preference keys read in
     * startPayment.
     */
    private int courseType;
    private int openType;
    /**
     * Set in onCreate from courseType. Every analytics label on this page contains it.
     */
    private String subjectName = "科一";
    /**
     * Built on the first coupon click and kept, so later clicks show the same instance.
     */
    ExchangeCouponDialog couponDialog;
    /**
     * Stays null until the coupon dialog reports a code. confirmBuy sends whatever value it holds
     * with the order request.
     */
    private String couponCode;
    /**
     * Subtracted from courseInfo.getPrice() both for the displayed total and for the payment
     * amount. It stays 0 until a coupon is applied, so without a coupon the full price is charged.
     */
    private float couponDeduction;
    /**
     * Set only to true in the shown code, by the coupon dialog callback. It chooses which price
     * layout refreshPriceView draws.
     */
    private boolean couponApplied;

    /**
     * Entry-point code from the Intent, defaulting to 1. It is read only to choose analytics
     * events.
     */
    int fromType;

    /**
     * onCreate replaces it with the result of getSourceFromIntent.
     */
    String sourceName = "默认";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_openvip);
        // The course type has to be read before subjectName is picked, because each event label
        // below includes subjectName.
        courseType = getIntent().getIntExtra(courseTypeKey, COURSE_TYPE_ONE);
        fromType = getIntent().getIntExtra(fromTypeKey, 1);
        sourceName = getSourceFromIntent();
        if (courseType == COURSE_TYPE_ONE) {
            subjectName = "科一";
        } else {
            subjectName = "科四";
        }
        openType = getIntent().getIntExtra(openTypeKey, 0);
        Analytics.trackEvent(CustomApplication.getInstance(), "674_vip_pay", subjectName+ "VIP购买页面");
        // openType values 0 to 4 each log one 680 event with a different page suffix. Any other
        // value logs none of them.
        if (openType == 0) {
            Analytics.trackEvent(CustomApplication.getInstance(), "680_vip_experience_payment", subjectName + "-VIP介绍页");
        } else if (openType == 1) {
            Analytics.trackEvent(CustomApplication.getInstance(), "680_vip_experience_payment", subjectName + "-体验1");
        } else if (openType == 2) {
            Analytics.trackEvent(CustomApplication.getInstance(), "680_vip_experience_payment", subjectName + "-体验2");
        } else if (openType == 3) {
            Analytics.trackEvent(CustomApplication.getInstance(), "680_vip_experience_payment", subjectName + "-体验完成");
        } else if (openType == 4) {
            Analytics.trackEvent(CustomApplication.getInstance(), "680_vip_experience_payment", subjectName + "-同类考点题");
        }
        // fromType 6 and 7 log the same event and label. Values 4 and 5 share an event id but have
        // different labels.
        if (fromType == 1) {
            Analytics.trackEvent(cn.branonex.drivingtest.app.CustomApplication.getInstance(), "674_earn_scene_practice", "顺序练习Vip弹窗-" +subjectName+ "VIP购买页面");
        } else if (fromType == 2) {
            Analytics.trackEvent(cn.branonex.drivingtest.app.CustomApplication.getInstance(), "674_earn_comment_vip", "二楼评论-" +subjectName+ "VIP购买页面");
        } else if (fromType == 3) {
            Analytics.trackEvent(cn.branonex.drivingtest.app.CustomApplication.getInstance(), "674_earn_scene_exam", "模考交卷页面-" +subjectName+ "VIP购买页面");
        } else if (fromType == 4) {
            Analytics.trackEvent(cn.branonex.drivingtest.app.CustomApplication.getInstance(), "674_earn_scene_exam_home", "模考VIP首页-" +subjectName+ "VIP购买页面");
        } else if (fromType == 5) {
            Analytics.trackEvent(cn.branonex.drivingtest.app.CustomApplication.getInstance(), "674_earn_scene_exam_home", "考前冲刺VIP首页-" +subjectName+ "VIP购买页面");
        }else if (fromType == 6) {
            Analytics.trackEvent(cn.branonex.drivingtest.app.CustomApplication.getInstance(), "678_earn_wrong_fav", "错题收藏-" +subjectName+ "VIP购买页面");
        } else if (fromType == 7) {
            Analytics.trackEvent(cn.branonex.drivingtest.app.CustomApplication.getInstance(), "678_earn_wrong_fav", "错题收藏-" +subjectName+ "VIP购买页面");
        } else if (fromType == 8) {
            Analytics.trackEvent(cn.branonex.drivingtest.app.CustomApplication.getInstance(), "678_earn_scene_push", "推送-" +subjectName+ "VIP购买页面");
        }

        // Views are bound only here, after the analytics calls, so no view field can be used above
        // this line. tvOriginalCount and bindClickListeners below depend on it.
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.abs_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle("开通VIP课程");
        // When the common preference pref_use_test_server is true, the PayManager gets setBusy and
        // setDebugMode before any payment can start.
        if (PrefsProvider.getCommonPrefs().getBoolean("pref_use_test_server", false)) {
            payManager.setBusy(true);
            payManager.setDebugMode(true);
        }

        // Shows the local count for the subject beside the count reported by VipExamManager.
        // getCityQuestionCount falls back to 0.
        tvOriginalCount.setText(getCityQuestionCount() + "题");
        tvNowQuestionCount.setText(VipExamManager.getInstance().getQuestionCount() + "题");
        bindClickListeners();
        // Queued last. The reply comes back on the listener, which then dismisses the loading
        // dialog this call shows.
        loadCourseInfo();
    }

    /**
     * Looks up the question count of the current subject for the stored region and certificate
     * type. For provinces that SettingsPrefs.isSpecialProvince accepts, the province code replaces
     * the city code as the lookup key. An exception from the data manager, a null map or an empty
     * map leaves the result at 0. Otherwise courseType picks the Subject_1 or Subject_4 entry.
     */
    private int getCityQuestionCount() {
        int count = 0;
        String cityCode = PrefsProvider.getCommonPrefs().getString("prefs_city_id", "");
        String provinceCode = PrefsProvider.getCommonPrefs().getString("prefs_province_id_new", "");
        int askCarType = PrefsProvider.getCommonPrefs().getCertType();
        Map<Integer, Integer> subjectQCount = null;
        String currentCode = cityCode;
        if (SettingsPrefs.isSpecialProvince(provinceCode)) {
            currentCode = provinceCode;
        }
        try {
            subjectQCount = CustomApplication.getInstance().getDataManager().getSubjectQuestionCounts(currentCode, askCarType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (subjectQCount != null && subjectQCount.size() > 0) {
            if (courseType == COURSE_TYPE_ONE) {
                count = subjectQCount.get(SubjectLevel.Subject_1.databaseValue());
            } else {
                count = subjectQCount.get(SubjectLevel.Subject_4.databaseValue());
            }
        }
        return count;
    }

    /**
     * The WeChat row passes payType 2 and the Alipay row passes 1 to confirmBuy. handleOrder later
     * maps 2 to PayChannel.WECHAT and any other value to ALIPAY. Each click also logs the same
     * families of events as onCreate, with a payment-method suffix.
     */
    private void bindClickListeners() {
        llWechatPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // confirmBuy only queues the order request. The analytics below therefore run
                // before the order reply arrives, whether or not the order succeeds.
                confirmBuy(2);
                Analytics.trackEvent(CustomApplication.getInstance(), "674_vip_pay", subjectName+ "VIP购买-微信支付");
                if (fromType == 1) {
                    Analytics.trackEvent(cn.branonex.drivingtest.app.CustomApplication.getInstance(), "674_earn_scene_practice", "顺序练习Vip弹窗-" +subjectName+ "VIP购买-微信支付");
                } else if (fromType == 2) {
                    Analytics.trackEvent(cn.branonex.drivingtest.app.CustomApplication.getInstance(), "674_earn_comment_vip", "二楼评论-" +subjectName+ "VIP购买-微信支付");
                } else if (fromType == 3) {
                    Analytics.trackEvent(cn.branonex.drivingtest.app.CustomApplication.getInstance(), "674_earn_scene_exam", "模考交卷页面-" +subjectName+ "VIP购买-微信支付");
                } else if (fromType == 4) {
                    Analytics.trackEvent(cn.branonex.drivingtest.app.CustomApplication.getInstance(), "674_earn_scene_exam_home", "模考VIP首页-" +subjectName+ "VIP购买-微信支付");
                } else if (fromType == 5) {
                    Analytics.trackEvent(cn.branonex.drivingtest.app.CustomApplication.getInstance(), "674_earn_scene_exam_home", "考前冲刺VIP首页-" +subjectName+ "VIP购买-微信支付");
                }else if (fromType == 6) {
                    Analytics.trackEvent(cn.branonex.drivingtest.app.CustomApplication.getInstance(), "678_earn_wrong_fav", "错题收藏-" +subjectName+ "VIP购买-微信支付");
                } else if (fromType == 7) {
                    Analytics.trackEvent(cn.branonex.drivingtest.app.CustomApplication.getInstance(), "678_earn_wrong_fav", "错题收藏-" +subjectName+ "VIP购买-微信支付");
                } else if (fromType == 8) {
                    Analytics.trackEvent(cn.branonex.drivingtest.app.CustomApplication.getInstance(), "678_earn_scene_push", "推送-" +subjectName+ "VIP购买-微信支付");
                }
                if (openType == 0) {
                    Analytics.trackEvent(CustomApplication.getInstance(), "680_vip_experience_pay", subjectName + "-微信支付-VIP介绍页");
                } else if (openType == 1) {
                    Analytics.trackEvent(CustomApplication.getInstance(), "680_vip_experience_pay", subjectName + "-微信支付-体验1");
                } else if (openType == 2) {
                    Analytics.trackEvent(CustomApplication.getInstance(), "680_vip_experience_pay", subjectName + "-微信支付-体验2");
                } else if (openType == 3) {
                    Analytics.trackEvent(CustomApplication.getInstance(), "680_vip_experience_pay", subjectName + "-微信支付-体验完成");
                } else if (openType == 4) {
                    Analytics.trackEvent(CustomApplication.getInstance(), "680_vip_experience_pay", subjectName + "-微信支付-同类考点题");
                }
                // These labels start with sourceName. With no source passed, the WeChat label
                // reads 默认-科一-微信支付 for course 1.
                Analytics.trackEvent(CustomApplication.getInstance(), "678_vip_buy", sourceName + "-" + subjectName + "-微信支付");
                Analytics.trackEvent(CustomApplication.getInstance(), "678_vip_pay", sourceName + "-" + subjectName + "-微信支付");
            }
        });

        llAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmBuy(1);
                Analytics.trackEvent(CustomApplication.getInstance(), "674_vip_pay", subjectName+ "VIP购买-支付宝支付");
                if (fromType == 1) {
                    Analytics.trackEvent(cn.branonex.drivingtest.app.CustomApplication.getInstance(), "674_earn_scene_practice", "顺序练习Vip弹窗-" +subjectName+ "VIP购买-支付宝支付");
                } else if (fromType == 2) {
                    Analytics.trackEvent(cn.branonex.drivingtest.app.CustomApplication.getInstance(), "674_earn_comment_vip", "二楼评论-" +subjectName+ "VIP购买-支付宝支付");
                } else if (fromType == 3) {
                    Analytics.trackEvent(cn.branonex.drivingtest.app.CustomApplication.getInstance(), "674_earn_scene_exam", "模考交卷页面-" +subjectName+ "VIP购买-支付宝支付");
                } else if (fromType == 4) {
                    Analytics.trackEvent(cn.branonex.drivingtest.app.CustomApplication.getInstance(), "674_earn_scene_exam_home", "模考VIP首页-" +subjectName+ "VIP购买-支付宝支付");
                } else if (fromType == 5) {
                    Analytics.trackEvent(cn.branonex.drivingtest.app.CustomApplication.getInstance(), "674_earn_scene_exam_home", "考前冲刺VIP首页-" +subjectName+ "VIP购买-支付宝支付");
                }else if (fromType == 6) {
                    Analytics.trackEvent(cn.branonex.drivingtest.app.CustomApplication.getInstance(), "678_earn_wrong_fav", "错题收藏-" +subjectName+ "VIP购买-支付宝支付");
                } else if (fromType == 7) {
                    Analytics.trackEvent(cn.branonex.drivingtest.app.CustomApplication.getInstance(), "678_earn_wrong_fav", "错题收藏-" +subjectName+ "VIP购买-支付宝支付");
                } else if (fromType == 8) {
                    Analytics.trackEvent(cn.branonex.drivingtest.app.CustomApplication.getInstance(), "678_earn_scene_push", "推送-" +subjectName+ "VIP购买-支付宝支付");
                }
                if (openType == 0) {
                    Analytics.trackEvent(CustomApplication.getInstance(), "680_vip_experience_pay", subjectName + "-支付宝支付-VIP介绍页");
                } else if (openType == 1) {
                    Analytics.trackEvent(CustomApplication.getInstance(), "680_vip_experience_pay", subjectName + "-支付宝支付-体验1");
                } else if (openType == 2) {
                    Analytics.trackEvent(CustomApplication.getInstance(), "680_vip_experience_pay", subjectName + "-支付宝支付-体验2");
                } else if (openType == 3) {
                    Analytics.trackEvent(CustomApplication.getInstance(), "680_vip_experience_pay", subjectName + "-支付宝支付-体验完成");
                } else if (openType == 4) {
                    Analytics.trackEvent(CustomApplication.getInstance(), "680_vip_experience_pay", subjectName + "-支付宝支付-同类考点题");
                }
                Analytics.trackEvent(CustomApplication.getInstance(), "678_vip_buy", sourceName + "-" + subjectName + "-支付宝支付");
                Analytics.trackEvent(CustomApplication.getInstance(), "678_vip_pay", sourceName + "-" + subjectName + "-支付宝支付");
            }
        });

        // Tapping the underlined coupon text opens the coupon dialog.
        tvHasCouponCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCouponDialog();
            }
        });
    }

    /**
     * The dialog and its listener are built once. Later calls reuse them, so the listener still
     * writes into this activity's coupon fields.
     */
    private void showCouponDialog() {
        if (couponDialog == null) {
            couponDialog = ExchangeCouponDialog.newInstance();
            couponDialog.setCancelable(true);
            couponDialog.setOnSureClickListener(new ExchangeCouponDialog.OnSureClickListener() {
                @Override
                public void onCouponUsed(String code, float discount) {
                    // The code and the amount are stored before refreshPriceView runs, so the new
                    // layout and total use them. confirmBuy sends this couponCode with the next
                    // order.
                    couponCode = code;
                    couponDeduction = discount;
                    couponApplied = true;
                    refreshPriceView();
                }
            });
        }
        // isAdded prevents a second show while the dialog is already attached. isFinishing avoids
        // a fragment transaction on a closing activity.
        if (!couponDialog.isAdded() && !isFinishing()) {
            couponDialog.show(getSupportFragmentManager(), "popupad dialog");
            // Called only when the dialog was actually shown in this call.
            showKeyBoard();
        }
    }

    /**
     * The loading dialog is dismissed on both paths: in onErrorResponse on error, and in
     * handleCourseInfo on success.
     */
    private void loadCourseInfo() {
        showLoadingDialog();
        com.android.volley.extend.ResponseListener listener = new com.android.volley.extend.ResponseListener<JsonVipCourseInfo>() {
            @Override
            public void onResponse(JsonVipCourseInfo response) {
                handleCourseInfo(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
                Toast.makeText(OpenVipActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        };
        // getReqPrefix() plus a label forms the tag that goes with the queued request.
        ApiRequests.addToRequestQueue(ApiRequests.getVipCourseCourseInfo(listener), getReqPrefix() + "get vipCourseCourseInfo");
    }

    private void handleCourseInfo(final JsonVipCourseInfo response) {
        dismissLoadingDialog();
        // A reply without data counts as a failure. courseInfo keeps its previous value, and only
        // a toast is shown.
        if (response != null && response.getData() != null) {
            courseInfo = response.getData();
            refreshPriceView();
        } else {
            Toast.makeText(this, "获取vip信息失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates a server order for the chosen pay type and course, using the current couponCode.
     */
    private void confirmBuy(final int payType) {
        showLoadingDialog();
        final ResponseListener listener = new ResponseListener<JsonVipOrder>() {
            @Override
            public void onResponse(JsonVipOrder response) {
                handleOrder(response, payType);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
                Toast.makeText(OpenVipActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        };
        // The course type sent here is the raw Intent extra with a default of 0, not the
        // courseType field.
        ApiRequests.addToRequestQueue(ApiRequests.vipCourseConfirmBuy(payType, getIntent().getIntExtra(courseTypeKey, 0), couponCode, listener), getReqPrefix() + "get vipCourseConfirmBuy");
    }

    /**
     * On success, the order's serial number becomes the payment's order number. For example,
     * payType 2 gives PayChannel.WECHAT and payType 1 keeps ALIPAY.
     */
    private void handleOrder(JsonVipOrder response, int payType) {
        dismissLoadingDialog();
        if (response != null && response.getData() != null) {
            PayChannel channel = PayChannel.ALIPAY;
            if (payType == 2) {
                channel = PayChannel.WECHAT;
            }
            startPayment(response.getData().getSerial_number(), channel);
        } else {
            // The server message replaces the default 下单失败 only when the reply exists and its
            // message is not empty.
            String messge = "下单失败";
            if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                messge = response.getMessage();
            }
            Toast.makeText(this, messge, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing if the course info failed to load. The price sent is the total that the page
     * shows, after any coupon deduction.
     */
    void startPayment(String orderCode, final PayChannel payChannel) {
        if (courseInfo != null) {
            PayRequest payRequest = new PayRequest();
            // Uses the same one-decimal format and stripTrailingZero call as refreshPriceView, so
            // the charged string follows the shown total. A price of 30 with a coupon of 5.5
            // formats as 24.5. DecimalFormat built this way uses the default locale's decimal
            // symbols.
            payRequest.setPrice(TextHelper.stripTrailingZero(new DecimalFormat("0.0").format(courseInfo.getPrice() - couponDeduction)));
            payRequest.setOrderNumber(orderCode);
            payRequest.setUserId(PrefsProvider.getUserPrefs().getUserId());
            // The device id is the UUID from DeviceIdentifier, sent as its string form.
            payRequest.setDeviceId(DeviceIdentifier.getInstance(CustomApplication.getInstance()).getDeviceUuid()
                    .toString());
            payRequest.setAutoFinish(true);
            payRequest.setShowLoading(true);
            payRequest.setShowResult(true);
            // onComplete logs events and then calls openVipCourse. onCancel only logs, and onError
            // shows a toast with the error code and text.
            payManager.pay(this, payChannel, payRequest, new PayCallback() {
                @Override
                public void onChannelSelected(PayChannel payChannel) {

                }

                @Override
                public void onComplete() {
                    // The channel captured from startPayment chooses the method word in every
                    // success label: 微信 for WECHAT, 支付宝 otherwise.
                    String method = "支付宝";
                    if (payChannel == PayChannel.WECHAT) {
                        method = "微信";
                    }
                    Analytics.trackEvent(CustomApplication.getInstance(), "674_vip_pay", subjectName+ "-" + method + "VIP购买成功");
                    if (fromType == 1) {
                        Analytics.trackEvent(cn.branonex.drivingtest.app.CustomApplication.getInstance(), "674_earn_scene_practice", "顺序练习Vip弹窗-" +subjectName+ "-" + method + "VIP购买成功");
                    } else if (fromType == 2) {
                        Analytics.trackEvent(cn.branonex.drivingtest.app.CustomApplication.getInstance(), "674_earn_comment_vip", "二楼评论-" +subjectName+ "-" + method + "VIP购买成功");
                    } else if (fromType == 3) {
                        Analytics.trackEvent(cn.branonex.drivingtest.app.CustomApplication.getInstance(), "674_earn_scene_exam", "模考交卷页面-" +subjectName+ "-" + method + "VIP购买成功");
                    } else if (fromType == 4) {
                        Analytics.trackEvent(cn.branonex.drivingtest.app.CustomApplication.getInstance(), "674_earn_scene_exam_home", "模考VIP首页-" +subjectName+ "-" + method + "VIP购买成功");
                    } else if (fromType == 5) {
                        Analytics.trackEvent(cn.branonex.drivingtest.app.CustomApplication.getInstance(), "674_earn_scene_exam_home", "考前冲刺VIP首页-" +subjectName+ "-" + method + "VIP购买成功");
                    } else if (fromType == 6) {
                        Analytics.trackEvent(cn.branonex.drivingtest.app.CustomApplication.getInstance(), "678_earn_wrong_fav", "错题收藏-" +subjectName+ "-" + method + "VIP购买成功");
                    } else if (fromType == 7) {
                        Analytics.trackEvent(cn.branonex.drivingtest.app.CustomApplication.getInstance(), "678_earn_wrong_fav", "错题收藏-" +subjectName+ "-" + method + "VIP购买成功");
                    } else if (fromType == 8) {
                        Analytics.trackEvent(cn.branonex.drivingtest.app.CustomApplication.getInstance(), "678_earn_scene_push", "推送-" +subjectName+ "-" + method + "VIP购买成功");
                    }
                    if (openType == 0) {
                        Analytics.trackEvent(CustomApplication.getInstance(), "680_vip_experience_pay_success", subjectName + "-" + method + "VIP购买成功-VIP介绍页");
                    } else if (openType == 1) {
                        Analytics.trackEvent(CustomApplication.getInstance(), "680_vip_experience_pay_success", subjectName + "-" + method + "VIP购买成功-体验1");
                    } else if (openType == 2) {
                        Analytics.trackEvent(CustomApplication.getInstance(), "680_vip_experience_pay_success", subjectName + "-" + method + "VIP购买成功-体验2");
                    } else if (openType == 3) {
                        Analytics.trackEvent(CustomApplication.getInstance(), "680_vip_experience_pay_success", subjectName + "-" + method + "VIP购买成功-体验完成");
                    }else if (openType == 4) {
                        Analytics.trackEvent(CustomApplication.getInstance(), "680_vip_experience_pay_success", subjectName + "-" + method + "VIP购买成功-同类考点题");
                    }
                    Analytics.trackEvent(CustomApplication.getInstance(), "678_vip_buy_success", sourceName + "-" + subjectName + "-" + method + "VIP购买成功");
                    Analytics.trackEvent(CustomApplication.getInstance(), "678_vip_pay_success", sourceName + "-" + subjectName + "-" + method + "VIP购买成功");
                    Analytics.trackEvent(CustomApplication.getInstance(), "676_vip_pay_practice","所处科目"+subjectName);
                    // Practice flags are stored per course type, for example
                    // KEY_ISDONEORDERPRACTICE1 for course 1. Each non-empty flag adds its own 676
                    // event, on top of the unconditional one above, so up to four are logged.
                    String isDoneOrderPractice = PrefsProvider.getCommonPrefs().getString("KEY_ISDONEORDERPRACTICE"+courseType, "");
                    if (!TextUtils.isEmpty(isDoneOrderPractice)){
                        Analytics.trackEvent(CustomApplication.getInstance(), "676_vip_pay_practice",subjectName+"顺序练习");
                    }
                    String isDoneExam = PrefsProvider.getCommonPrefs().getString("KEY_ISDONEEXAM"+courseType, "");
                    if (!TextUtils.isEmpty(isDoneExam)){
                        Analytics.trackEvent(CustomApplication.getInstance(), "676_vip_pay_practice",subjectName+"模考");
                    }
                    String isDoneOtherPractice = PrefsProvider.getCommonPrefs().getString("KEY_ISOTHERPRACTICE"+courseType, "");
                    if (!TextUtils.isEmpty(isDoneOtherPractice)){
                        Analytics.trackEvent(CustomApplication.getInstance(), "676_vip_pay_practice",subjectName+"任意练习");
                    }

                    // Course 1 logs under the count1 event and any other type under count4. Both
                    // pass getAnsweredCount through formatRangeLabel.
                    if (courseType == COURSE_TYPE_ONE){
                        Analytics.trackEvent(CustomApplication.getInstance(), "676_vip_pay_practice_count1","答题数"+cn.branonex.drivingtest.utils.TextHelper.formatRangeLabel(getAnsweredCount()));
                    } else {
                        Analytics.trackEvent(CustomApplication.getInstance(), "676_vip_pay_practice_count4","答题数"+cn.branonex.drivingtest.utils.TextHelper.formatRangeLabel(getAnsweredCount()));
                    }

                    LogUtils2.debug("Pay onComplete...");
                    // VIP status is re-synced only after the success analytics are logged. The
                    // course page opens only if that sync succeeds.
                    openVipCourse();
                }

                @Override
                public void onCancel() {
                    LogUtils2.debug("Pay onCancel...");
                }

                @Override
                public void onError(int errCode, String errStr) {
                    LogUtils2.debug("Pay onError...");
                    ToastUtils.createCustomToast("支付失败：" + errCode + "," + errStr);
                }
            });
        }
    }

    /**
     * Counts the answered questions of the current subject in order-practice mode as right plus
     * wrong from getProgressStats. For example, 40 right and 10 wrong give 50. With no Intent or a
     * null map, it returns 0.
     */
    private int getAnsweredCount() {
        int count = 0;
        if (getIntent() != null) {
            // This local courseType hides the field but reads the same extra with the same
            // default, so both hold the same value.
            int courseType = getIntent().getIntExtra(courseTypeKey, COURSE_TYPE_ONE);
            final int subjectLevel =  courseType == COURSE_TYPE_ONE ? SubjectLevel.Subject_1.databaseValue() : SubjectLevel.Subject_4.databaseValue();
            Map<String, Integer> res = CustomApplication.getInstance().getDataManager().getProgressStats(subjectLevel, PracticeMode.DTPracticeModeOrder);
            if (res != null) {
                int correct = res.get("right");
                int wrong = res.get("wrong");
                count = correct + wrong;
            }
        }
        return count;
    }

    /**
     * Redraws the price area from courseInfo and the coupon state, then replaces the tips content.
     * It runs after the course info loads and after each coupon is applied.
     */
    private void refreshPriceView() {
        if (courseInfo != null) {
            if (!couponApplied) {
                llOldMid.setVisibility(View.VISIBLE);
                rlNewMid.setVisibility(View.GONE);
                String originalPriceText = "VIP课程: 原价￥" + courseInfo.getOrig_price();
                SpannableStringBuilder priceBuilder = new SpannableStringBuilder(originalPriceText);
                // The strike starts three characters before the end of the label, at 原, so the
                // word, the ￥ sign and the price are all struck. For an original price of 99, the
                // text is 12 characters long and the span covers 7 to 12.
                priceBuilder.setSpan(new StrikethroughSpan(), "VIP课程: 原价￥".length() - 3, priceBuilder.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvOriginalPrice.setText(priceBuilder);
                String discountTitle;
                if (!TextUtils.isEmpty(courseInfo.getDiscount_title())) {
                    discountTitle = courseInfo.getDiscount_title();
                } else {
                    discountTitle = "限时折扣";
                }
                // The server's discount title is used when it is not empty, otherwise 限时折扣. The
                // current price from getPrice follows it.
                tvDiscount.setText(discountTitle + ": ￥" + courseInfo.getPrice());
                SpannableString spannableString = new SpannableString("我有优惠码");
                spannableString.setSpan(new UnderlineSpan(), 0, "我有优惠码".length(), 0);
                tvHasCouponCode.setText(spannableString);
            } else {
                llOldMid.setVisibility(View.GONE);
                rlNewMid.setVisibility(View.VISIBLE);
                String originalPriceText = "VIP课程原价:      ￥" + courseInfo.getOrig_price();
                SpannableStringBuilder priceBuilder = new SpannableStringBuilder(originalPriceText);
                // Here the strike starts right after the ￥ sign, so only the original price itself
                // is struck.
                priceBuilder.setSpan(new StrikethroughSpan(), "VIP课程原价:      ￥".length(), priceBuilder.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvNewOriginalPrice.setText(priceBuilder);
                String discountTitle;
                if (!TextUtils.isEmpty(courseInfo.getDiscount_title())) {
                    discountTitle = courseInfo.getDiscount_title();
                } else {
                    discountTitle = "限时折扣";
                }
                tvLimitDoubling.setText(discountTitle + ":      ￥" + courseInfo.getPrice());
                // couponDeduction is turned into text by float string conversion before
                // stripTrailingZero; a deduction of 5 becomes 5.0 at this point.
                tvDiscountCodeDeduction.setText("优惠码抵扣:       -￥" + TextHelper.stripTrailingZero(couponDeduction+""));

                // Same subtraction as in startPayment. For example, a price of 30 with a deduction
                // of 10 formats as 20.0 before stripTrailingZero.
                float totalPayment = courseInfo.getPrice() - couponDeduction;
                DecimalFormat format = new DecimalFormat("0.0");

                tvTotalPayment.setText("合计支付:      ￥" + TextHelper.stripTrailingZero(format.format(totalPayment)+""));
            }

            WebFragment webFragment = WebFragment.newTextInstanceWrap(courseInfo.getTips_text(),
                    true);
            // replace swaps out the previous fragment in the container on each refresh instead of
            // stacking copies. commitAllowingStateLoss lets the commit go ahead when a network
            // reply arrives after the activity state was saved, where commit would throw.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.apply_web_container, webFragment, "vp_detail_web")
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Refreshes VIP status through VipExamManager before leaving. On failure the user stays on
     * this page with a toast.
     */
    private void openVipCourse() {
        showLoadingDialog();
        VipExamManager.getInstance().syncVipInfoWithCallback(new VipExamManager.Callback() {
            @Override
            public void onSuccess() {
                dismissLoadingDialog();
                Intent intent = new Intent(OpenVipActivity.this, VipCourseActivity.class);
                // The course type forwarded here is again the raw Intent extra, with a default of
                // 0.
                intent.putExtra(courseTypeKey, getIntent().getIntExtra(courseTypeKey, 0));
                // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing
                // VipCourseActivity in the task, this page included, rather than adding a new copy
                // on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

            @Override
            public void onFailure() {
                dismissLoadingDialog();
                Toast.makeText(OpenVipActivity.this, "获得vip信息失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // The dialog reference is dropped before super.onDestroy. ButterKnife.unbind then nulls
        // the view fields, and the PayManager state is cleared last.
        if (couponDialog != null) {
            couponDialog = null;
        }
        super.onDestroy();
        ButterKnife.unbind(this);
        payManager.clearState();
    }

    /**
     * A missing or empty extra keeps 默认, so the 678 labels always start with a source part.
     */
    private String getSourceFromIntent() {
        String sourceName = "默认";

        if (getIntent() != null) {
            if (!TextUtils.isEmpty(getIntent().getStringExtra(sourceKey))) {
                sourceName = getIntent().getStringExtra(sourceKey);
            }
        }
        return sourceName;
    }

    /**
     * Give outside callers public access to the inherited loading-dialog calls.
     */
    public void showLoading() {
        showLoadingDialog();
    }

    public void hideLoading() {
        dismissLoadingDialog();
    }
}
