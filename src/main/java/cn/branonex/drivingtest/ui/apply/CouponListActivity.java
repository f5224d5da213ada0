/*
 * Lists the user's coupons and, when started with an order id, lets the user pick one for that
 * order. onCreate reads the order id and an optional current coupon from the intent, sets up the
 * list with a footer, then calls loadCoupons. Each successful load marks a recommended coupon,
 * hands the list to the adapter and runs updateViews, which toggles the footer, the list and the
 * empty-state view. Redeeming a code calls exchangeCoupon, which reloads the list on success.
 * Picking a usable coupon sends it in a local broadcast and closes the screen; the footer's more
 * link switches the adapter to show all coupons.
 */
package cn.branonex.drivingtest.ui.apply;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.apply.CouponListAdapter;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.apply.Coupon;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import cn.branonex.drivingtest.model.wrap.CouponListResponse;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.widget.LoadMoreListView;
import cn.branonex.drivingtest.widget.StateGifView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ResponseListener;

public class CouponListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    static final String EXTRA_ORDER_ID_KEY = "EXTRA_ORDER_ID";
    static final String EXTRA_ORDER_COUPON_KEY ="EXTRA_ORDER_COUPON";

    /**
     * Starts the screen with no preselected coupon; a null or empty orderId opens it in
     * browse-only mode.
     */
    public static void start(Context context, String orderId){
        start(context,orderId,null);
    }

    public static void start(Context context, String orderId,Coupon coupon){
        Intent intent=new Intent(context,CouponListActivity.class);
        intent.putExtra(EXTRA_ORDER_ID_KEY,orderId);
        intent.putExtra(EXTRA_ORDER_COUPON_KEY,coupon);
        context.startActivity(intent);
    }

    @Bind(R.id.coupon_state_gif)
    StateGifView stateGifView;
    @Bind(R.id.listview)
    LoadMoreListView mListView;
    @Bind(R.id.apply_coupon_code)
    EditText code;
    @Bind(R.id.coupon_user_rule)
    TextView couponUserRule;

    String orderId;
    CouponListAdapter adapter;
    FooterHolder footerHolder;
    Coupon coupon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_list);
        ButterKnife.bind(this);

        setSupportActionBar((Toolbar) findViewById(R.id.abs_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        orderId=getIntent().getStringExtra(EXTRA_ORDER_ID_KEY);
        coupon=(Coupon) getIntent().getParcelableExtra(EXTRA_ORDER_COUPON_KEY);

        adapter=new CouponListAdapter(this,null);
        // Item clicks are wired only in selection mode, so browsing the list never broadcasts a
        // choice.
        if(TextUtils.isEmpty(orderId)){
            setTitle("我的优惠券");
        }else{
            setTitle("选择优惠券");
            mListView.setOnItemClickListener(this);
        }

        View footer= getLayoutInflater().inflate(R.layout.layout_apply_coupon_footer,null);
        footerHolder=new FooterHolder(footer);
        // The footer is added before setAdapter, which ListView required on older platform
        // versions.
        mListView.addFooterView(footer);
        mListView.setHasMore(false);
        mListView.setShowNomore(false);
        mListView.setDivider(null);
        mListView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.default_padding));
        mListView.setAdapter(adapter);

        updateViews();
        loadCoupons();
    }

    void loadCoupons(){
        Request<?> request=ApiRequests.couponList(orderId,CachePolicy.NETWORK_ELSE_CACHE, new ResponseListener<CouponListResponse>() {
            @Override
            public void onResponse(CouponListResponse response) {
                handleCoupons(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                ToastUtils.showNetworkError();
                dismissLoadingDialog();
            }

            public void handleCoupons(CouponListResponse response) {
                // Any code other than 1 counts as failure. The server's msg is shown, or a generic
                // text when the response is null.
                if (response == null || response.getCode() != 1) {
                    ToastUtils.createCustomToast(CustomApplication.getInstance(),
                            response == null ? getString(R.string.fetch_data_failed) : response.getMsg());
                } else {
                    // If a coupon was passed in, every entry equal to it is flagged as
                    // recommended. Otherwise Coupon.getRecommend picks one, which is flagged only
                    // in selection mode.
                    if(coupon!=null){
                        for (Coupon temp: response.getData()) {
                            if(temp.equals(coupon)){
                                temp.setRecommend(true);
                            }
                        }
                    }else{
                        Coupon recommend=Coupon.getRecommend(response.getData());
                        if(recommend!=null&& !TextUtils.isEmpty(orderId)){
                            recommend.setRecommend(true);
                        }
                    }
                    adapter.setContents(response.getData());
                    adapter.notifyDataSetChanged();
                    updateViews();
                }
                // Runs on both branches, closing the dialog opened by exchangeCoupon when this
                // load follows a redemption.
                dismissLoadingDialog();
            }
        });

        ApiRequests.addToRequestQueue(request, getReqPrefix() + "get groupon");
    }

    /**
     * Redeems a typed code. After a success, the loading dialog stays open through the reload,
     * since only loadCoupons dismisses it then.
     */
    void exchangeCoupon(String couponCode){
        showLoadingDialog();

        Request<?> request=ApiRequests.exchangeCoupon(couponCode, new ResponseListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                handleExchange(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showNetworkError();
                dismissLoadingDialog();
            }

            public void handleExchange(BaseResponse response) {
                if(response==null||response.getCode()!=1){
                    ToastUtils.createCustomToast(response==null?"兑换失败":response.getMsg());
                    dismissLoadingDialog();
                }else{
                    loadCoupons();
                    // Tells receivers of this local action that order data may have changed after
                    // the redemption.
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("cn.branonex.drivingtest.ACTION_APPLY_ORDER_STATUS_CHANGED"));
                }
            }
        });
        ApiRequests.addToRequestQueue(request, getReqPrefix() + "exchange coupon");
    }

    @OnClick(R.id.apply_coupon_exchange)
    void onExchangeClick(){
        // Surrounding spaces are trimmed, so a code of only spaces is rejected as empty.
        String codeValue=code.getText().toString().trim();
        if(TextUtils.isEmpty(codeValue)){
            ToastUtils.createCenterToast("请输入兑换码");
        }else{
            exchangeCoupon(codeValue);
        }
    }

    @OnClick(R.id.coupon_user_rule)
    void onUseRule(){

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count list headers, so those are subtracted. The range check also drops clicks
        // on footers, whose positions lie past the adapter's count. Example: with no headers and 5
        // rows, position 5 is a footer and is ignored.
        int index=position-mListView.getHeaderViewsCount();
        if(index>=0&&index<adapter.getCount()){
            Coupon coupon=adapter.getItem(index);
            // Only a coupon with canUse above zero can be chosen: it is sent in a local broadcast
            // and this screen closes. Otherwise its memo is shown in a toast, but only when the
            // row's container is enabled.
            if(coupon!=null&&coupon.getCanUse()>0){
                Intent intent=new Intent("cn.branonex.drivingtest.ACTION_APPLY_COUPON_SELECTED");
                intent.putExtra("coupon",coupon);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                finish();
            }else{
                View container=view.findViewById(R.id.apply_coupon_item_container);
                if(container!=null&&container.isEnabled()){
                    ToastUtils.createCustomToast(coupon.getMemo());
                }
            }
        }
    }

    /**
     * The footer shows when the adapter displays fewer rows than it holds. For example, 3 of 8
     * shows it, and after the more link sets show-all, 8 of 8 hides it. The list and the
     * empty-state view are shown one at a time, depending on whether any coupons are held.
     */
    void updateViews(){

        if(adapter.getCount()<adapter.getContents().size()){
            footerHolder.container.setVisibility(View.VISIBLE);
        }else{
            footerHolder.container.setVisibility(View.GONE);
        }

        stateGifView.setVisibility(adapter.getContents().size() > 0 ? View.GONE : View.VISIBLE);
        mListView.setVisibility(adapter.getContents().size() <= 0 ? View.GONE : View.VISIBLE);
    }

    class FooterHolder{
        @Bind(R.id.apply_coupon_footer_container)
        View container;
        @Bind(R.id.apply_coupon_footer_more)
        TextView  more;

        public FooterHolder(View view) {
           ButterKnife.bind(this,view);
        }

        /**
         * Switches the adapter to show every held coupon, then reruns updateViews so the footer
         * hides once the counts match.
         */
        @OnClick(R.id.apply_coupon_footer_more)
        void onMoreClick(){
            adapter.setShowAll(true);
            adapter.notifyDataSetChanged();
            updateViews();
        }
    }
}
