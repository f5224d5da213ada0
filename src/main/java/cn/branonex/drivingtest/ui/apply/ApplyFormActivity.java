/*
 * Shows a chosen driving-school class and collects the applicant's name, phone and a code field,
 * then either sends a lead through submitClue or creates an order and moves on to payment through
 * submitOrder. Which one depends on whether the class's school has online_pay equal to 1. The
 * class arrives as a Parcelable extra through start, and onCreate renders it in showClassInfo, or
 * finishes at once when it is missing. When the typed phone is neither the logged-in user's nor
 * listed in the verified-phones pref, onConfirmClick hands off to VerifyPhoneActivity, and the
 * login or verify broadcast that comes back through doReceive resumes the submission. A server
 * code 99 on order creation opens a dialog whose negative button resubmits with payNow 1 and no
 * discount.
 */
package cn.branonex.drivingtest.ui.apply;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.apply.CityInfo;
import cn.branonex.drivingtest.model.apply.ClassInfo;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import cn.branonex.drivingtest.model.wrap.OrderResponse;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.StringValidator;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.utils.TextHelper;
import cn.branonex.drivingtest.widget.schooldetail.AutoBreakLinearLayout;
import cn.branonex.drivingtest.widget.schooldetail.TagAddNameView;

import com.android.volley.VolleyError;
import com.android.volley.extend.ResponseListener;
import com.avast.android.dialogs.fragment.SimpleDialogFragment;
import com.avast.android.dialogs.iface.ISimpleDialogListener;

public class ApplyFormActivity extends BaseActivity implements ISimpleDialogListener {

    /**
     * Tags the sold-out dialog so onNegativeButtonClicked reacts only to that dialog.
     */
    public static final int REQUEST_CODE_DISCOUNT = 12;

    @Bind(R.id.apply_class_form_name)
	EditText formName;

    @Bind(R.id.apply_class_form_tel)
    EditText formTel;

    @Bind(R.id.apply_class_form_go)
    Button formGo;

    @Bind(R.id.apply_class_form_bdcode_edit)
    EditText applyClassFormBdcodeEdit;

    @Bind(R.id.iv_icon)
    ImageView ivIcon;

    @Bind(R.id.tv_name)
    TextView tvName;

    @Bind(R.id.tv_price)
    TextView tvPrice;

    @Bind(R.id.tagAddName)
    TagAddNameView tagAddNameView;

    @Bind(R.id.tv_originalprice)
    TextView tvOriginalPrice;

    @Bind(R.id.autoBreakHotSellingClassType)
    AutoBreakLinearLayout autoBreakLinearLayout;

    @Bind(R.id.iv_car_festival)
    ImageView ivCarFestival;

    /**
     * Key under which start stores the ClassInfo Parcelable and onCreate reads it back.
     */
    static final String EXTRA_CLASS = "extra_class";

	/**
	 * Set from the intent in onCreate; the submit paths read its id, school and discount fields.
	 */
	ClassInfo classInfo;

	/**
	 * Snapshot of the logged-in user taken in onCreate and replaced in doReceive after login; it
	 * is null when nobody is logged in, which onConfirmClick treats as having no known phone.
	 */
	UserInfo userInfo;

	/**
	 * A null classInfo is stored as a null extra, which makes onCreate finish the new activity
	 * straight away.
	 */
	public static void start(Context from, ClassInfo classInfo) {
		Intent intent = new Intent(from, ApplyFormActivity.class);
		intent.putExtra(EXTRA_CLASS, classInfo);
		from.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_form);
        ButterKnife.bind(this);
		setSupportActionBar((Toolbar) findViewById(R.id.abs_toolbar));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle("提交报名信息");
        // City falls back to empty when there is no CityInfo or its name is null, so the analytics
        // label then starts with "-" instead of "null-".
        String city = "";
        CityInfo cityInfo = CustomApplication.getInstance().getCityInfo();
        if (cityInfo != null) {
            city = cityInfo.getCityName();
        }
        if (city == null) {
            city = "";
        }
        Analytics.trackEvent(CustomApplication.getInstance(),
                "600_bm_fill",
                city + "-填单");


