/*
 * Binds a list of tryout items to a RecyclerView, adding up to two extra rows: a divider row
 * placed before the overdue items and an optional footer at the end. An item counts as overdue
 * when its end time is earlier than ServerTime.currentTime(). getItemCount, getItemViewType and
 * onBindViewHolder each recount the overdue items, so all three map adapter positions to list
 * indices in the same way. Each goods row shows a countdown to its end time and asks for a full
 * refresh when that countdown ends, which restyles the row and moves the divider. Tapping a row
 * opens its URL and queues a statistics request.
 */
package com.dratetia.libraries.clwelfare.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.dratetia.libraries.clui.image.roundimg.RoundedImageView;
import com.dratetia.libraries.clwelfare.api.ChepingouApi;
import com.dratetia.libraries.clwelfare.R;
import com.dratetia.libraries.clwelfare.model.BaseItem;
import com.dratetia.libraries.clwelfare.model.BaseResponse;
import com.dratetia.libraries.clwelfare.utils.ImageUtils;
import com.dratetia.libraries.clwelfare.utils.ServerTime;
import com.dratetia.libraries.clwelfare.utils.UrlRouter;
import com.dratetia.libraries.clwelfare.widgets.FooterView;
import com.dratetia.libraries.clwelfare.widgets.time.CountDownTimeListener;
import com.dratetia.libraries.clwelfare.widgets.time.CountDownView;
import com.dratetia.support.cldata.CLData;

import java.util.List;

