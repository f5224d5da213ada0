/*
 * Lists ThreePartyPraise reviews in a RecyclerView with an optional header view before them and an
 * optional footer view after. When the header is counted it sits at position 0 and item positions
 * shift by one to index the list; when the footer is set it takes the last position. Each item row
 * shows the reviewer, car, city, price, labeled advantage and disadvantage texts, score and post
 * time, and it loads the avatar. Clicking a row opens the praise detail screen for its item_id and
 * logs an event. The add and remove methods flip the header and footer flags and announce the
 * affected rows.
 */
package cn.branonex.baojia.ui.praise;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.branonex.baojia.R;
import cn.branonex.baojia.event.EventLogger;
import cn.branonex.baojia.model.praise.ThreePartyPraise;
import cn.branonex.baojia.ui.BaojiaContainerActivity;
import cn.branonex.baojia.ui.praise2.ThreePartyPraiseViewHolder;

import com.dratetia.support.climageloader.ImageConfig;
import com.dratetia.support.climageloader.ImageLoader;

import java.util.List;

public class ThreePartyAdapter extends RecyclerView.Adapter {

    public static class ThreePartyHeaderViewHolder extends RecyclerView.ViewHolder {

        public ThreePartyHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ThreePartyFooterViewHolder extends RecyclerView.ViewHolder {
        public ThreePartyFooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * View types; onCreateViewHolder inflates an item row for TYPE_ITEM and for any unknown type.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_ITEM = 2;

    private List<ThreePartyPraise> praises;
    private Context context;

    private boolean hasHeader;
    private View headerView;

    private boolean hasFooter;
    private View footerView;
    private ThreePartyFooterViewHolder footerHolder;

    public ThreePartyAdapter(Context context, List<ThreePartyPraise> praises) {
        this.context = context;
        this.praises = praises;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_ITEM:
            default:
                holder = new ThreePartyPraiseViewHolder(LayoutInflater.from(context).inflate(R.layout.bj_row_car_praise_three_party, parent, false));
                break;
            case TYPE_HEADER:
                // A new holder wraps the same headerView on every call, unlike the footer holder
                // below, which is created once and reused.
                holder = new ThreePartyHeaderViewHolder(headerView);
                break;
            case TYPE_FOOTER:
                if (footerHolder == null)
                    footerHolder = new ThreePartyFooterViewHolder(footerView);
                holder = footerHolder;
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_ITEM:
                if (holder instanceof ThreePartyPraiseViewHolder) {
                    ThreePartyPraiseViewHolder praiseHolder = (ThreePartyPraiseViewHolder) holder;
                    int pos = position;
                    // With the header counted, position 1 maps to praises index 0 and position 4
                    // to index 3.
                    if (hasHeader && headerView != null) {
                        pos = position - 1;
                    }
                    final ThreePartyPraise praise = praises.get(pos);
                    praiseHolder.nick.setText(praise.nick_name);
                    praiseHolder.carType.setText(praise.car_full_name);
                    praiseHolder.from.setText(praise.car_purchase_city);
                    praiseHolder.price.setText(praise.car_purchase_price);

                    praiseHolder.advantage.setText(" " + praise.advantage);
                    praiseHolder.advantage.setLabel("优点", 0xff3cc144, 0xFFFFFFFF);
                    praiseHolder.disadvantage.setText(" " + praise.disadvantage);
                    praiseHolder.disadvantage.setLabel("缺点", 0xfff82d2d, 0xFFFFFFFF);

                    // The score goes on a second line under a fixed label, so a score of "8.5"
                    // shows as the label, a line break, then 8.5.
                    praiseHolder.score.setText(String.format("评分\n%s",praise.score));

                    praiseHolder.postTime.setText(praise.create_time);

                    //user icon
                    ImageConfig config = new ImageConfig.Builder()
                            .url(praise.avatar)
                            .into(praiseHolder.avatar)
                            .build();
                    ImageLoader.displayImage(context, config);

                    // A fresh listener on each bind replaces the one left from the row's previous
                    // item. It captures this row's praise, so a click opens that item's detail.
                    praiseHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            BaojiaContainerActivity.enterPraiseDetail(view.getContext(), praise.item_id);
                            // The event is logged with the adapter's context, while the screen is
                            // opened with the clicked view's context.
                            EventLogger.onEventWithValue(context, "612_koubeilist_mt", "汽车媒体口碑列表点击");
                        }
                    });

                }
                break;
            case TYPE_HEADER:
                break;
            case TYPE_FOOTER:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // For example, 5 praises with a header and a footer give 7 rows.
        int itemCount = praises.size();
        if (hasHeader && headerView != null)
            itemCount++;
        if (hasFooter && footerView != null)
            itemCount++;
        return itemCount;
    }

    @Override
    public final int getItemViewType(int position) {
        // The header is checked first. With a header, a footer and no praises, position 0 is the
        // header and position 1 is the footer.
        if (hasHeader && position == 0) {
            return TYPE_HEADER;
        } else if (hasFooter && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    public void addHeader(View view) {
        if (!hasHeader) {
            hasHeader = true;
            headerView = view;
            // The flag and view are set first, so getItemCount includes the header when the change
            // from position 0 onward is announced.
            notifyItemInserted(0);
            notifyItemRangeChanged(0, getItemCount());
        }
    }

    public void removeHeader() {
        if (hasHeader) {
            // Announced while the header is still counted; the flag is cleared afterwards either
            // way.
            notifyItemRemoved(0);
            notifyItemRangeChanged(0, getItemCount());
        }
        hasHeader = false;
    }

    public void addFooter(View view) {
        if (!hasFooter) {
            hasFooter = true;
            footerView = view;
            // getItemCount already counts the footer here, so getItemCount() - 1 is its new
            // position; with 5 praises and a header it is 6.
            notifyItemInserted(getItemCount() - 1);
        }
    }

    public void removeFooter() {
        if (hasFooter) {
            // The position is read before the flag is cleared, so it points at the footer row.
            notifyItemRemoved(getItemCount() - 1);
        }
        hasFooter = false;
    }

}
