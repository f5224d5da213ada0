/*
 * A purchase panel built on LinearLayout that shows a course's prices, lets the user pick WeChat
 * or Alipay and optionally validate a coupon code, then places and pays an order. The pay button
 * sends a confirm-buy request with the chosen channel, course type and accepted coupon. The
 * returned serial number goes to startPay, which hands a PayRequest to PayManager. On completion
 * it fires analytics events and calls getVipInfo, which syncs VIP state, notifies the listener and
 * opens VipCourseActivity. Callers should call bindCourseInfo and the setters before the pay
 * button is pressed, because the request, payment and tracking all read those fields.
 */
package cn.branonex.drivingtest.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.RequiresApi;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.CheckCouponCode;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.model.question.PracticeMode;
import cn.branonex.drivingtest.model.response.DataResponse2;
import cn.branonex.drivingtest.model.vip.JsonVipOrder;
import cn.branonex.drivingtest.model.vip.VipCourseCourseInfo;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.ui.vip.VipCourseActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.DeviceIdentifier;
import cn.branonex.drivingtest.utils.LogUtils2;
import cn.branonex.drivingtest.utils.TextHelper;
import cn.branonex.drivingtest.utils.ToastUtils;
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
 * 购买弹框
 */

public class PayDialogView extends LinearLayout {
    /**
     * Channel codes stored in payType and sent to the server as-is. handleOrder maps TYPE_WECHAT
     * to PayChannel.WECHAT and any other value to PayChannel.ALIPAY.
     */
    private static final int TYPE_ALIPAY = 1;
    private static final int TYPE_WECHAT = 2;
    /**
     * 应用支付渠道选中
     */
    private int payType = TYPE_WECHAT;
    /**
     * 原价
     */
    private TextView originalPriceText;
    /**
     * 打折时间
     */
    private TextView discountTimeText;
    /**
     * 有效期
     */
    private TextView validText;
    /**
     * 微信支付
     */
    private LinearLayout wechatPayLayout;
    /**
     * 支付宝支付
     */
    private LinearLayout aliPayLayout;
    /**
     * 微信对号
     */
    private ImageView wechatCheckImage;
    /**
     * 支付宝对号
     */
    private ImageView aliCheckImage;
    /**
     * 支付按钮
     */
    private TextView payButton;
    /**
     * 折扣价格
     */
    private TextView discountPriceText;
    /**
     * 使用优惠码
     */
    private TextView useDiscountCodeText;
    /**
     * 优惠码确认
     */
    private TextView sureDiscountCodeText;
    /**
     * 优惠码布局
     */
    private LinearLayout discountCodeLayout;
    /**
     * 优惠码输入框
     */
    private EditText discountCodeEdit;
    /**
     * 优惠码
     */
    private String couponCode;
    /**
     * 课程信息对象
     */
    private VipCourseCourseInfo courseInfo;
    /**
     * 课程名
     */
    private String courseName;
    /**
     * 科目类型
     */
    private int courseType;
    /**
     * 课程来源
     */
    private String source;
    /**
     * 来源类型
     */
    private int fromType;
    /**
     * 支付成功后回调
     */
    private PaySuccessListener paySuccessListener;
    /**
     * 弹框点击类型
     */
    private int openType;
    /**
     * 支付
     */
    private PayManager payManager = new PayManager();

    /**
     * Every constructor ends in initViews, so inflation and click wiring are the same whichever
     * path the framework or a caller uses.
     */
    public PayDialogView(Context context) {
        super(context);
        initViews(context);
    }