		// Finishing here on a missing extra keeps showClassInfo and every later handler from
		// working with a null class.
		classInfo = getIntent().getParcelableExtra(EXTRA_CLASS);
		if (classInfo == null) {
			finish();
		} else {
			userInfo = getUserPref().isLogin() ? getUserPref().getUserInfo() : null;
            showClassInfo();
		}
	}
	
	/**
	 * Fills the header from classInfo. The struck-out original price, the tag row and the festival
	 * badge are each shown or set to GONE depending on the data, so a stale value never stays
	 * visible.
	 */
	void showClassInfo() {
		if (classInfo != null) {
            if (classInfo.getFeeType() == 1) {
                ivIcon.setImageResource(R.drawable.school_icon_class_type);
            } else if(!TextUtils.isEmpty(classInfo.getClassType())){
                switch (classInfo.getClassType()) {
                    case "1":
                        ivIcon.setImageResource(R.drawable.school_icon_class_type);
                        break;
                    case "2":
                        ivIcon.setImageResource(R.drawable.school_icon_class_type);
                        break;
                    case "3":
                        ivIcon.setImageResource(R.drawable.school_icon_class_type);
                        break;
                    default:
                        ivIcon.setImageResource(R.drawable.school_icon_class_type);
                        break;
                }
            }else {
                ivIcon.setImageResource(R.drawable.school_icon_class_type);
            }
            tvName.setText(TextHelper.formatClassName(classInfo.getName(), classInfo.getCertType()));
            tvPrice.setText(classInfo.getPriceSpannableShort());
            // The original price shows only when positive; 0 or below hides the view.
            if (classInfo.getOrigPrice() > 0) {
                tvOriginalPrice.setText(classInfo.getOriPriceSpannable());
                tvOriginalPrice.setVisibility(View.VISIBLE);
            } else {
                tvOriginalPrice.setVisibility(View.GONE);
            }
            // Both labels default to empty so the tag view gets text even without a school. A
            // blank type name falls back by numeric type (0, 1 or 2) to a fixed label; any other
            // type leaves it empty.
            String typeName = "";
            String schoolName = "";
            if (classInfo.getSchool()!=null){
                schoolName = classInfo.getSchool().getName();
                typeName = classInfo.getSchool().getTypeName();
                if (TextUtils.isEmpty(typeName)){
                    if (classInfo.getSchool().getType()==0){
                        typeName = "合作驾校";
                    }else if (classInfo.getSchool().getType()==1){
                        typeName = "加盟";
                    }else if (classInfo.getSchool().getType()==2){
                        typeName = "自营";
                    }
                }
            }
            tagAddNameView.setTextColor(getResources().getColor(R.color.font_gray));
            tagAddNameView.setTextSize(13);
            tagAddNameView.setTag(R.drawable.bg_label_red, typeName, schoolName);
            // A null or empty tag list hides the row instead of showing an empty container.
            if (classInfo.getClassTags()!=null&&classInfo.getClassTags().size()>0){
                autoBreakLinearLayout.setTextItems(classInfo.getClassTags(), 0);
                autoBreakLinearLayout.setVisibility(View.VISIBLE);
            } else {
                autoBreakLinearLayout.setVisibility(View.GONE);
            }
            // Prefills the phone from prefs read fresh here, not from the userInfo field, so the
            // field can be empty if the user has no phone stored.
            if (getUserPref().isLogin()&&getUserPref().getUserInfo() != null && !TextUtils.isEmpty(getUserPref().getUserInfo().getPhone())) {
                String phone = getUserPref().getUserInfo().getPhone();
                formTel.setText(phone);
            }

            // The festival badge appears only when the flag is exactly 1, loading the class's icon
            // into it with label_xueche passed to the loader.
            if (classInfo.getXueCheFestival() == 1) {
                ivCarFestival.setVisibility(View.VISIBLE);
                ImageLoaderHelper.displayImage3(classInfo.getFestival_icon(),
                        ivCarFestival, true, true, R.drawable.label_xueche, null);
            } else {
                ivCarFestival.setVisibility(View.GONE);
            }
        }
	}

    /**
     * Tapping anywhere in the name row focuses the name field; onTelClick does the same for the
     * phone row.
     */
    @OnClick(R.id.apply_class_form_name_container)
    public void onNameClick() {
        formName.requestFocus();
    }

    @OnClick(R.id.apply_class_form_tel_container)
    public void onTelClick() {
        formTel.requestFocus();
    }

    /**
     * After both checks pass there are three routes. With no known user phone, verification runs
     * in login mode. If the typed phone differs from the user's, it is submitted only when listed
     * in prefs_phones_checked; otherwise verification runs without login. If it is the same phone,
     * it is submitted directly. Example: logged in as phone A and typing B, which is not in the
     * list, calls verifyPhone(B, false), and submission waits for doReceive.
     */
    @OnClick(R.id.apply_class_form_go)
    public void onConfirmClick() {
        String name = formName.getText().toString().trim();
        String tel = formTel.getText().toString().trim();
        String userPhone = null;
        if (userInfo != null) {
            userPhone = userInfo.getPhone();
        }
        // && short-circuits, so an empty name shows only the name toast and the phone is not
        // checked yet.
        if (checkName(name) && checkPhone(tel)) {
            if (TextUtils.isEmpty(userPhone)) {
                verifyPhone(tel, true);
            } else {
                if (!tel.equals(userPhone)) {
                    String verifiedPhones = getUserPref()
                            .getString("prefs_phones_checked", "");
                    if (!TextUtils.isEmpty(verifiedPhones)
                            && verifiedPhones.contains(tel)) {
                        // 已经通过验证，提交反馈
                        if (classInfo != null && classInfo.getSchool() != null && classInfo.getSchool().getOnline_pay() == 1) {
                            // userDiscount is 1 only when the festival flag is 1 and the discount
                            // quota is positive; for example, flag 1 with quota 0 gives 0.
                            submitOrderWithDiscount(name, tel, 0, (classInfo != null
                                    && classInfo.getXueCheFestival() == 1)
                                    && classInfo.getDiscount_quota() > 0 ? 1 : 0);
                        } else {
                            submitClue(name, tel);
                        }
                    } else {
                        verifyPhone(tel, false);
                    }
                } else {
                    if (classInfo != null && classInfo.getSchool() != null && classInfo.getSchool().getOnline_pay() == 1) {
                        submitOrderWithDiscount(name, tel, 0, (classInfo != null
                                && classInfo.getXueCheFestival() == 1)
                                && classInfo.getDiscount_quota() > 0 ? 1 : 0);
                    } else {
                        submitClue(name, tel);
                    }
                }
            }
        }
    }
    /**
     * Sends a lead for classInfo, so it needs classInfo set. Response code 1 shows a long toast
     * and closes the form; a null response or any other code only dismisses the loading dialog and
     * leaves the form open for another try. Network errors dismiss the dialog and show the generic
     * network toast.
     */
    private void submitClue(String name, String tel) {
        showLoadingDialog();
        ApiRequests.addToRequestQueue(ApiRequests.submitClue(classInfo.getId(), tel, name, new ResponseListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse baseResponse) {
                onSubmitResponse(baseResponse);
            }
            public void onSubmitResponse(BaseResponse baseResponse) {
                dismissLoadingDialog();
                if (baseResponse != null && baseResponse.getCode() == 1) {
                    Toast.makeText(ApplyFormActivity.this,
                            "提交成功,官方客服会尽快与您联系,请保持手机畅通!",
                            Toast.LENGTH_LONG).show();
                    finish();
                }

            }
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                dismissLoadingDialog();
                ToastUtils.showNetworkError();
            }
        }), getReqPrefix() + "submitClue");
    }

    /**
     * login is true only when no user phone is known; the outcome arrives later as a broadcast
     * handled in doReceive.
     */
    void verifyPhone(String tel, boolean login) {
       VerifyPhoneActivity.start(this, tel, login);
    }

    /**
     * Passes payNow 0; the only call to submitOrder with payNow 1 comes from the sold-out dialog.
     */
    void submitOrderWithDiscount(String name, String phone, int confirm, int userDiscount) {
        submitOrder(name, phone, confirm, 0, userDiscount);
    }

    /**
     * Sends the code field's text unvalidated, along with the class id, name, phone and the three
     * flags. Code 1 opens ApplyPayActivity with the returned data and closes this form; code 99
     * opens the sold-out dialog; anything else toasts the server message, or a fixed failure text
     * when the response is null. The loading dialog is dismissed after whichever branch runs.
     */
    void submitOrder(String name, String phone, int confirm, int payNow, int userDiscount) {
        showLoadingDialog();
        ApiRequests.addToRequestQueue(ApiRequests.submitOrder(
                applyClassFormBdcodeEdit.getText().toString(),
                classInfo.getId(), name, phone, confirm, payNow, userDiscount,
                new ResponseListener<OrderResponse>() {
                    @Override
                    public void onResponse(OrderResponse orderResponse) {
                        onOrderResponse(orderResponse);
                    }

                    public void onOrderResponse(OrderResponse orderResponse) {
                        if (orderResponse != null && orderResponse.getCode() == 1) {
                                ApplyPayActivity.start(ApplyFormActivity.this,
                                        orderResponse.getData());
                            finish();
                        } else if (orderResponse != null && orderResponse.getCode() == 99) {
                            showDiscountDialog();
                        } else {
                            ToastUtils.createCustomToast(
                                    CustomApplication.getInstance(),
                                    orderResponse != null ? orderResponse.getMsg() : "创建订单失败");
                        }
                        dismissLoadingDialog();
                    }
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        super.onErrorResponse(volleyError);
                        dismissLoadingDialog();
                        ToastUtils.showNetworkError();
                    }
                }),
                getReqPrefix() + "submit order"
        );
    }

    /**
     * Subscribes to the four actions doReceive handles: login success, phone verified, payment
     * failed and payment done.
     */
    @Override
    protected boolean registerReceiver(IntentFilter filter) {
        filter.addAction("receiver_login_success");
        filter.addAction("cn.branonex.drivingtest.ACTION_VERIFY_PHONE_SUCCESS");
        filter.addAction("cn.branonex.drivingtest.ACTION_APPLY_ORDER_PAY_FAILED");
        // 支付成功
        filter.addAction("cn.branonex.drivingtest.ACTION_APPLY_ORDER_PAYED");
        return true;
    }

    @Override
    protected void doReceive(Intent intent) {
        super.doReceive(intent);
        if (intent != null) {
            if ("cn.branonex.drivingtest.ACTION_APPLY_ORDER_PAY_FAILED".equals(intent
                    .getAction())
                    || "cn.branonex.drivingtest.ACTION_APPLY_ORDER_PAYED".equals(intent
                    .getAction())) {
                // 关闭
                finish();
            } else {
                String tel = formTel.getText().toString().trim();
                boolean isSamePhone = false;
                boolean verifyOk = false;
                if ("receiver_login_success".equals(intent.getAction())) {
                    // 登录成功
                    userInfo = getUserPref().getUserInfo();
                    String phone = userInfo != null ? userInfo.getPhone() : null;
                    if (tel.equals(phone)) {
                        isSamePhone = true;
                        verifyOk = true;
                    }
                } else if ("cn.branonex.drivingtest.ACTION_VERIFY_PHONE_SUCCESS"
                        .equals(intent.getAction())) {
                    String verifiedPhones = getUserPref()
                            .getString("prefs_phones_checked", "");
                    if (!TextUtils.isEmpty(verifiedPhones)
                            && verifiedPhones.contains(tel)) {
                        verifyOk = true;
                        isSamePhone = false;
                    }
                }
                if (verifyOk) {
                    // 已经通过验证，提交反馈
                    String name = formName.getText().toString().trim();

                    // Same discount rule as in onConfirmClick: 1 only for festival flag 1 with a
                    // positive quota.
                    int userDiscount = (classInfo != null
                            && classInfo.getXueCheFestival() == 1)
                            && classInfo.getDiscount_quota() > 0 ? 1 : 0;
                    if (classInfo != null && classInfo.getSchool() != null && classInfo.getSchool().getOnline_pay() == 1) {
                        // confirm is 2 when the submitted phone is the logged-in user's own, and 0
                        // for a separately verified number.
                        submitOrderWithDiscount(name, tel, isSamePhone ? 2 : 0,
                                userDiscount);
                    } else {
                        submitClue(name, tel);
                    }
                }
            }

        }
    }

	/**
	 * Rejects only an empty name; callers trim first, so a name of spaces alone is rejected too.
	 */
	boolean checkName(String name) {
		boolean result = true;
		if (TextUtils.isEmpty(name)) {
			ToastUtils.createCenterToast(this, "请输入您的姓名");
			result = false;
		}
		return result;
	}

	/**
	 * Returns true only for a non-empty phone that StringValidator accepts; each failing case
	 * shows exactly one toast saying why.
	 */
	boolean checkPhone(String phone) {
		boolean result = false;
		if (TextUtils.isEmpty(phone)) {
			ToastUtils.createCenterToast(this, "请输入手机号码");
		} else {
			if (StringValidator.isPhoneNumber(phone)) {
				result = true;
			} else {
				ToastUtils.createCenterToast(this, "手机号码格式不对");
			}
		}
		return result;
	}

    /**
     * Shown for server code 99. The positive button does nothing and leaves the form open, and the
     * negative button resubmits through onNegativeButtonClicked.
     */
    private void showDiscountDialog() {
        SimpleDialogFragment.createBuilder(this,
                getSupportFragmentManager())
                .setMessage("该班型今日团购名额已满,是否选择非活动价格报名?")
                .setPositiveButtonText("明天再抢").setNegativeButtonText("我要报名")
                .setRequestCode(REQUEST_CODE_DISCOUNT).show();
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {}

    /**
     * Resubmits with the current field text, confirm 0, payNow 1 and userDiscount 0, giving up the
     * discount that code 99 refused.
     */
    @Override
    public void onNegativeButtonClicked(int requestCode) {
        if (requestCode == REQUEST_CODE_DISCOUNT) {
            submitOrder(formName.getText().toString().trim(), formTel
                            .getText().toString().trim(), 0,
                    1, 0);
        }
    }

    @Override
    public void onNeutralButtonClicked(int requestCode) {}
}
