/*
 * Shows a grid of welfare menu entries inside a subject header group; the entries come from the
 * server, and a cached copy in settings is used when the request fails. Once inflated, it sets up
 * the header, attaches a three-column grid adapter that does not scroll, then starts two
 * independent requests: a feedback read-state check that sets noUnread, and the entry list
 * request. Binding an entry decides its red dot from the entry's mtype, the login state and stored
 * prefs, adds each shown dot to MessageCenter's reduceCount and broadcasts a refresh action.
 * Clicks open a page, hide the dot and lower that count, while the read check raises or lowers
 * examCount.
 */
package cn.branonex.drivingtest.widget.subject;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.HomeEntry;
import cn.branonex.drivingtest.model.response.DataResponse;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.prefs.SettingsPrefs;
import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.ui.apply.CouponListActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.vip.MessageCenter;

import com.android.volley.VolleyError;
import com.android.volley.extend.GsonHelper;
import com.android.volley.extend.ResponseListener;
import com.dratetia.module.feedback.api.FeedbackApi;
import com.dratetia.module.feedback.model.ReadCheckResult;
import com.dratetia.support.cldata.CLData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 福利菜单
 */
public class CLWelfareMenuViewGroup extends BaseSubjectHeaderGroupView {

    /** Local Broadcast Manager */
    protected LocalBroadcastManager broadcastManager;
    /**
     * Settings key under which the last successful welfare menu response is stored as JSON; the
     * error handler reads it back.
     */
    private static final String CACHE_KEY = "welfare_menu_view_cache";

    /**
     * Created in onFinishInflate; initView uses it directly, while the read-state callback checks
     * it for null first.
     */
    private WelfareMenuAdapter adapter;
    /* 优惠券小红点 */
    private boolean showItemIndicator = true;
    /**
     * Set true by loadUnreadStatus when the check reports hasUnread as "false"; while it is true,
     * type "9" items always show their dot, and clicking one resets it and lowers examCount.
     */
    private boolean noUnread = false;

    public class WelfareMenuAdapter extends RecyclerView.Adapter {

