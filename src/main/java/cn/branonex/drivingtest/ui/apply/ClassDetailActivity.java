/*
 * Loads one class by id, network first and cache second, and once it arrives puts a
 * ClassInfoFragment into the container and reveals the bottom bar. classInfo stays null until that
 * reply, and the call, apply and share actions each do nothing while it is null. With an upgrade
 * type above 0 the apply button sends an order upgrade instead of opening the sign-up form, then
 * moves to payment or to the order detail. Late network replies are dropped once the activity is
 * dead.
 */
package cn.branonex.drivingtest.ui.apply;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.share.ShareHelper;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.apply.ClassInfo;
import cn.branonex.drivingtest.model.wrap.ClassInfoResponse;
import cn.branonex.drivingtest.model.wrap.UpgradeInfoResponse;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.ui.fragment.ClassInfoFragment;
import cn.branonex.drivingtest.utils.PhoneUtils;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;

import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ResponseListener;

/**
 * 班型详情: loads a class by its id and shows it in a ClassInfoFragment, with the consult and
 * sign-up buttons. Opened for an upgrade (from an order), the sign-up button upgrades the order
 * to this class instead.
 */
public class ClassDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent keys written by the static starters and read back in onCreate.
     */
    static final String EXTRA_CLASS_ID = "class_id";
    static final String EXTRA_FROM_SCHOOL = "from_school";
    static final String EXTRA_REFER = "refer";
    static final String EXTRA_REFER_INFO = "refer_info";
    static final String EXTRA_IS_FREE = "is_free";
    static final String EXTRA_ORDER_ID = "order_id";
    /** 0 view only, 1 upgrade without payment, 2 upgrade that needs payment */
    static final String EXTRA_UPGRADE_TYPE = "upgrade_type";

    /**
     * Filled from the intent in onCreate; classInfo is the only one set later, by showClass.
     */
    String classId;
    boolean fromSchool;
    String refer;
    String referInfo;
    String orderId;
    int upgradeType;
    ClassInfo classInfo;

    LoadingDataTipsView tipsView;
    View bottomBar;
    TextView applyButton;

    /**
     * View mode: no order id or upgrade type is put in, so onCreate reads upgradeType as 0.
     */
    public static void start(Context context, String classId, boolean fromSchool, String refer, String referInfo) {
        Intent intent = new Intent(context, ClassDetailActivity.class);
        intent.putExtra(EXTRA_CLASS_ID, classId);
        intent.putExtra(EXTRA_FROM_SCHOOL, fromSchool);
        intent.putExtra(EXTRA_REFER, refer);
        intent.putExtra(EXTRA_REFER_INFO, referInfo);
        startActivity(context, intent);
    }

    public static void enter(Context context, String classId, boolean fromSchool, String refer, String referInfo) {
        start(context, classId, fromSchool, refer, referInfo);
    }

    public static void startWithFreeFlag(Context context, String classId, boolean fromSchool, String refer, String referInfo, boolean isFree) {
        Intent intent = new Intent(context, ClassDetailActivity.class);
        intent.putExtra(EXTRA_CLASS_ID, classId);
        intent.putExtra(EXTRA_FROM_SCHOOL, fromSchool);
        intent.putExtra(EXTRA_REFER, refer);
        intent.putExtra(EXTRA_REFER_INFO, referInfo);
        intent.putExtra(EXTRA_IS_FREE, isFree);
        startActivity(context, intent);
    }

    /**
     * orderId is later sent to orderUpgrade together with classId; type uses the codes documented
     * on EXTRA_UPGRADE_TYPE.
     */
    public static void startForUpgrade(Context context, String classId, String orderId, int type) {
        Intent intent = new Intent(context, ClassDetailActivity.class);
        intent.putExtra(EXTRA_CLASS_ID, classId);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        intent.putExtra(EXTRA_UPGRADE_TYPE, type);
        startActivity(context, intent);
    }

    /** Starts from any context (in a new task from one that is no activity); the package's screens share it. */
    static void startActivity(Context context, Intent intent) {
        // A non-activity context has no task to start into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK there; activities keep the current task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_detail);
        setSupportActionBar((Toolbar) findViewById(R.id.abs_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("班型详情");
        tipsView = (LoadingDataTipsView) findViewById(R.id.tips_view);
        bottomBar = findViewById(R.id.class_detail_bottom);
        applyButton = (TextView) findViewById(R.id.class_detail_apply);
        applyButton.setOnClickListener(this);
        findViewById(R.id.class_detail_call).setOnClickListener(this);

        Intent intent = getIntent();
        classId = intent.getStringExtra(EXTRA_CLASS_ID);
        fromSchool = intent.getBooleanExtra(EXTRA_FROM_SCHOOL, false);
        refer = intent.getStringExtra(EXTRA_REFER);
        referInfo = intent.getStringExtra(EXTRA_REFER_INFO);
        orderId = intent.getStringExtra(EXTRA_ORDER_ID);
        upgradeType = intent.getIntExtra(EXTRA_UPGRADE_TYPE, 0);
        // Without a class id there is nothing to request, so the screen closes and the return
        // skips the rest of the setup.
        if (TextUtils.isEmpty(classId)) {
            finish();
            return;
        }
        // Any positive type counts as an upgrade here; types 1 and 2 are told apart only after the
        // server replies.
        applyButton.setText(upgradeType > 0 ? "升级到此班型" : "立即报名");
        bottomBar.setVisibility(View.GONE);
        loadClass();
    }

    void loadClass() {
        tipsView.showLoading();
        ApiRequests.addToRequestQueue(ApiRequests.classDetail(classId, CachePolicy.NETWORK_ELSE_CACHE,
                new ResponseListener<ClassInfoResponse>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        // A reply can arrive after the activity is finished, so views are touched
                        // only while it is alive.
                        if (!isActivityDead()) {
                            tipsView.showNetworkError();
                        }
                    }

                    @Override
                    public void onResponse(ClassInfoResponse response) {
                        if (isActivityDead()) {
                            return;
                        }
                        // A reply without data shows a text message rather than the network error,
                        // so the two failures look different to the user.
                        if (response == null || response.getData() == null) {
                            tipsView.showText("获取班型失败");
                            return;
                        }
                        showClass(response.getData());
                    }
                }), getReqPrefix() + "class detail");
    }

    void showClass(ClassInfo info) {
        classInfo = info;
        tipsView.hideAll();
        bottomBar.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(info.getName())) {
            setTitle(info.getName());
        }
        // commitAllowingStateLoss lets the transaction go through even if the reply lands after
        // state was saved, and replace keeps a single fragment in the container.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.class_detail_container, ClassInfoFragment.newInstance(info, fromSchool, refer, referInfo))
                .commitAllowingStateLoss();
    }

    /**
     * Consult: dials the class's phone, else its school's.
     */
    public void onCallClick() {
        if (classInfo == null) {
            return;
        }
        // Example: the class has no tel and its school has "123", so "123" is dialled; if both are
        // empty, the empty class value is passed on as is.
        String tel = classInfo.getTel();
        if (TextUtils.isEmpty(tel) && classInfo.getSchool() != null) {
            tel = classInfo.getSchool().getTel();
        }
        PhoneUtils.dial(this, tel);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.class_detail_call:
                onCallClick();
                break;
            case R.id.class_detail_apply:
                // A tap before the class has loaded does nothing.
                if (classInfo == null) {
                    return;
                }
                if (upgradeType > 0) {
                    upgradeOrder();
                } else {
                    ApplyFormActivity.start(this, classInfo);
                }
                break;
        }
    }

    void upgradeOrder() {
        // Both listener branches dismiss this dialog before doing anything else.
        showLoadingDialog();
        ApiRequests.addToRequestQueue(ApiRequests.orderUpgrade(orderId, classId, new ResponseListener<UpgradeInfoResponse>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                dismissLoadingDialog();
                ToastUtils.showNetworkError();
            }

            @Override
            public void onResponse(UpgradeInfoResponse response) {
                dismissLoadingDialog();
                // Only code 1 counts as success; the server's msg is shown when present, otherwise
                // a generic failure text, and the screen stays open.
                if (response == null || response.getCode() != 1) {
                    ToastUtils.show(response == null || TextUtils.isEmpty(response.getMsg()) ? "升级失败" : response.getMsg());
                    return;
                }
                // Type 2 with data goes to payment; type 1, or type 2 with no data, is treated as
                // complete and opens the order detail.
                if (upgradeType == 2 && response.getData() != null) {
                    // the difference has to be paid
                    ApplyUpgradePayActivity.start(ClassDetailActivity.this, response.getData(), orderId);
                } else {
                    ToastUtils.show("升级成功");
                    OrderDetailActivity.start(ClassDetailActivity.this, orderId, true);
                }
                // Reached only on success, so a failed upgrade leaves this screen open for another
                // try.
                finish();
            }
        }), getReqPrefix() + "upgrade");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_detail_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Sharing needs the loaded class; before that the item falls through to the default
        // handling.
        if (item.getItemId() == R.id.share && classInfo != null) {
            getShareDelegate().showShareDialog(null, null, null, null, ShareHelper.buildClassShare(classInfo), null, null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