public class CommodityTryoutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    /**
     * View types returned by getItemViewType; TYPE_OVERDUE marks the single divider row, not each
     * overdue item.
     */
    private static final int TYPE_GOODS = 1;
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_OVERDUE = 3; // 已结束

    private Context context;
    private List<BaseItem> items;
    private FooterView footerView;
    /**
     * Off by default. The footer row is counted only when this flag is set and footerView is not
     * null, and changing the flag does not notify the adapter.
     */
    private boolean footerEnabled;
    /**
     * Holder wrapping footerView, built lazily in onCreateViewHolder and then reused.
     */
    private TryoutFooterViewHolder footerViewHolder;

    public CommodityTryoutAdapter(Context context, List<BaseItem> items, FooterView footerView) {
        footerEnabled = false;

        this.context = context;
        this.items = items;
        this.footerView = footerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        if (viewType == TYPE_GOODS) { // goods
            View goodsView = LayoutInflater.from(context).inflate(R.layout.clwelfare_row_commodity_tryout_detail_item, parent, false);
            holder = new TryoutItemViewHolder(goodsView);
        } else if (viewType == TYPE_OVERDUE) { // overdue
            View goodsView = LayoutInflater.from(context).inflate(R.layout.clwelfare_row_commodity_tryout_detail_item_overdue, parent, false);
            holder = new OverdueViewHolder(goodsView);
        } else { // footer
            // A View can have only one parent, so the single footerView gets one holder that is
            // created once and handed out again on later requests.
            if (footerViewHolder == null)
                footerViewHolder = new TryoutFooterViewHolder(footerView);
            holder = footerViewHolder;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Only goods rows are bound here; the divider row and the footer keep whatever content
        // their layout or view already has.
        if (viewHolder instanceof TryoutItemViewHolder) {
            TryoutItemViewHolder holder = (TryoutItemViewHolder) viewHolder;
            // Positions after the divider are one past their list index. For example, 5 items with
            // 2 overdue put the divider at position 3, so positions 4 and 5 read items 3 and 4.
            // The divider only separates the two groups when the overdue items sit at the end of
            // the list.
            int _position = position;

            // skip the overdue divider row
            if (countOverdueItems() > 0 && _position > items.size() - countOverdueItems())
                _position--;

            holder.phaseText.setText(items.get(_position).getTitle());
            holder.titleText.setText(items.get(_position).getSubtitle());
            // The member count is wrapped in a red font tag and rendered through Html.fromHtml.
            holder.attendanceText.setText(Html.fromHtml(String.format("<font color='red'>%d</font>人已报名", items.get(_position).getMember_num())));

            ImageUtils.ImageHelper.displayWithPlaceholderRes(context, items.get(_position).getPicture(), holder.goodsImage, R.drawable.clwelfare_icon_default_goods);

            // future or overdue
            long time = items.get(_position).getEnd_time() - ServerTime.currentTime();
            // time uses the same unit as getEnd_time and ServerTime.currentTime. An item whose end
            // time equals the current time is not counted by countOverdueItems, but it still falls
            // into the ended branch here, because time is 0.
            if (time > 0) { // 未结束
                int badgeColor;
                try {
                    // Any value that Color.parseColor rejects falls back to black. The same colour
                    // then tints both the goods background and the phase text.
                    badgeColor = Color.parseColor(items.get(_position).getBackcolor_rgb());
                } catch (Exception ignore) {
                    badgeColor = Color.BLACK;
                }
                holder.goodsLayout.setBackgroundColor(badgeColor);
                holder.phaseText.setTextColor(badgeColor);
                holder.countDown.setTime(time); // 到结束的时间
                holder.joinButton.setBackgroundResource(R.drawable.clwelfare_shape_blue_rounded_rectangle);
            } else { // 已结束
                // Ended items get fixed grey resources and a zero countdown, so a recycled holder
                // does not keep the previous item's colour or timer.
                holder.goodsLayout.setBackgroundColor(context.getResources().getColor(R.color.clwelfare_disable_grap_bg));
                holder.phaseText.setTextColor(context.getResources().getColor(R.color.clwelfare_front_gray));
                holder.countDown.setTime(0);
                holder.joinButton.setBackgroundResource(R.drawable.clwelfare_shape_c0c0c0_rounded_rectangle);
            }

            // user
            if (items.get(_position).getTopic() == null) { // 最近一次上报为空
                // Holders are recycled, so the listener must be cleared here; otherwise a row
                // without a topic could still open the previous row's topic URL.
                holder.userLayout.setVisibility(View.GONE);
                holder.userLayout.setOnClickListener(null);
            } else {
                holder.userLayout.setVisibility(View.VISIBLE);
                holder.userName.setText(String.format("", items.get(_position).getTopic().getUsername()));
                holder.userAppraise.setText(items.get(_position).getTopic().getContent());
                ImageUtils.ImageHelper.displayCircle(context, items.get(_position).getTopic().getAvatar(), holder.userAvatar);
                // Copied into a final local so the listener can use the resolved list index; the
                // topic is looked up again at click time.
                final int itemIndex = _position;
                holder.userLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UrlRouter.openUrl(v.getContext(), items.get(itemIndex).getTopic().getUrl());
                    }
                });
            }

            // refresh when the countdown ends
            holder.countDown.setOnTimeListener(new CountDownTimeListener() {
                @Override
                public void onTimeEnd() {
                    // A full refresh reruns countOverdueItems, so the finished item is rebound in
                    // the ended style and the divider position is recalculated.
                    notifyDataSetChanged();
                }
            });

            // The listener is replaced on every bind, so it always targets the item the holder
            // currently shows.
            final int _pos = _position;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouter.openUrl(v.getContext(), items.get(_pos).getUrl());

                    // The statistics request is queued asynchronously after the URL opens. Both
                    // callbacks are empty, so neither a response nor a failure changes anything on
                    // screen.
                    CLData.create(ChepingouApi.class).pushStatistics(items.get(_pos).getId(), "1").enqueue(new Callback<BaseResponse>() {
                        @Override
                        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                        }

                        @Override
                        public void onFailure(Call<BaseResponse> call, Throwable t) {

                        }
                    });
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // A null or empty list yields zero rows, so neither a divider nor a footer is shown.
        if (items != null && items.size() != 0) { // show data
            // Adds one row for the divider when any item is overdue. For example, 5 items with 2
            // overdue and the footer enabled give 5 + 1 + 1 = 7 rows.
            if (countOverdueItems() > 0)
                count = items.size() + 1;
            else
                count = items.size();
            if (footerEnabled && footerView != null)
                count += 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer check comes first, so the last position is the footer even when the divider
        // sits just before it. The divider position equals the number of items still running, e.g.
        // 3 for 5 items with 2 overdue, or 0 when every item is overdue.
        if (position == getItemCount() - 1 && footerView != null && footerEnabled)
            return TYPE_FOOTER;
        else if (countOverdueItems() > 0 && position == items.size() - countOverdueItems())
            return TYPE_OVERDUE;
        else
            return TYPE_GOODS;
    }

    // 统计过期项
    private int countOverdueItems() {
        // Scans the whole list against the current server time on each call, so the result can
        // change between calls as items expire.
        int count = 0;
        for (BaseItem item : items)
            if (item.getEnd_time() < ServerTime.currentTime())
                count += 1;
        return count;
    }

    public void setFooterEnabled(boolean enabled) {
        this.footerEnabled = enabled;
    }

    /**
     * Looks up every child view once at creation, so binding only sets values. The ids belong to
     * the layout inflated for TYPE_GOODS.
     */
    public static class TryoutItemViewHolder extends RecyclerView.ViewHolder {

        public View itemView;

        public View goodsLayout, userLayout;
        public RoundedImageView userAvatar;
        public ImageView goodsImage;
        public CountDownView countDown;
        public TextView phaseText, titleText, attendanceText, joinButton, userName, userAppraise;

        public TryoutItemViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;

            goodsLayout = itemView.findViewById(R.id.clwelfare_commodity_tryout_detail_list_item_goods_layout);
            userLayout = itemView.findViewById(R.id.clwelfare_commodity_tryout_detail_list_item_user_layout);

            userAvatar = (RoundedImageView) itemView.findViewById(R.id.clwelfare_commodity_tryout_detail_list_item_user_avatar);

            goodsImage = (ImageView) itemView.findViewById(R.id.clwelfare_commodity_tryout_detail_list_item_goods_img);

            countDown = (CountDownView) itemView.findViewById(R.id.clwelfare_commodity_tryout_detail_list_item_goods_time);

            phaseText = (TextView) itemView.findViewById(R.id.clwelfare_commodity_tryout_detail_list_item_goods_phase);
            titleText = (TextView) itemView.findViewById(R.id.clwelfare_commodity_tryout_detail_list_item_goods_title);
            attendanceText = (TextView) itemView.findViewById(R.id.clwelfare_commodity_tryout_detail_list_item_goods_attendance);
            joinButton = (TextView) itemView.findViewById(R.id.clwelfare_commodity_tryout_detail_list_item_goods_join_button);
            userName = (TextView) itemView.findViewById(R.id.clwelfare_commodity_tryout_detail_list_item_user_name);
            userAppraise = (TextView) itemView.findViewById(R.id.clwelfare_commodity_tryout_detail_list_item_user_appraise);
        }
    }

    /**
     * Wraps the shared FooterView; the adapter never binds data into it.
     */
    public static class TryoutFooterViewHolder extends RecyclerView.ViewHolder {
        public TryoutFooterViewHolder(FooterView itemView) {
            super(itemView);
        }
    }

    /**
     * The divider row shows only its inflated layout; nothing is bound to it.
     */
    public static class OverdueViewHolder extends RecyclerView.ViewHolder {
        public OverdueViewHolder(View itemView) {
            super(itemView);
        }
    }

}
