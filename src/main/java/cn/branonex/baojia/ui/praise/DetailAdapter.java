/*
 * Lists DetailPraise entries, each as a name and a rich detail text, in a RecyclerView that can
 * also show four caller-supplied header views before them and one footer view after. Header and
 * footer views belong to the caller and are each wrapped in one cached holder, while item rows are
 * inflated per holder. When hasHeaders is set, positions 0 to 3 are the headers and item positions
 * shift down by four to index the list. When hasFooter is set, the last position is the footer.
 * The add and remove methods flip these flags and announce the affected rows, and each acts only
 * when its flag is in the opposite state.
 */
package cn.branonex.baojia.ui.praise;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.praise.DetailPraise;

import com.dratetia.libraries.clui.text.RichTextView;

import java.util.List;

public class DetailAdapter extends RecyclerView.Adapter {

    public static class DetailHeaderViewHolder extends RecyclerView.ViewHolder {

        public DetailHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class DetailFooterViewHolder extends RecyclerView.ViewHolder {

        public DetailFooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class DetailViewHolder extends RecyclerView.ViewHolder {
        private TextView aspect;
        private RichTextView appraisement;
        public DetailViewHolder(View itemView) {
            super(itemView);
            aspect = (TextView) itemView.findViewById(R.id.bj_row_car_praise_detail_aspecte);
            appraisement = (RichTextView) itemView.findViewById(R.id.bj_row_car_praise_detail_appraisement);
        }
    }

    /**
     * View types are distinct ints; onCreateViewHolder treats TYPE_ITEM and any unknown type alike
     * by inflating an item row.
     */
    private static final int TYPE_HEADER_ONE = 3;
    private static final int TYPE_HEADER_TWO = 4;
    private static final int TYPE_HEADER_THREE = 5;
    private static final int TYPE_HEADER_FOUR = 6;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_ITEM = 2;

    private List<DetailPraise> details;
    private Context context;

    /**
     * Switch for the four header rows; getItemCount counts them only when headerOne is also
     * non-null.
     */
    private boolean hasHeaders;

    private View headerOne;

    private View headerTwo;

    private View headerThree;

    private View headerFour;
    private DetailHeaderViewHolder headerOneHolder, headerTwoHolder, headerThreeHolder, headerFourHolder;

    private boolean hasFooter;
    private View footerView;
    private DetailFooterViewHolder footerHolder;

    public DetailAdapter(Context context, List<DetailPraise> details) {
        this.context = context;
        this.details = details;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every branch of the switch below assigns a holder, so this null start is always
        // replaced.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_ITEM:
            default:
                View view = LayoutInflater.from(context).inflate(R.layout.bj_row_car_praise_detail, parent, false);
                holder = new DetailViewHolder(view);
                break;
            // Each header holder is created once and reused, so a header view is never wrapped
            // twice.
            case TYPE_HEADER_ONE:
                if (headerOneHolder == null)
                    headerOneHolder = new DetailHeaderViewHolder(headerOne);
                holder = headerOneHolder;
                break;
            case TYPE_HEADER_TWO:
                if (headerTwoHolder == null)
                    headerTwoHolder = new DetailHeaderViewHolder(headerTwo);
                holder = headerTwoHolder;
                break;
            case TYPE_HEADER_THREE:
                if (headerThreeHolder == null)
                    headerThreeHolder = new DetailHeaderViewHolder(headerThree);
                holder = headerThreeHolder;
                break;
            case TYPE_HEADER_FOUR:
                if (headerFourHolder == null)
                    headerFourHolder = new DetailHeaderViewHolder(headerFour);
                holder = headerFourHolder;
                break;
            case TYPE_FOOTER:
                if (footerHolder == null)
                    footerHolder = new DetailFooterViewHolder(footerView);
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
                if (holder instanceof DetailViewHolder) {
                    DetailViewHolder detailViewHolder = (DetailViewHolder) holder;
                    int pos = position;
                    // With headers counted, position 4 maps to details index 0 and position 7 to
                    // index 3.
                    if (hasHeaders && headerOne != null) {
                        pos = position - 4;
                    }
                    DetailPraise detail = details.get(pos);
                    detailViewHolder.aspect.setText(detail.name);
                    detailViewHolder.appraisement.setText(detail.detail);
                }
                break;
            case TYPE_HEADER_ONE:
                break;
            case TYPE_HEADER_TWO:
                break;
            case TYPE_HEADER_THREE:
                break;
            case TYPE_HEADER_FOUR:
                break;
            case TYPE_FOOTER:
                break;

        }
    }

    @Override
    public int getItemCount() {
        // For example, 10 details with headers and a footer give 10 + 4 + 1 = 15 rows.
        int itemCount = details.size();
        if (hasHeaders && headerOne != null)
            itemCount += 4;
        if (hasFooter && footerView != null)
            itemCount++;
        return itemCount;
    }

    @Override
    public final int getItemViewType(int position) {
        if (hasHeaders) {
            if (position == 0) {
                return TYPE_HEADER_ONE;
            } else if (position == 1) {
                return TYPE_HEADER_TWO;
            } else if (position == 2) {
                return TYPE_HEADER_THREE;
            } else if (position == 3) {
                return TYPE_HEADER_FOUR;
            }
        }
        if (hasFooter && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    public void addHeaders(View headerOne, View headerTwo, View headerThree, View headerFour) {
        // A second call while headers are shown is ignored, so the first four views stay in place.
        if (!hasHeaders) {
            hasHeaders = true;
            this.headerOne = headerOne;
            this.headerTwo = headerTwo;
            this.headerThree = headerThree;
            this.headerFour = headerFour;
            // The flag and views are set before notifying so getItemCount already includes the
            // headers. The four rows are then announced one at a time at positions 0 to 3, each
            // with a change notice for every row from that position on.
            notifyItemInserted(0);
            notifyItemRangeChanged(0, getItemCount());
            notifyItemInserted(1);
            notifyItemRangeChanged(1, getItemCount());
            notifyItemInserted(2);
            notifyItemRangeChanged(2, getItemCount());
            notifyItemInserted(3);
            notifyItemRangeChanged(3, getItemCount());
        }
    }

    public void removeHeaders() {
        if (hasHeaders) {
            // All four header rows disappear when hasHeaders is cleared, so all four removals are
            // announced.
            notifyItemRangeRemoved(0, 4);
            notifyItemRangeChanged(0, getItemCount());
        }
        // The flag is cleared after any notice, so a call made without headers only leaves it
        // false.
        hasHeaders = false;
    }

    public void addFooter(View view) {
        if (!hasFooter) {
            hasFooter = true;
            footerView = view;
            // The flag and view are set first, so getItemCount() - 1 is already the new footer's
            // position; with 10 details and no headers it is 10.
            notifyItemInserted(getItemCount() - 1);
        }
    }

    public void removeFooter() {
        if (hasFooter) {
            // The position is read while the footer is still counted, so getItemCount() - 1 is the
            // footer row; the flag is cleared only afterwards.
            notifyItemRemoved(getItemCount() - 1);
        }
        hasFooter = false;
    }
}
