/*
 * Backs a RecyclerView list of dealers split into groups, each group led by a floor-price row,
 * with an optional header view at the top and a footer image at the end. addGroup supplies each
 * group as DealerQuery records and updateDealers supplies Dealer objects keyed by id; binding maps
 * a position to its group and record, then looks up the Dealer in dealersById. Two orderings are
 * kept: the order given, and copies of each group sorted by distance from the location read at
 * construction. The tabs in a floor-price row swap displayGroups and dealersById between the two.
 * Neither addGroup nor updateDealers notifies, so callers refresh the list after them.
 */
package cn.branonex.baojia.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.event.EventLogger;
import cn.branonex.baojia.model.Dealer;
import cn.branonex.baojia.model.DealerQuery;
import cn.branonex.baojia.utils.LocationHelper;
import cn.branonex.baojia.utils.TimeUtils;
import cn.branonex.baojia.utils.ToastUtils;

import com.dratetia.libraries.clui.text.AutoFitTextView;
import com.dratetia.support.clutils.utils.AndroidUtils;
import com.dratetia.support.clutils.utils.DipUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DealerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row kinds returned by getItemViewType; TYPE_ITEM is also the default branch in
     * onCreateViewHolder.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FLOOR_PRICE = 2;
    private static final int TYPE_FOOTER = 3;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Groups currently shown; always refilled from allGroups or distanceGroups, never edited on
     * its own.
     */
    private List<Pair<String, List<DealerQuery>>> displayGroups = new ArrayList<>();
    private List<Pair<String, List<DealerQuery>>> allGroups = new ArrayList<>();
    /**
     * Same groups as allGroups but each list a sorted copy; only filled when a location was
     * available in addGroup.
     */
    private List<Pair<String, List<DealerQuery>>> distanceGroups = new ArrayList<>();
    /**
     * Lookup used when binding rows; cleared and refilled from defaultDealers or distanceDealers
     * when the tab changes.
     */
    private Map<String, Dealer> dealersById = new HashMap<>();
    private Map<String, Dealer> defaultDealers = new HashMap<>();
    /**
     * Filled from each dealer's clone() in updateDealers, so checked flags set for the distance
     * tab live in this map.
     */
    private Map<String, Dealer> distanceDealers = new HashMap<>();
    private double userLongitude;
    private double userLatitude;
    private boolean hasDistanceSort = false;
    /**
     * Id of the checked tab radio button, or -1 before any floor-price row with tabs has been
     * bound.
     */
    private int currentTab = -1;
    private boolean hasHeader;
    private View headerView;
    /**
     * Taken once at construction and used as "now" by formatRelativeTime, so relative times do not
     * advance while the adapter lives.
     */
    private long createTime;
    private boolean showPhoneButton = false;
    /**
     * Set to false by any row click, so only an uncheck that is the first click handled gets the
     * confirmation dialog.
     */
    private boolean confirmUncheck = true;

    /**
     * 获取经销商集合
     */
    public Map<String, Dealer> getDealerMap() {
        // Returns the adapter's own map rather than a copy, so callers see tab swaps and checked
        // changes.
        return dealersById;
    }


    public DealerListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.createTime = System.currentTimeMillis();
        // The location is read once here and never updated; first is used as longitude and second
        // as latitude.
        userLongitude = LocationHelper.getInstance(context).defaultLocation().first;
        userLatitude = LocationHelper.getInstance(context).defaultLocation().second;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids move when rows are inserted or groups change.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        int itemViewType;
        // The header test comes first so position 0 is never taken for a group row; the footer
        // test comes after the group test. Example with a header and groups of 3 and 2 dealers: 0
        // header, 1 group row, 2-4 items, 5 group row, 6-7 items, 8 footer.
        if (hasHeader && position == 0) {
            itemViewType = TYPE_HEADER;
        } else if (isGroupHeader(position)) {
            itemViewType = TYPE_FLOOR_PRICE;
        } else if (position == getItemCount() - 1) {
            itemViewType = TYPE_FOOTER;
        } else {
            itemViewType = TYPE_ITEM;
        }
        return itemViewType;
    }

    private boolean isGroupHeader(int position) {
        return getFloorPriceGroupIndex(position) != -1;
    }

    /**
     * The index of the group whose floor-price row stands at this adapter position, or -1.
     */
    private int getFloorPriceGroupIndex(int position) {
        // Positions are counted without the top header view.
        if (hasHeader) {
            position = position - 1;
        }
        // s is the position of group i's floor-price row; each group takes its dealers plus one
        // row. Groups of 3 and 2 give rows at 0 and 4, so 4 returns 1 and 2 returns -1.
        for (int i = 0, s = 0; i < displayGroups.size(); i++) {
            // Find header
            if (position == s) {
                return i;
            }
            // Skip the group's header and items
            s += displayGroups.get(i).second.size() + 1;
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        // One floor-price row per group plus the single footer. Two groups of 3 and 2 give 2 + 1 +
        // 5 = 8, and 9 with a header view.
        int count = displayGroups.size() + 1;
        for (int i = 0; i < displayGroups.size(); i++) {
            count += displayGroups.get(i).second.size();
        }
        if (hasHeader && headerView != null) {
            count = count + 1;
        }
        return count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            default:
                View view = inflater.inflate(R.layout.bj_row_dealer_list_item, viewGroup, false);
                viewHolder = new DealerViewHolder(view);
                break;
            case TYPE_FLOOR_PRICE:
                View placeholderHeaderView = inflater.inflate(R.layout.bj_row_head_ask_floor_price, viewGroup, false);
                viewHolder = new HeaderViewHolder(placeholderHeaderView);
                break;
            case TYPE_HEADER:
                // The same headerView instance is wrapped each time; it must not already have a
                // parent.
                viewHolder = new ViewHolders.SimpleViewHolder(this.headerView);
                break;
            case TYPE_FOOTER:
                // The footer is built in code, so no layout is inflated for it.
                viewHolder = new FooterViewHolder(new LinearLayout(context));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof DealerViewHolder) {
            DealerViewHolder dealerViewHolder = (DealerViewHolder) viewHolder;
            // Returns null for any non-item row; the whole binding is skipped then.
            final Dealer dealer = getDealerAt(position);
            if(dealer != null){
                dealerViewHolder.checkBox.setChecked(dealer.isChecked());
                dealerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unchecking goes through the dialog only while confirmUncheck is still
                        // true; the dialog path returns early and its own buttons refresh the
                        // list.
                        if(dealer.isChecked()){
                            if(confirmUncheck){
                                confirmUncheck = false;
                                showCancelDialog(dealer);
                                return;
                            }else{
                                dealer.setChecked(false);
                            }
                        }else{
                            dealer.setChecked(true);
                        }
                        // Cleared after both checking and unchecking, so after the first click no
                        // later uncheck asks for confirmation.
                        confirmUncheck = false;
                        notifyDataSetChanged();
                    }
                });
                dealerViewHolder.dealerName.setText(dealer.getDealerName());
                // A promotion value of 1 shows the 促销 tag, 2 shows the 礼包 tag, any other value
                // hides it.
                if(dealer.getIsPromotion() == 1){
                    dealerViewHolder.promotionTag.setVisibility(View.VISIBLE);
                    dealerViewHolder.promotionTag.setText("促销");
                }else if(dealer.getIsPromotion() == 2){
                    dealerViewHolder.promotionTag.setVisibility(View.VISIBLE);
                    dealerViewHolder.promotionTag.setText("礼包");
                }else{
                    dealerViewHolder.promotionTag.setVisibility(View.GONE);
                }

                // Record type 0 hides the last-asked time and price; type 1 labels the time as a
                // past inquiry, type 2 as a past comparison.
                if (getRecordAt(position).getType() == 0){
                    dealerViewHolder.lastAskedTime.setVisibility(View.GONE);
                    dealerViewHolder.lastAskedPrice.setVisibility(View.GONE);
                    dealerViewHolder.placeholder.setVisibility(View.GONE);
                }else{

                    // INVISIBLE keeps the placeholder's space while the two extra lines are shown.
                    dealerViewHolder.placeholder.setVisibility(View.INVISIBLE);
                    dealerViewHolder.lastAskedTime.setVisibility(View.VISIBLE);
                    //上次询价
                    if(getRecordAt(position).getType() == 1){
                        dealerViewHolder.lastAskedTime.setText("上次询价：" + formatRelativeTime(getRecordAt(position).getLastMatchTime()));
                    }else if(getRecordAt(position).getType() == 2){
                        dealerViewHolder.lastAskedTime.setText("上次比价：" + formatRelativeTime(getRecordAt(position).getLastMatchTime()));
                    }

                    if(!TextUtils.isEmpty(getRecordAt(position).getLastMatchPrice()) && "0".equals(getRecordAt(position).getLastMatchPrice())){
                    }
                    dealerViewHolder.lastAskedPrice.setVisibility(View.VISIBLE);
                    // Type 1 always shows the stored price text; other types fall back to 新增经销商
                    // when no price is stored.
                    if(getRecordAt(position).getType() == 1){
                        dealerViewHolder.lastAskedPrice.setText("上次价格：" + getRecordAt(position).getLastMatchPrice());
                    }else if(!TextUtils.isEmpty(getRecordAt(position).getLastMatchPrice())){
                        dealerViewHolder.lastAskedPrice.setText("上次价格：" + getRecordAt(position).getLastMatchPrice());
                    }else{
                        dealerViewHolder.lastAskedPrice.setText("新增经销商");
                    }


                }
                // Both prices are shown with the 万 unit appended to the values from Dealer; the
                // advice price is struck through.
                dealerViewHolder.currentPrice.setText(dealer.getCarVendorPrice() + "万");

                dealerViewHolder.originalPrice.setText(dealer.getCarAdvicePrice()+"万");
                dealerViewHolder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                dealerViewHolder.saleRegionText.setText("售" + dealer.getSaleRegion());
                // 点击拨打电话
                dealerViewHolder.phoneButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL only fills the dialer, no call is placed;
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an
                        // Activity.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dealer.getDealerTel()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Checking resolveActivity first avoids ActivityNotFoundException on
                        // devices without a dialer; the event is logged in both cases.
                        if (intent.resolveActivity(context.getPackageManager()) != null) {
                            context.startActivity(intent);
                        } else {
                            ToastUtils.showToast(context, "你的设备不支持拨打电话");
                        }
                        EventLogger.onEventWithValue(context, "604_xunjia", "电话点击");
                    }
                });

                // The phone button and the detail view take the same slot; exactly one of them is
                // visible.
                if (showPhoneButton) {
                    dealerViewHolder.detailView.setVisibility(View.GONE);
                    dealerViewHolder.phoneButton.setVisibility(View.VISIBLE);
                } else {
                    dealerViewHolder.detailView.setVisibility(View.VISIBLE);
                    dealerViewHolder.phoneButton.setVisibility(View.GONE);
                }
                //  4s店
                if (dealer.getDealerBizModeName().contains("4S") || dealer.getDealerBizModeName().contains("4s")) {
                    dealerViewHolder.is4sTag.setVisibility(View.VISIBLE);
                    dealerViewHolder.comprehensiveTag.setVisibility(View.GONE);
                } else if (dealer.getDealerBizModeName().contains("综合")) {
                    dealerViewHolder.is4sTag.setVisibility(View.GONE);
                    dealerViewHolder.comprehensiveTag.setVisibility(View.VISIBLE);
                } else {
                    dealerViewHolder.is4sTag.setVisibility(View.GONE);
                    dealerViewHolder.comprehensiveTag.setVisibility(View.GONE);
                }

                dealerViewHolder.dealerAddress.setText(dealer.getDealerSaleAddr());
                // Distance is computed for each bind from the location read at construction.
                dealerViewHolder.dealerDistance.setText(getRecordAt(position).getDistanceString(userLatitude, userLongitude));
            }
        } else if (viewHolder instanceof HeaderViewHolder) {
            // Floor-price rows exist only for groups, so an empty list has nothing to bind.
            if (displayGroups.size() == 0) return;
            // The group is found by walking the floor-price rows, the same way isGroupHeader does.
            final int groupIndex = getFloorPriceGroupIndex(position);
            if (groupIndex == -1) return;
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;
            String title = displayGroups.get(groupIndex).first;
            headerViewHolder.headerText.setText(title);

            // These two titles mark nearby-dealer groups; they show a tip text instead of the
            // title and tabs, and the two titles differ only in the tip wording.
            if (TextUtils.equals(title, "附近1") || TextUtils.equals(title, "附近2")) {
                headerViewHolder.nearbyTipView.setVisibility(View.VISIBLE);
                headerViewHolder.mainView.setVisibility(View.GONE);
                headerViewHolder.tabsGroup.setVisibility(View.GONE);
                if(TextUtils.equals(title, "附近1")){
                    headerViewHolder.nearbyTitleText.setText("您所在地暂无经销商, 已为您选择附近优质经销商。货比三家, 才有好价");
                }else{
                    headerViewHolder.nearbyTitleText.setText("根据您所在城市，同时为您匹配附近优质经销商。货比三家, 才有好价");
                }
            } else {
                headerViewHolder.nearbyTipView.setVisibility(View.GONE);
                headerViewHolder.mainView.setVisibility(View.VISIBLE);

                // Tabs are offered only when distance copies exist and the group's first record
                // has type 0.
                if (displayGroups.get(groupIndex).second.get(0).getType() == 0 && hasDistanceSort) {
                    headerViewHolder.tabsGroup.setVisibility(View.VISIBLE);
                    // The listener is set before check() below, so check() can fire it; with
                    // checkedId equal to currentTab neither branch matches and no data is swapped.
                    headerViewHolder.tabsGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            // Only a real change between the two tabs swaps the shown groups and
                            // the dealer map, then redraws everything.
                            if (currentTab == R.id.tab_distance && checkedId == R.id.tab_default) {
                                displayGroups.clear();
                                displayGroups.addAll(allGroups);
                                dealersById.clear();
                                dealersById.putAll(defaultDealers);
                                notifyDataSetChanged();
                            } else if (currentTab == R.id.tab_default && checkedId == R.id.tab_distance) {
                                displayGroups.clear();
                                displayGroups.addAll(distanceGroups);
                                dealersById.clear();
                                dealersById.putAll(distanceDealers);
                                notifyDataSetChanged();
                            }
                            currentTab = checkedId;
                        }
                    });
                    // A recycled row is set to the remembered tab; on the first bind currentTab is
                    // -1, so the default tab is chosen and recorded.
                    if (currentTab != -1) {
                        headerViewHolder.tabsGroup.check(currentTab);
                    } else {
                        headerViewHolder.tabsGroup.check(R.id.tab_default);
                        currentTab = R.id.tab_default;
                    }
                } else {
                    headerViewHolder.tabsGroup.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 格式化相对当前时间
     */
    public String formatRelativeTime(Long time){
        // Returns an empty string for null. time is in seconds, compared with the creation time in
        // seconds.
        String s = "";
        if(time == null){
            s = "";
        }else {
            long timestamp = createTime/1000 - time;
            // Future and equal times both read as 1秒前.
            if(timestamp < 0){
                s =  "1秒前";
            }else{
                if(timestamp == 0){
                    s = "1秒前";
                }else if(timestamp < 60){
                    s = timestamp + "秒前";
                }else if (timestamp < 60 * 60){
                    s = (timestamp / 60) + "分钟前";
                }else if(timestamp < 60 * 60 * 24){
                    s = (timestamp / 60 / 60) + "小时前";
                }else{
                    // 2,592,000 seconds (30 days) is the cut-off; older times are shown as a date
                    // in yy-MM-dd through TimeUtils.
                    if(timestamp < 60 * 60 * 24 * 30){
                        s = (timestamp / 24/60 / 60) + "天前";
                    }else{
                        s = TimeUtils.formatTimestamp(time, "yy-MM-dd");
                    }
                }
            }
        }

        return s;
    }

    public Dealer getDealerAt(int position) {
        Dealer dealer = null;
        // The item check comes first, so group rows, the header and the footer all return null.
        if (getItemViewType(position) == TYPE_ITEM) {
            // Subtracts one for the row at position 0, then counts each group as its floor-price
            // row plus its dealers.
            position = position - 1;
            for (int i = 0, s = 0; i < displayGroups.size(); i++) {
                // s counts dealers in earlier groups and i counts their floor-price rows, so group
                // i spans s + i (its floor-price row) to s + i + size. Example groups of 3 and 2:
                // position 6 becomes 5, group 1 spans 4..6, index 5 - 3 - 1 - 1 = 0.
                if (position >= (s + i) && position <= (s + i + displayGroups.get(i).second.size())) {
                    String id = displayGroups.get(i).second.get(position - s - i - 1).getDealerId();
                    // The record's id selects from dealersById, so the result depends on which
                    // tab's map is loaded; an id missing from the map gives null.
                    dealer = dealersById.get(id);
                    break;
                }
                s += displayGroups.get(i).second.size();
            }
        }
        return dealer;
    }

    public DealerQuery getRecordAt(int position) {
        DealerQuery dealerQuery = null;
        // Same walk as getDealerAt but with no row-type check, so callers pass only item
        // positions, as onBindViewHolder does.
        position = position - 1;
        for (int i = 0, s = 0; i < displayGroups.size(); i++) {
            if (position >= (s + i) && position <= (s + i + displayGroups.get(i).second.size())) {
                dealerQuery = displayGroups.get(i).second.get(position - s - i - 1);
                break;
            }
            s += displayGroups.get(i).second.size();
        }
        return dealerQuery;
    }

    private void showCancelDialog(final Dealer dealer) {
        // Cancel only closes the dialog and the dealer stays checked; confirm unchecks it and
        // refreshes.
        final Dialog dialog = new Dialog(context, R.style.Baojia_dialogTipsTheme);
        View view = inflater.inflate(R.layout.bj_dialog_ask_price_cancel_tip, null);

        TextView tipCancel = (TextView) view.findViewById(R.id.tip_cancel);
        TextView tipSure = (TextView) view.findViewById(R.id.tip_sure);

        tipCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tipSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dialog.dismiss();
                dealer.setChecked(false);
                notifyDataSetChanged();
            }
        });


        dialog.addContentView(view, new WindowManager.LayoutParams(
                WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.FILL_PARENT));

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            // Width is four fifths of the display, e.g. 864 px on a 1080 px wide screen.
            lp.width = AndroidUtils.getDisplayWidth(context) * 4 / 5;
            window.setAttributes(lp);
        }

        dialog.show();

    }

    /**
     * Holds the views of one dealer row; fields are private but read by the enclosing adapter.
     */
    public static class DealerViewHolder extends RecyclerView.ViewHolder {
        private TextView dealerName;
        private CheckBox checkBox;
        private TextView currentPrice;
        private TextView originalPrice;
        private TextView saleRegionText;
        private TextView is4sTag;
        private TextView comprehensiveTag;
        private TextView promotionTag;
        private TextView dealerAddress;
        private TextView dealerDistance;
        private TextView lastAskedTime;//上次询价
        private TextView lastAskedPrice;//上次报价

        private View placeholder;
        private View detailView;
        private View phoneButton;

        public DealerViewHolder(View view) {
            super(view);
            checkBox = ((CheckBox) view.findViewById(R.id.checkBox));
            promotionTag = ((TextView) view.findViewById(R.id.isPromotion));
            currentPrice = ((TextView) view.findViewById(R.id.nowPrice));
            originalPrice = ((TextView) view.findViewById(R.id.beforePrice));
            saleRegionText = ((TextView) view.findViewById(R.id.saleRegion));
            dealerName = ((TextView) view.findViewById(R.id.dealerName));
            is4sTag = ((TextView) view.findViewById(R.id.is4s));
            comprehensiveTag = ((TextView) view.findViewById(R.id.isZonghe));
            dealerAddress = ((TextView) view.findViewById(R.id.dealer_address));
            dealerDistance = ((TextView) view.findViewById(R.id.dealer_distance));
            lastAskedTime = ((TextView) view.findViewById(R.id.lastAskedTime));
            lastAskedPrice = ((TextView) view.findViewById(R.id.lastAskedPrice));
            placeholder = view.findViewById(R.id.placeholder);
            detailView = view.findViewById(R.id.bj_ask_price_right_detail);
            phoneButton = view.findViewById(R.id.bj_ask_price_phone_button);
        }
    }

    /**
     * Holds the floor-price row: the title with optional sort tabs, or the nearby-dealer tip.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView headerText;
        public RadioGroup tabsGroup;
        private View nearbyTipView;
        private View mainView;
        private AutoFitTextView nearbyTitleText;

        public HeaderViewHolder(View view) {
            super(view);
            nearbyTipView = view.findViewById(R.id.nearby_tip_title_view);
            mainView = view.findViewById(R.id.main_nomal_view);
            headerText = ((TextView) view.findViewById(R.id.header));
            tabsGroup = ((RadioGroup) view.findViewById(R.id.tabs_group));
            nearbyTitleText = (AutoFitTextView) view.findViewById(R.id.nearby_tip_title_text);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
            Context context = itemView.getContext();
            LinearLayout linearLayout = ((LinearLayout) itemView);
            linearLayout.setBackgroundColor(context.getResources().getColor(R.color.bj_all_page_bg));
            ImageView imageView = new ImageView(itemView.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setPadding(0, DipUtils.dip2px(8), 0, DipUtils.dip2px(8));
            imageView.setImageResource(R.drawable.bj_tip_yiche_support);
            int width = AndroidUtils.getDisplayWidth(context);
            // Keeps the image at a 408:56 ratio across the full display width, e.g. 1080 px wide
            // gives 1080 * 56 / 408 = 148 px high.
            int height = width * 56 / 408;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            linearLayout.addView(imageView, layoutParams);
        }
    }

    /**
     * Returns the index of the group this position belongs to.
     *
     * @param position the position counted over the items of all groups
     * @return the index of the belonging group, or -1 if position is outside of all groups
     */
    public int getGroupIndex(int position) {
        // Counts only dealers, not floor-price rows, the header or the footer. Groups of 3 and 2:
        // positions 0-2 give 0, 3-4 give 1, 5 gives -1.
        int groupIndex = -1;
        for (int i = 0, s = 0; i < displayGroups.size(); i++) {
            if (position >= s && position < (s + displayGroups.get(i).second.size())) {
                groupIndex = i;
                break;
            }
            // Skip the group's items
            s += displayGroups.get(i).second.size();
        }
        return groupIndex;
    }

    public void setHeaderView(View header) {
        // Only the first call takes effect; later headers are ignored. All rows are then marked
        // changed because every position moved by one.
        if (!hasHeader) {
            hasHeader = true;
            this.headerView = header;
            notifyItemInserted(0);
            notifyItemRangeChanged(0, getItemCount());
        }
    }

    public void addGroup(Pair<String, List<DealerQuery>> group) {
        if (group != null) {
            // displayGroups is rebuilt from the full lists on every call, so groups accumulate in
            // allGroups and distanceGroups in call order.
            displayGroups.clear();
            allGroups.add(group);
            // add distance sorted group
            if (userLongitude != 0 && userLatitude != 0) {
                // The group's list is copied so sorting leaves the default order in allGroups
                // untouched.
                List<DealerQuery> dealers = new ArrayList<>();
                dealers.addAll(group.second);
                Pair<String, List<DealerQuery>> distanceSortGroup = Pair.create(group.first, dealers);
                distanceGroups.add(distanceSortGroup);

                hasDistanceSort = true;
                // Ascending by distance; Collections.sort is stable, so dealers at equal distance
                // keep their given order.
                Collections.sort(distanceSortGroup.second, new Comparator<DealerQuery>() {
                    @Override
                    public int compare(DealerQuery lhs, DealerQuery rhs) {
                        return compareByDistance(lhs, rhs);
                    }

                    private int compareByDistance(DealerQuery lhs, DealerQuery rhs) {
                        if (
                                lhs.getDistance(userLatitude, userLongitude) < rhs.getDistance(userLatitude, userLongitude)
                                ) {
                            return -1;
                        } else if (
                                lhs.getDistance(userLatitude, userLongitude) > rhs.getDistance(userLatitude, userLongitude)
                                ) {
                            return 1;
                        }
                        return 0;
                    }
                });
                if (currentTab == R.id.tab_distance) {
                    displayGroups.addAll(distanceGroups);
                } else {
                    displayGroups.addAll(allGroups);
                }
            } else {
                hasDistanceSort = false;
                displayGroups.addAll(allGroups);
            }
        }
    }

    /**
     * Dealers are keyed by the string form of their id, matching DealerQuery.getDealerId(); a
     * repeated id replaces the earlier entry. Call after addGroup, since preselection reads
     * distanceGroups.
     */
    public void updateDealers(List<Dealer> dealers, int initCheckedCount) {
        if (dealers != null) {
            for (int i = 0; i < dealers.size(); i++) {
                defaultDealers.put(String.valueOf(dealers.get(i).getDealerID()), dealers.get(i));
                distanceDealers.put(String.valueOf(dealers.get(i).getDealerID()), dealers.get(i).clone());
            }
            // 按距离排序的最后一组，选中前initCheckedCount个
            if (distanceGroups.size() > 0) {
                // The count is capped at the last group's size, e.g. 5 requested for a group of 3
                // checks 3; zero or a negative count checks none.
                if (initCheckedCount > distanceGroups.get(distanceGroups.size() - 1).second.size()) {
                    initCheckedCount = distanceGroups.get(distanceGroups.size() - 1).second.size();
                }
                for (int i = 0; i < initCheckedCount; i++) {
                    String dealerId = distanceGroups.get(distanceGroups.size() - 1).second.get(i).getDealerId();
                    if (distanceDealers.get(dealerId) != null) {
                        // Only the distance-tab copies are preselected; the default-tab dealers
                        // keep their own checked flags.
                        distanceDealers.get(dealerId).setChecked(true);
                    }
                }
            }

            // dealersById is merged into, not cleared, so dealers from earlier calls remain.
            if (currentTab == R.id.tab_distance) {
                dealersById.putAll(distanceDealers);
            } else {
                dealersById.putAll(defaultDealers);
            }
        }
    }

    public void setShowPhoneButton(boolean showPhoneButton) {
        // Takes effect on the next bind; no refresh is triggered here.
        this.showPhoneButton = showPhoneButton;
    }

    public void clearAll() {
        // Resets only the data; hasHeader, the header view, currentTab and hasDistanceSort keep
        // their values.
        displayGroups.clear();
        allGroups.clear();
        distanceGroups.clear();
        dealersById.clear();
        defaultDealers.clear();
        distanceDealers.clear();
        notifyDataSetChanged();
    }
}
