/*
 * Lets the user either request a refund for an order or cancel it, choosing a reason first.
 * onCreate reads the Order from the intent, and bindOrderInfo picks the mode: status 1 means
 * refund and any other status means cancel, stored in isCancel. Tapping a reason records
 * selectedReason and highlights it, and submit validates the input, builds the reason text and
 * sends a cancel or a refund request. On success the order's status is updated locally and a local
 * broadcast carrying the order tells listeners such as the order list to reload.
 */
package cn.branonex.drivingtest.ui.apply;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.apply.Order;
import cn.branonex.drivingtest.model.dratetia.OperationResult;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.utils.ToastUtils;

import com.android.volley.VolleyError;
import com.android.volley.extend.ResponseListener;
import com.avast.android.dialogs.fragment.SimpleDialogFragment;
import com.avast.android.dialogs.iface.ISimpleDialogListener;

import java.text.DecimalFormat;

/**
 * 申请退款或取消订单
 * */
public class OrderRefundActivity extends BaseActivity implements ISimpleDialogListener {

    @Bind(R.id.apply_refund_amount)
    TextView amount;
    @Bind(R.id.apply_refund_choose)
    TextView chooseOther;
    @Bind(R.id.apply_refund_school)
    TextView schoolProblem;
    @Bind(R.id.apply_refund_no_want)
    TextView noWant;
    @Bind(R.id.apply_refund_other)
    TextView other;
    @Bind(R.id.apply_refund_other_info)
    EditText fee;
    @Bind(R.id.apply_refund_action)
    Button submit;
    @Bind(R.id.apply_refund_tel)
    TextView tel;
    @Bind(R.id.apply_refund_desc)
    TextView desc;
    @Bind(R.id.apply_refund_container)
    View container;

    /**
     * Also the tag whose pending requests onDestroy cancels.
     */
    static final String TAG = "OrderDetailActivity";
    /**
     * Despite its name, this extra carries the whole Parcelable Order, which onCreate reads back
     * with getParcelableExtra.
     */
    static final String EXTRA_ORDER_ID = "extra_order_id";
    private static final int REQUEST_CODE_DETAIL = 10;

    public static void start(Context context, Order orderId) {
        Intent intent = new Intent(context, OrderRefundActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_apply_refund);
        ButterKnife.bind(this);
        setSupportActionBar((Toolbar)findViewById(R.id.abs_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.order_detail);
        order = getIntent().getParcelableExtra(EXTRA_ORDER_ID);
        // Without an order nothing can be shown or submitted, so the screen closes at once.
        if (order == null) {
            finish();
        } else {
            bindOrderInfo();
        }
    }

    void bindOrderInfo() {
        // Example: status 1 with a total of 120.5 shows "申请退款：120.5元", and 120 shows "申请退款：120元",
        // as the "0.#" pattern keeps at most one decimal digit and drops a zero fraction.
        if(order.getStatus() == 1) {
            setTitle("申请退款");
            amount.setText(String.format("申请退款：%s元", new DecimalFormat("0.#").format(order.getTotalRealPayMoney())));
            isCancel = false;
        } else {
            // For a cancel the amount view shows a label instead of a sum, and the button gets the
            // generic submit text.
            amount.setText("取消订单");
            isCancel = true;
            setTitle("取消订单");
            submit.setText(R.string.submit);
        }
    }

    /**
     * isCancel is set once in bindOrderInfo and decides which request submitRequest sends and how
     * success is handled; selectedReason stays null until a reason is tapped.
     */
    boolean isCancel;
    TextView selectedReason;


    @OnClick({R.id.apply_refund_choose, R.id.apply_refund_school, R.id.apply_refund_no_want, R.id.apply_refund_other})
    void onItemClick(TextView view) {
        // Only one reason is selected at a time: each of the four views is selected exactly when
        // it is the clicked one.
        selectedReason = view;
        chooseOther.setSelected(view == chooseOther);
        schoolProblem.setSelected(view == schoolProblem);
        noWant.setSelected(view == noWant);
        other.setSelected(view == other);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApiRequests.getVolleyClient().cancelPendingRequests(TAG);
    }

    Order order;

    @OnClick(R.id.apply_refund_action)
    void onSubmitClick() {
        if(selectedReason == null) {
            ToastUtils.createCustomToast("请选择原因");
        } else {
            // The reason sent is the visible text of the chosen option.
            String reason = selectedReason.getText().toString();
            // When the last option is selected, typed detail is required and is appended after a
            // comma, giving "option text, detail"; an empty box stops submission with a toast.
            if(other.isSelected()) {
                String fee = this.fee.getText().toString();
                if(TextUtils.isEmpty(fee)) {
                    ToastUtils.createCustomToast("请填写具体原因");
                    return;
                }
                reason = reason + ", " + fee;
            }
            submitRequest(reason);
        }
    }

    void submitRequest(String reason) {
        // The loading dialog is dismissed in both the response and the error callback.
        showLoadingDialog();
        ResponseListener<OperationResult> listener = new ResponseListener<OperationResult>() {
            @Override
            public void onResponse(OperationResult arg0) {
                handleResult(arg0);
            }

            public void handleResult(OperationResult response) {
                dismissLoadingDialog();
                // Code 1 counts as success, any other code shows the server's message, and a null
                // response only closes the loading dialog.
                if(response != null && response.getCode() == 1) {
                    if(isCancel) {
                        ToastUtils.createCustomToast("取消订单成功");
                        // For a cancel the shared Order gets status -1 before the broadcast, so
                        // receivers get the updated order.
                        order.setStatus(-1);
                        finishWithBroadcast();
                        finish();
                    } else {
                        // For a refund the status becomes 2 locally, but the screen stays open
                        // until the dialog's positive button sends the broadcast through
                        // onPositiveButtonClicked.
                        order.setStatus(2);
                        SimpleDialogFragment.createBuilder(OrderRefundActivity.this, getSupportFragmentManager())
                                .setMessage(response.getData())
                                .setTitle("退款申请已提交，工作人员会尽快审核，请保持手机畅通!")
                                .setPositiveButtonText(R.string.see_order_detail)
                                .setRequestCode(REQUEST_CODE_DETAIL)
                                .show();
                    }
                } else if (response != null) {
                    ToastUtils.createCustomToast(response.getMsg());
                }
            }

            @Override
            public void onErrorResponse(VolleyError arg0) {
                ToastUtils.showNetworkError();
                dismissLoadingDialog();
            }
        };
        // One listener serves both request types; only the API call changes with isCancel.
        ApiRequests.addToRequestQueue(
                isCancel ? ApiRequests.orderCancel(order.getId(), reason, listener) : ApiRequests
                        .orderRefund(order.getId(), reason, listener),
                getReqPrefix() + "cancel");
    }

    @Override
    public void onNegativeButtonClicked(int i) {

    }

    @Override
    public void onNeutralButtonClicked(int i) {

    }

    @Override
    public void onPositiveButtonClicked(int i) {
        // Only the refund success dialog uses this request code; any other code is ignored.
        if(i == REQUEST_CODE_DETAIL) {
            finishWithBroadcast();
        }
    }

    /**
     * The action matches the one OrderListActivity registers, so the list reloads after a change;
     * the "order" extra carries the updated Order.
     */
    void finishWithBroadcast() {
        Intent intent = new Intent("cn.branonex.drivingtest.ACTION_APPLY_ORDER_STATUS_CHANGED");
        intent.putExtra("order", order);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }
}
