/*
 * Shows a dialog with the price and up to three payment channel rows, and reports the user's
 * choice to a ChannelSelectListener. The price, the three availability flags and the listener must
 * be set before the dialog is first created, because onCreate reads them once in initViews.
 * Picking a channel notifies the listener and swaps the content for a progress bar. From then on,
 * back needs two presses within two seconds to cancel. Cancelling by button or back calls
 * listener.onDismiss and closes the dialog.
 */
package com.dratetia.clpay.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratetia.clpay.R;
import com.dratetia.clpay.callback.ChannelSelectListener;
import com.dratetia.clpay.core.PayChannel;

/**
 * PayWaySelectDialog 支付类型选择界面
 */
public class PayWaySelectDialog extends Dialog implements View.OnClickListener {

    /**
     * Called without a null check on every click and on cancel, so setListener must come before
     * the user can interact.
     */
    private ChannelSelectListener listener;
    private String price;
    /**
     * Application context, used for the toast in confirmExit.
     */
    private Context appContext;
    /**
     * Becomes true once a channel is picked and is never reset, which switches back presses to the
     * confirm-twice behaviour.
     */
    private boolean loading;
    private boolean alipayAvailable;
    private boolean wechatAvailable;
    private boolean baiduAvailable;
    /**
     * Time in milliseconds of the last prompting back press. With the starting value 0, the first
     * press always prompts.
     */
    private long lastBackPressTime = 0;

    public PayWaySelectDialog(Context context) {
        super(context);
        appContext = context.getApplicationContext();
    }

    public PayWaySelectDialog(Context context, int theme) {
        super(context, theme);
        appContext = context.getApplicationContext();
    }

    protected PayWaySelectDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        appContext = context.getApplicationContext();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clpay_view_payway_select);
        initViews();
    }

    private void initViews() {
        TextView mPrice = (TextView) findViewById(R.id.clpay_payway_describe);
        mPrice.setText(String.format("￥%s", price));

        LinearLayout alipayLayout = (LinearLayout) findViewById(R.id.clpay_payway_select_alipay);
        LinearLayout wechatLayout = (LinearLayout) findViewById(R.id.clpay_payway_select_wechat);
        LinearLayout baiduLayout = (LinearLayout) findViewById(R.id.clpay_payway_select_baidu);
        Button cancelButton = (Button) findViewById(R.id.clpay_payway_select_cancel);

        alipayLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        baiduLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Each flag defaults to false, so a channel stays hidden unless its setter was called with
        // true before creation.
        if (!alipayAvailable) {
            alipayLayout.setVisibility(View.GONE);
        }
        if (!wechatAvailable) {
            wechatLayout.setVisibility(View.GONE);
        }
        if (!baiduAvailable) {
            baiduLayout.setVisibility(View.GONE);
        }
        // When all three rows are hidden, a tips view is shown instead of an empty list.
        if (!alipayAvailable && !wechatAvailable && !baiduAvailable) {
            findViewById(R.id.clpay_payway_select_noway_tips).setVisibility(View.VISIBLE);
        }
    }

    public void setListener(ChannelSelectListener listener) {
        this.listener = listener;
    }

    /**
     * A null or empty price becomes "0", and anything else is trimmed. For example, " 9.90 " is
     * stored as "9.90" and shown as "￥9.90".
     */
    public void setPrice(String price) {
        if (!TextUtils.isEmpty(price)) {
            this.price = price.trim();
        } else {
            this.price = "0";
        }
    }

    public void setAlipayAvailable(boolean alipayAvailable) {
        this.alipayAvailable = alipayAvailable;
    }

    public void setWechatAvailable(boolean wechatAvailable) {
        this.wechatAvailable = wechatAvailable;
    }

    public void setBaiduAvailable(boolean baiduAvailable) {
        this.baiduAvailable = baiduAvailable;
    }

    private void showLoading() {
        // INVISIBLE keeps the layout's space, so the dialog does not resize while the progress bar
        // shows.
        findViewById(R.id.clpay_payway_main_layout).setVisibility(View.INVISIBLE);
        findViewById(R.id.clpay_loading_progressBar).setVisibility(View.VISIBLE);
        loading = true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each channel row notifies the listener first and then switches to the loading view.
        if (id == R.id.clpay_payway_select_alipay) {
            listener.onChannelPicked(PayChannel.ALIPAY);
            showLoading();
        } else if (id == R.id.clpay_payway_select_wechat) {
            listener.onChannelPicked(PayChannel.WECHAT);
            showLoading();
        } else if (id == R.id.clpay_payway_select_baidu) {
            listener.onChannelPicked(PayChannel.BAIDU);
            showLoading();
        } else if (id == R.id.clpay_payway_select_cancel) {
            listener.onDismiss();
            dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        if (loading) {//如果已经弹出加载才需要提示
            confirmExit();
        } else {
            cancelPay();
        }
    }

    private void confirmExit() {
        // A press more than 2000 ms after the last prompt shows the prompt again and records the
        // time. For example, presses at t and t+1500 cancel, while presses at t and t+2500 show
        // two prompts.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(appContext, "是否取消支付？", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            cancelPay();
        }
    }

    private void cancelPay() {
        listener.onDismiss();
        dismiss();
    }

}