    public PayDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PayDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * The four-argument LinearLayout constructor only exists from API 21, hence the annotation.
     */
    @RequiresApi(api = 21)
    public PayDialogView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * Inflates with this as the root and attaches to it, so the findViewById calls below find the
     * inflated children; they must run after the inflate.
     */
    private void initViews(Context context){
        LayoutInflater.from(context).inflate(R.layout.layout_paydialogview, this);
        // When the test-server preference is on, PayManager is switched into busy and debug mode
        // before any payment can start.
        if(PrefsProvider.getCommonPrefs().getBoolean("pref_use_test_server",false)) {
            payManager.setBusy(true);
            payManager.setDebugMode(true);
        }
        originalPriceText = (TextView)findViewById(R.id.tv_original_price);
        discountTimeText = (TextView)findViewById(R.id.tv_time_discount);
        validText = (TextView)findViewById(R.id.tvValid);
        wechatPayLayout = (LinearLayout)findViewById(R.id.llWechatPay);
        aliPayLayout = (LinearLayout)findViewById(R.id.llAliPay);
        wechatCheckImage = (ImageView)findViewById(R.id.ivCheck);
        aliCheckImage = (ImageView)findViewById(R.id.ivAliCheck);
        payButton = (TextView)findViewById(R.id.tvPay);
        discountPriceText = (TextView)findViewById(R.id.text_discount_price);
        useDiscountCodeText = (TextView)findViewById(R.id.text_use_discount_code);
        sureDiscountCodeText = (TextView)findViewById(R.id.text_use_discount_code_sure);
        discountCodeLayout = (LinearLayout)findViewById(R.id.ll_discount_code_edit_and_sure);
        discountCodeEdit = (EditText)findViewById(R.id.edit_discount);
        // Toggles the coupon input row between VISIBLE and GONE and swaps the arrow icon to match.
        // GONE also removes the row from layout, so the panel shrinks.
        useDiscountCodeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(discountCodeLayout.getVisibility()==View.VISIBLE){
                    discountCodeLayout.setVisibility(View.GONE);
                    useDiscountCodeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_gray_down, 0);
                }else{
                    discountCodeLayout.setVisibility(View.VISIBLE);
                    useDiscountCodeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_gray_up, 0);
                }

            }
        });

        sureDiscountCodeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so whitespace-only input counts as empty and shows a toast
                // instead of sending a check request.
                String discountCode = discountCodeEdit.getText().toString().trim();
                if(!TextUtils.isEmpty(discountCode)){
                    applyCouponCode(discountCode);
                }else{
                    if(getContext()!=null) {
                        Toast.makeText(getContext(), "请输入优惠码", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        // The two channel rows only change payType and swap the check images; nothing is sent
        // until the pay button is pressed. This code never sets the images at startup, so their
        // first state comes from the layout, while payType starts as WeChat.
        wechatPayLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = TYPE_WECHAT;
                wechatCheckImage.setImageResource(R.drawable.checkbox_selected);
                aliCheckImage.setImageResource(R.drawable.checkbox_unselected);
            }
        });

        aliPayLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = TYPE_ALIPAY;
                wechatCheckImage.setImageResource(R.drawable.checkbox_unselected);
                aliCheckImage.setImageResource(R.drawable.checkbox_selected);
            }
        });

        // Every tap starts a fresh order request through submitOrder.
        payButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOrder();
            }
        });
    }

    /**
     * 绑定课程信息
     */
    public void bindCourseInfo(VipCourseCourseInfo info){
        // The info is kept for startPay and for coupon handling. A null argument leaves the texts
        // unchanged but clears courseInfo, and startPay then does nothing. Example: orig_price 98
        // gives "原价￥98", struck through from first to last character.
        this.courseInfo = info;
        if(info!=null){
            String originalText = "原价￥"+info.getOrig_price();
            SpannableStringBuilder spannableString = new SpannableStringBuilder(originalText);
            spannableString.setSpan(new StrikethroughSpan(),0,spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if(originalPriceText!=null){
                originalPriceText.setText(spannableString);
            }

            // Falls back to the fixed title when discount_title is null or empty.
            String discountTitle = "限时对折";
            if(!TextUtils.isEmpty(info.getDiscount_title())){
                discountTitle = info.getDiscount_title();
            }
            if(discountTimeText!=null){
                discountTimeText.setText(discountTitle);
            }
            if(discountPriceText!=null){
                // Shows the plain price; a coupon check later replaces it with a subtraction such
                // as "98 - 10.5 = 87.5", and a failed check restores it.
                discountPriceText.setText(""+info.getPrice());
            }

            // Valid tips only replace the layout text when non-empty; otherwise the inflated text
            // stays.
            if(validText!=null&&!TextUtils.isEmpty(info.getValid_tips())){
                validText.setText(info.getValid_tips());
            }
        }

    }

    /**
     * 设置来源
     * @param source 课程来源
     */
    public void setSource(String source){
        this.source = source;
    }

    /**
     * 设置课程类型
     * @param courseType 课程类型
     */
    public void setCourseTye(int courseType){
        // courseType 1 gives 科一 and any other value gives 科四. courseName only feeds analytics
        // labels, while courseType is sent with the order, picks the subject for getCurrentCount
        // and suffixes the preference keys.
        this.courseType = courseType;
        if(courseType==1){
            courseName = "科一";
        }else{
            courseName = "科四";
        }
    }

    /**
     * 来源
     * @param fromType 1:顺序,2:二楼,3:模考交卷
     */
    public void setFromType(int fromType){
        // onComplete fires a scene event for values 1 to 8, with 6 and 7 sharing one event; other
        // values fire none.
        this.fromType = fromType;
    }

    /**
     * 弹框点击类型
     * @param openType 弹框点击类型 0:vip介绍页 1:体验1 2:体验2 3:体验完成 4:同类考点
     */
    public void setOpenType(int openType){
        // onComplete adds a labelled event for values 0 to 4 only.
        this.openType = openType;
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        // The loading dialog is only shown when the host is a BaseActivity. Each response path
        // dismisses it under the same check, so show and dismiss stay paired.
        if(getContext()!=null&&getContext() instanceof BaseActivity){
            ((BaseActivity)getContext()).showLoadingDialog();
        }
        // couponCode is null until a coupon check returns, a code after a successful check and ""
        // after a failed one; whichever is stored is sent. The request is queued under the tag
        // "get vipCourseConfirmBuy".
        ApiRequests.addToRequestQueue(ApiRequests.vipCourseConfirmBuy(payType, courseType, couponCode, new ResponseListener<JsonVipOrder>() {
            @Override
            public void onResponse(JsonVipOrder response) {
                handleOrder(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if(getContext()!=null&&getContext() instanceof BaseActivity){
                    ((BaseActivity)getContext()).dismissLoadingDialog();
                }
                Toast.makeText(getContext(),"网络异常",Toast.LENGTH_SHORT).show();
            }

            // Dismisses the dialog first, then needs both the response and its data before paying.
            // The data's serial number becomes the order number passed to the payment SDK.
            public void handleOrder(JsonVipOrder data){
                if(getContext()!=null&&getContext() instanceof BaseActivity){
                    ((BaseActivity)getContext()).dismissLoadingDialog();
                }
                if(data!=null&&data.getData()!=null){
                    /**
                     * 订单获取成功，开始支付
                     */
                    PayChannel channel = PayChannel.ALIPAY;
                    // Converts the stored channel code into the SDK enum at order time, so the
                    // channel selected when the response arrives is the one paid with.
                    if(payType == TYPE_WECHAT){
                        channel = PayChannel.WECHAT;
                    }
                    startPay(data.getData().getSerial_number(), channel);
                }else{
                    Toast.makeText(getContext(),"下单失败",Toast.LENGTH_SHORT).show();
                }
            }

        }), "get vipCourseConfirmBuy");
    }

    /**
     * 开始支付
     * @param order 订单号
     * @param channel 支付渠道
     */
    void startPay(String order,final PayChannel channel) {
        // Without bound course info no payment starts and the user gets no message. The price
        // string is built from courseInfo.getPrice().
        if (this.courseInfo != null) {
            PayRequest payRequest = new PayRequest();
            payRequest.setPrice(""+this.courseInfo.getPrice());
            payRequest.setOrderNumber(order);
            payRequest.setUserId(PrefsProvider.getUserPrefs().getUserId());
            // The device id comes from the application-wide DeviceIdentifier, not from this view's
            // context.
            payRequest.setDeviceId(DeviceIdentifier.getInstance(CustomApplication.getInstance()).getDeviceUuid().toString());
            payRequest.setAlipayEnabled(true);
            payRequest.setWechatEnabled(true);
            payRequest.setBalanceEnabled(true);
            // The cast requires the view to be hosted directly by an Activity context.
            payManager.pay((Activity) getContext(), channel, payRequest, new PayCallback() {
                @Override
                public void onChannelSelected(PayChannel payChannel) {

                }

                @Override
                public void onComplete() {
                    // The label is taken from the channel captured for this payment, not from
                    // payType, so changing the selection during payment does not change it.
                    String channelString = "支付宝";
                    if(channel == PayChannel.WECHAT){
                        channelString = "微信";
                    }
                    Analytics.trackEvent(CustomApplication.getInstance(),"674_vip_pay",courseName+"-"+channelString+"VIP购买成功");
                    //购买来源 1顺序练习 2二楼 3模考 4模考vip首页 5考前冲刺vip首页
                    if(fromType == 1){
                        Analytics.trackEvent(CustomApplication.getInstance(),"674_earn_scene_practice","顺序练习Vip弹窗-"+courseName+"-"+channelString+"VIP购买成功");
                    } else if (fromType == 2) {
                        Analytics.trackEvent(CustomApplication.getInstance(),"674_earn_comment_vip","二楼评论-"+courseName+"-"+channelString+"VIP购买成功");
                    } else if(fromType == 3){
                        Analytics.trackEvent(CustomApplication.getInstance(),"674_earn_scene_exam","模考交卷页面-"+courseName+"-"+channelString+"VIP购买成功");
                    } else if(fromType == 4){
                        Analytics.trackEvent(CustomApplication.getInstance(),"674_earn_scene_exam_home","模考VIP首页-"+courseName+"-"+channelString+"VIP购买成功");
                    } else if (fromType == 5){
                        Analytics.trackEvent(CustomApplication.getInstance(),"674_earn_scene_exam_home","考前冲刺VIP首页-"+courseName+"-"+channelString+"VIP购买成功");
                    }else if(fromType==6||fromType==7){
                        Analytics.trackEvent(CustomApplication.getInstance(), "678_earn_wrong_fav", "错题收藏-"+courseName+"-"+channelString+"VIP购买成功");
                    }else if(fromType==8){
                        Analytics.trackEvent(CustomApplication.getInstance(), "678_earn_scene_push", "推送-"+courseName+"-"+channelString+"VIP购买成功");
                    }

                    if(openType==0){
                        Analytics.trackEvent(CustomApplication.getInstance(), "680_vip_experience_pay_success", courseName+"-"+channelString+"VIP购买成功-VIP介绍页");
                    }else if(openType==1){
                        Analytics.trackEvent(CustomApplication.getInstance(), "680_vip_experience_pay_success", courseName+"-"+channelString+"VIP购买成功-体验1");
                    }else if(openType==2){
                        Analytics.trackEvent(CustomApplication.getInstance(), "680_vip_experience_pay_success", courseName+"-"+channelString+"VIP购买成功-体验2");
                    }else if(openType==3){
                        Analytics.trackEvent(CustomApplication.getInstance(), "680_vip_experience_pay_success", courseName+"-"+channelString+"VIP购买成功-体验完成");
                    }else if(openType==4){
                        Analytics.trackEvent(CustomApplication.getInstance(), "680_vip_experience_pay_success", courseName+"-"+channelString+"VIP购买成功-同类考点题");
                    }
                    // source is joined into the label by plain string concatenation, so if
                    // setSource was never called the label starts with "null-".
                    Analytics.trackEvent(CustomApplication.getInstance(), "678_vip_buy_success", source+"-"+courseName+"-"+channelString+"VIP购买成功");
                    Analytics.trackEvent(CustomApplication.getInstance(),"678_vip_pay_success",source+"-"+courseName+"-"+channelString+"VIP购买成功");
                    Analytics.trackEvent(CustomApplication.getInstance(),"676_vip_pay_practice","所处科目"+courseName);
                    // Counts answers from ordered practice for the current subject, used only for
                    // the bucketed events below.
                    int currentCount = getCurrentCount();
                    //sp里是否有记过来源记录
                    if(!TextUtils.isEmpty(PrefsProvider.getCommonPrefs().getString("KEY_ISDONEORDERPRACTICE"+courseType,""))){
                        Analytics.trackEvent(CustomApplication.getInstance(),"676_vip_pay_practice",courseName+"顺序练习");
                    }
                    if(!TextUtils.isEmpty(PrefsProvider.getCommonPrefs().getString("KEY_ISDONEEXAM"+courseType,""))){
                        Analytics.trackEvent(CustomApplication.getInstance(),"676_vip_pay_practice",courseName+"模考");
                    }
                    if(!TextUtils.isEmpty(PrefsProvider.getCommonPrefs().getString("KEY_ISOTHERPRACTICE"+courseType,""))){
                        Analytics.trackEvent(CustomApplication.getInstance(),"676_vip_pay_practice",courseName+"任意练习");
                    }
                    // The count is bucketed through TextHelper.formatRangeLabel and sent under a
                    // per-subject event, the first subject apart from all others.
                    if(courseType==1){
                        Analytics.trackEvent(CustomApplication.getInstance(), "676_vip_pay_practice_count1", "答题数"+TextHelper.formatRangeLabel(currentCount));
                    }else{
                        Analytics.trackEvent(CustomApplication.getInstance(), "676_vip_pay_practice_count4", "答题数"+TextHelper.formatRangeLabel(currentCount));
                    }
                    LogUtils2.log("Pay onComplete...");
                    // Runs after all tracking so the VIP state is refreshed before the listener is
                    // told and the course page opens.
                    getVipInfo();
                }

                @Override
                public void onCancel() {
                    /**
                     * 取消支付
                     */
                    LogUtils2.log("Pay onCancel...");
                }

                @Override
                public void onError(int code, String msg) {
                    /**
                     * 支付失败
                     */
                    LogUtils2.log("Pay onError...");
                    // onError shows the SDK's code and message, while onCancel above only logs, so
                    // a cancelled payment leaves the panel silent.
                    ToastUtils.createCustomToast("支付失败：" + code + "," + msg);
                }

            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears PayManager state when the view leaves the window, before the framework's own
        // detach handling.
        if (payManager != null) {
            payManager.clearState();
        }
        super.onDetachedFromWindow();
    }

    /**
     * 获取当前答题量
     */
    private int getCurrentCount(){
        // courseType 1 reads the first subject and any other value reads the fourth, matching
        // setCourseTye's naming.
        int subject = SubjectLevel.Subject_1.databaseValue();
        if(this.courseType != 1){
            subject = SubjectLevel.Subject_4.databaseValue();
        }
        Map<String, Integer> practiceCounts =
                CustomApplication.getInstance().getDataManager()
                        .getPracticeCounts(subject, PracticeMode.DTPracticeModeOrder);
        int totalCount = 0;
        if (practiceCounts == null) {
            totalCount = 0;
        } else  {
            // A null map gives 0; otherwise right and wrong are summed, e.g. 120 right plus 30
            // wrong gives 150.
            totalCount = practiceCounts.get("right") + practiceCounts.get("wrong");
        }
        return totalCount;
    }

    /**
     * 获取vip信息，成功后回调并打开vip课程页
     */
    private void getVipInfo(){
        // Shows the loading dialog again because this second network step follows the payment
        // SDK's completion.
        if(getContext()!=null&&getContext() instanceof BaseActivity){
            ((BaseActivity)getContext()).showLoadingDialog();
        }
        VipExamManager.getInstance().syncVipInfoWithCallback(new VipExamManager.Callback() {
            @Override
            public void onSuccess() {
                if(getContext()!=null&&getContext() instanceof BaseActivity){
                    ((BaseActivity)getContext()).dismissLoadingDialog();
                }
                // The listener runs before VipCourseActivity starts, so the host can react to the
                // purchase first.
                if(paySuccessListener!=null){
                    paySuccessListener.onPaySuccess();
                }
                Intent intent = new Intent(getContext(), VipCourseActivity.class);
                intent.putExtra("courseType", courseType);
                // With CLEAR_TOP, if VipCourseActivity is already in the task, the activities
                // above it are finished instead of stacking a second copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getContext().startActivity(intent);
            }

            @Override
            public void onFailure() {
                if(getContext()!=null&&getContext() instanceof BaseActivity){
                    ((BaseActivity)getContext()).dismissLoadingDialog();
                }
                Toast.makeText(getContext(), "获得vip信息失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 支付成功后回调
     * @param paySuccessListener 回调接口
     */
    public void setOnPaySuccessListener(PaySuccessListener paySuccessListener){
        this.paySuccessListener = paySuccessListener;
    }
    /**
     * 应用优惠码
     * @param couponCode 优惠码
     */
    private void applyCouponCode(final String couponCode) {
        // Sends the code for checking under the tag "get checkCouponCode"; couponCode is changed
        // only when a response arrives.
        if(getContext()!=null&&getContext() instanceof BaseActivity){
            ((BaseActivity)getContext()).showLoadingDialog();
        }
        ApiRequests.addToRequestQueue(ApiRequests.checkCouponCode(couponCode, new ResponseListener<DataResponse2<CheckCouponCode>>() {
            @Override
            public void onResponse(DataResponse2<CheckCouponCode> response) {
                handleCouponResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if(getContext()!=null&&getContext() instanceof BaseActivity){
                    ((BaseActivity)getContext()).dismissLoadingDialog();
                }
                Toast.makeText(getContext(),"网络异常",Toast.LENGTH_SHORT).show();
            }

            void handleCouponResponse(DataResponse2<CheckCouponCode> response) {
                if(getContext()!=null&&getContext() instanceof BaseActivity){
                    ((BaseActivity)getContext()).dismissLoadingDialog();
                }
                if(response!=null){
                    // Code 1 means the coupon was accepted; any other code, or a null response,
                    // resets price, input and couponCode.
                    if(response.getCode()==1){//成功
                        if(response.getData()!=null){
                            // Worked example: price 98 and coupon_money 10.5 give discountResult
                            // "87.5" and couponResult "10.5" with the "0.0" pattern. Both pass
                            // through TextHelper.stripTrailingZero before display, giving "98 -
                            // 10.5 = 87.5". The subtraction is done in float, and DecimalFormat
                            // rounds to one decimal.
                            float coupon_money = response.getData().coupon_money;
                            int price = courseInfo.getPrice();
                            /**
                             * 格式化小数
                             */
                            DecimalFormat df = new DecimalFormat("0.0");
                            String discountResult = df.format(price - coupon_money);
                            String couponResult = df.format(coupon_money);
                            Toast.makeText(getContext(),"恭喜立减"+TextHelper.stripTrailingZero(""+couponResult)+"元",Toast.LENGTH_SHORT).show();
                            /**
                             * 减免多少钱
                             */
                            if(discountPriceText!=null){
                                discountPriceText.setText(price+" - "+TextHelper.stripTrailingZero(""+couponResult)+" = "+TextHelper.stripTrailingZero(""+ discountResult));
                            }
                            /**
                             * 标识优惠码正确
                             */
                            if(discountCodeEdit!=null){
                                // Writes the accepted code back into the input, and the next line
                                // stores it so submitOrder sends it.
                                discountCodeEdit.setText(couponCode);
                            }
                            PayDialogView.this.couponCode = couponCode;
                        }
                    }else{//失败
                        // The server's message is shown only when non-empty. The price text
                        // returns to the bound price and the input and couponCode are cleared, so
                        // a rejected code is not sent with the order.
                        if(!TextUtils.isEmpty(response.getMessage())){
                            if(getContext()!=null) {
                                Toast.makeText(getContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        if(discountPriceText!=null){
                            discountPriceText.setText(""+courseInfo.getPrice());
                        }

                        if(discountCodeEdit!=null){
                            discountCodeEdit.setText("");
                        }
                        PayDialogView.this.couponCode = "";
                    }
                }else{
                    // A null response gets a generic toast and the same reset as a rejected code.
                    Toast.makeText(getContext(),"使用优惠码失败",Toast.LENGTH_SHORT).show();
                    if(discountPriceText!=null){
                        discountPriceText.setText(""+courseInfo.getPrice());
                    }
                    if(discountCodeEdit!=null){
                        discountCodeEdit.setText("");
                    }
                    PayDialogView.this.couponCode = "";
                }
            }

        }), "get checkCouponCode");
    }

    /**
     * 支付成功回调
     */
    public interface PaySuccessListener{
        /**
         * Called only from getVipInfo's success path, after VIP info has synced and before
         * VipCourseActivity is started; a failed sync never calls it.
         */
        void onPaySuccess();
    }
}