        /**
         * Created inline, and setItems only clears and refills it, so the list itself is never
         * replaced.
         */
        protected List<HomeEntry> items = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        /**
         * Every item uses the same layout, so viewType is ignored.
         */
        public VideoViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_mine_welfare_menu_item, parent, false);
            return new VideoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder always returns a VideoViewHolder.
            bindItem((VideoViewHolder) holder, position);
        }

        /**
         * Holders are recycled, so every bind sets all of the state again from the item at this
         * position: icon, title, detail text, dot visibility and click listener.
         */
        public void bindItem(final VideoViewHolder holder, int position) {
            final HomeEntry item = getItem(position);
            ImageLoaderHelper.displayImage9(item.icon,holder.iconView);
            holder.titleView.setText(item.title);
            // A null mtype makes this String switch throw NullPointerException.
            switch (item.mtype){
                case "1": //优惠券
                    if(PrefsProvider.getUserPrefs().isLogin()){
                        // With unused coupons the detail shows the count; for example,
                        // coupon_unused 3 gives "3张未使用" with the "3" in red.
                        if(item.coupon_unused > 0){
                            setUnusedCount(String.valueOf(item.coupon_unused),holder);
                        }else {
                            //未使用为0，显示后台返回数据
                            holder.detailView.setText(item.sub_title);
                            holder.itemIndicator.setVisibility(View.GONE);
                            holder.detailView.setVisibility(View.GONE);
                        }
                    }else{
                        // Logged-out users always see a count of 1, with the dot governed by
                        // showItemIndicator.
                        setUnusedCount(String.valueOf(1),holder);
                    }
                    break;
                case "2": //VIP服务
                    if(PrefsProvider.getUserPrefs().isLogin()){
                        holder.detailView.setText(item.sub_title);
                    }else{
                        holder.detailView.setText("免费领取");
                    }
                    // Unlike types "9" and default, this dot ignores the stored welfare prefix and
                    // depends only on show_badge being positive, which a click sets to 0 on this
                    // item object.
                    holder.itemIndicator.setVisibility(item.show_badge > 0 ?View.VISIBLE : View.GONE);
                    break;
                case "9":
                    boolean orignal;
                    //原始小红点状态
                    if(PrefsProvider.getSettingsPrefs().isWelfarePrefixEnabled(item.id) || item.show_badge != 1){
                        orignal = false;
                    }else {
                        orignal = true;
                    }

                    holder.itemIndicator.setVisibility(orignal ? View.VISIBLE : View.GONE);
                    //阅读状态标记为真时，强制显示小红点
                    if(CLWelfareMenuViewGroup.this.noUnread){
                        holder.itemIndicator.setVisibility(View.VISIBLE);
                    }

                    holder.detailView.setText(item.sub_title);
                    break;
                default:
                    //是否显示徽标
                    boolean isShowIndicator;
                    // Same rule as type "9", but without the noUnread override.
                    if(PrefsProvider.getSettingsPrefs().isWelfarePrefixEnabled(item.id) || item.show_badge != 1){
                        isShowIndicator = false;
                    }else {
                        isShowIndicator = true;
                    }

                    //显示
                    holder.itemIndicator.setVisibility(isShowIndicator ? View.VISIBLE : View.GONE);
                    holder.detailView.setText(item.sub_title);
                    break;
            }
            //如果显示小红点，总数量+1
            incrementBadgeIfShown(holder.itemIndicator);

            //发送广播
            broadcastManager.sendBroadcast(new Intent("cn.branonex.drivingtest.ACTION_WELFARE_COUNT_REFERS"));

            // click event
            holder.itemView.setOnClickListener(new OnClickListener() {
                // Uses the holder and item captured at bind time; each bind replaces the listener,
                // so a recycled holder always refers to its current item.
                @Override
                public void onClick(View view) {
                    Analytics.trackEvent(CustomApplication.getInstance(), "660_mine_welfare", item.title);
                    Analytics.trackEvent(CustomApplication.getInstance(), "660_mine_home", "学员福利");

                    // The default branch comes first but still covers every mtype other than "1"
                    // and "2", including "9".
                    switch (item.mtype){
                        default:
                            Intent intent = new Intent(getContext(), WebActivity.class);
                            if(item.title.contains("问答周刊")){
                                intent.putExtra("title", "话题详情");
                                intent.putExtra("overrwrite_title", true);
                            }
                            //点击时如果显示徽标，记录下来
                            if(holder != null) { //不空
                                if(holder.itemIndicator != null) {
                                    if(holder.itemIndicator.getVisibility() == View.VISIBLE) {//并且显示徽标
                                        // Recording the id makes later binds of this item keep its
                                        // dot hidden, since types "9" and default check
                                        // isWelfarePrefixEnabled.
                                        PrefsProvider.getSettingsPrefs().setWelfarePrefix(item.id, true);
                                    }
                                }
                            }
                            //阅读状态标记为真时，点击后清除标记并减少徽标数量
                            if("9".equals(item.mtype)) {
                                //如果检测消息为已读
                                if (noUnread) {
                                    // Cleared before decreaseBadgeCount so that a second click
                                    // does not lower examCount again.
                                    noUnread = false;
                                    //消除一条消息数（徽标数量）
                                    decreaseBadgeCount();
                                }
                            }
                            // Logged-in users get logined_url when it is non-empty and url
                            // otherwise; logged-out users always get url.
                            intent.putExtra("url",PrefsProvider.getUserPrefs().isLogin() ? (TextUtils.isEmpty(item.logined_url) ? item.url : item.logined_url) : item.url);
                            getContext().startActivity(intent);
                            break;
                        case "1":
                            if(holder != null) { //不空
                                if(holder.itemIndicator != null) {
                                    if(holder.itemIndicator.getVisibility() == View.VISIBLE) {
                                        // This hides coupon dots on later binds through
                                        // setUnusedCount; it is not persisted, so a new instance
                                        // of this view shows them again.
                                        showItemIndicator = false;
                                    }
                                }
                            }
                            if(PrefsProvider.getUserPrefs().isLogin()) {
                                CouponListActivity.start(getContext(), null);
                            }else{
                                WebActivity.openUrl(getContext(), item.url);
                            }
                            break;
                        case "2":
                            //清除徽标
                            item.show_badge = 0;
                            Intent mi = new Intent(getContext(), WebActivity.class);
                            String xiaobt = ApiRequests.JK_BASE_URL + "insurance_v2/index";
                            String mToken = PrefsProvider.getUserPrefs().getAcToken();
                            if(mToken != null) {
                                // When no token is stored, the page opens without the ac_token
                                // query parameter.
                                xiaobt =  xiaobt + "?ac_token="+mToken;
                            }
                            mi.putExtra("url",xiaobt);
                            mi.putExtra("title",getContext().getString(R.string.vip_service));
                            mi.putExtra("extra_tag",2);
                            getContext().startActivity(mi);
                            break;
                    }
                    //点击进入详情关闭减少count
                    if(holder.itemIndicator.getVisibility() == View.VISIBLE) {
                        // Only a dot that was visible before the click lowers reduceCount, which
                        // matches the increment made when it was bound visible; for example, two
                        // visible dots give 2, and one click leaves 1.
                        MessageCenter.getInstance().reduceCount--;
                    }
                    // Hiding the dot after the check means a second click cannot decrement again
                    // until the next bind.
                    holder.itemIndicator.setVisibility(View.GONE);
                    // Sends the same action as bind does, so receivers can re-read the counts
                    // after the change.
                    broadcastManager.sendBroadcast(new Intent("cn.branonex.drivingtest.ACTION_WELFARE_COUNT_REFERS"));
                }
            });
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        /**
         * Replaces the contents; a null argument leaves the list empty. The caller must call
         * notifyDataSetChanged itself.
         */
        public void setItems(List<HomeEntry> newItems) {
            items.clear();
            if (newItems != null) {
                items.addAll(newItems);
            }
        }

        /**
         * Appends only entries that are not already present by equals, which also skips repeats
         * within newItems; it returns false only for a null argument and does not notify the
         * adapter.
         */
        public boolean addItems(List<HomeEntry> newItems) {
            if (newItems != null) {
                for (int i = 0; i < newItems.size(); i++) {
                    HomeEntry item = newItems.get(i);
                    if (!items.contains(item)) {
                        items.add(item);
                    }
                }
                return true;
            }
            return false;
        }

        public HomeEntry getItem(int index) {
            if (index >= 0 && index < items.size()) {
                return items.get(index);
            }
            // An out-of-range index gives null instead of throwing.
            return null;
        }

        /** 显示小红点时计数+1*/
        private void incrementBadgeIfShown(View badgeView) {
            if(badgeView != null){
                if (badgeView.getVisibility() == View.VISIBLE) {
                    // Works together with the reset to 0 in showWelfareMenu and loadUnreadStatus
                    // before notifyDataSetChanged, so a full rebind counts the visible dots from
                    // zero.
                    MessageCenter.getInstance().reduceCount++;
                }
            }
        }
    }

    public CLWelfareMenuViewGroup(Context context) {
        super(context);
    }

    public CLWelfareMenuViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CLWelfareMenuViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Uses the application context, and must be set before any item binds because bindItem
        // sends a broadcast through it.
        broadcastManager = LocalBroadcastManager.getInstance(CustomApplication.getAppContext());
        setLeftImageView(R.drawable.mine_title_icon_gift);
        setTitle("学员福利");
        setDetail("你值得拥有更多");
        clearDetailIcon();

        adapter = new WelfareMenuAdapter();
        // Three columns, with vertical scrolling turned off for the grid itself.
        mListView.setLayoutManager(new GridLayoutManager(getContext(), 3){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mListView.setAdapter(adapter);
        mListView.setFocusable(false);

        //阅读状态
        loadUnreadStatus();

        // The two requests run independently; whichever finishes second triggers the rebind that
        // reflects both noUnread and the entry list.
        loadWelfareMenu(false);
    }

    @Override
    public void onTitleContainerClick() {

    }

    void loadWelfareMenu(boolean freshNewRequest){
        SettingsPrefs prefs = PrefsProvider.getSettingsPrefs();
        String cityEnrollCode = prefs.getCsCityCode();
        // On success the whole response is cached as JSON before being shown; on failure the cache
        // is used when present, and otherwise the view is left as it was.
        ApiRequests.addToRequestQueue(ApiRequests.getWelfareMenu(prefs.getCsCityId(), cityEnrollCode,
                new ResponseListener<DataResponse<HomeEntry>>() {
                    @Override
                    public void onResponse(DataResponse<HomeEntry> response) {
                        PrefsProvider.getSettingsPrefs().putString(CACHE_KEY, GsonHelper.getGsonInstance().toJson(response));
                        showWelfareMenu(response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        String result = PrefsProvider.getSettingsPrefs().getString(CACHE_KEY,null);
                        if(!TextUtils.isEmpty(result)) {
                            Type type = new TypeToken<DataResponse<HomeEntry>>() {
                            }.getType();
                            Gson gson = GsonHelper.getGsonInstance();
                            // The TypeToken keeps the generic HomeEntry type, so Gson rebuilds the
                            // elements as HomeEntry objects and not as maps.
                            DataResponse<HomeEntry> response = gson.fromJson(result, type);
                            showWelfareMenu(response);
                        }
                    }
                }), "get getWelfareMenu");
    }

    private void showWelfareMenu(DataResponse<HomeEntry> response){
        // A null response or null data hides the whole group, while an empty data list still shows
        // it with no entries.
        if (response != null && response.getData() != null) {
            //清零数据,点击时候才会减少主红点
            MessageCenter.getInstance().reduceCount = 0;
            setVisibility(View.VISIBLE);
            List<HomeEntry> data = response.getData();
            adapter.setItems(data);
            adapter.notifyDataSetChanged();
        } else {
            setVisibility(View.GONE);
        }
    }

    /** 刷新界面*/
    public void initView(){
        //是否登录
        if(PrefsProvider.getUserPrefs().isLogin()){
            // A logged-in refresh repeats both requests; a logged-out refresh only rebinds, so
            // coupon and VIP items switch to their logged-out text.
            loadUnreadStatus();
            loadWelfareMenu(true);
        }else{
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Non-static inner class, so each holder refers to its enclosing view group; its fields are
     * package-visible so the binder can assign them.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.icon_view)
        ImageView iconView;

        @Bind(R.id.title_view)
        TextView titleView;

        @Bind(R.id.detail_view)
        TextView detailView;

        @Bind(R.id.item_indicator)
        ImageView itemIndicator;

        public VideoViewHolder(View itemView) {
            super(itemView);
            // The binder for this class fills the four bound fields from itemView; a missing id
            // throws while the holder is created.
            ButterKnife.bind(this, itemView);
        }
    }

    /** 设置优惠券未使用计数*/
    public void setUnusedCount(String count,VideoViewHolder holder){
        // Only the count digits are red, since the span runs from 0 to count.length(); for
        // example, "12" colors the first two characters of "12张未使用".
        SpannableString prefix = new SpannableString(count+"张未使用");
        prefix.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(),
                R.color.red)),0,count.length(),SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.detailView.setText(prefix);
        holder.detailView.setVisibility(View.VISIBLE);
        if(showItemIndicator) {
            holder.itemIndicator.setVisibility(View.VISIBLE);
        }else{
            holder.itemIndicator.setVisibility(View.GONE);
        }
    }

    /** 获取反馈阅读状态*/
    public void loadUnreadStatus(){
        // Every outcome rebinds the adapter when it exists; only a hasUnread of "false" sets
        // noUnread, and examCount rises once each time noUnread goes from false to true.
        CLData.create(FeedbackApi.class).checkReadState().enqueue(new Callback<ReadCheckResult>() {
            @Override
            public void onResponse(Call<ReadCheckResult> call, Response<ReadCheckResult> response) {
                //消息码， 不为空
                if (response.body() != null && response.body().getCode() == 0) {
                    ReadCheckResult feedItem = response.body();
                    if (feedItem.getData() != null) {
                        /** 判断是否阅读*/
                        if (TextUtils.equals(feedItem.getData().getHasUnread(), "false")){
                            // The guard keeps examCount from rising again when repeated checks,
                            // for example from initView, keep reporting "false".
                            if (!noUnread) {
                                increaseBadgeCount();
                            }
                            noUnread = true;
                            if(adapter != null) {
                                // Reset before notifying so that the rebind counts the visible
                                // dots from zero.
                                MessageCenter.getInstance().reduceCount = 0;
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            noUnread = false;
                            if(adapter != null) {
                                MessageCenter.getInstance().reduceCount = 0;
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }else{
                        noUnread = false;
                        if(adapter != null) {
                            MessageCenter.getInstance().reduceCount = 0;
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    noUnread = false;
                    if(adapter != null) {
                        MessageCenter.getInstance().reduceCount = 0;
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<ReadCheckResult> call, Throwable t) {
                // Unlike the other branches, failure does not reset reduceCount before rebinding,
                // so the visible dots are added to its current value.
                noUnread = false;
                if(adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /** 增加徽标数量*/
    private void increaseBadgeCount(){
        //增加消息数
        MessageCenter.getInstance().examCount++;
    }

    /** 减少徽标数量，最小为0*/
    private void decreaseBadgeCount(){
        // For example, a count of 0 drops to -1 and is set back to 0, while a count of 3 simply
        // becomes 2.
        MessageCenter.getInstance().examCount--;
        if (MessageCenter.getInstance().examCount <= 0){
            MessageCenter.getInstance().examCount = 0;
        }
    }
}
