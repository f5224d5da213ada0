/*
 * Binds a list of PraiseCategory rows into a RecyclerView, each row a CarPraiseCategoryView styled
 * by a mode fixed at construction. In MODE_BOUBE a row shows the bare name plus either a no-data
 * state or a state taken from isGood(). In any other mode it shows the name with its total count
 * and a background from isGood(). A click logs an event chosen by mode and hands the position and
 * category to the optional listener. In MODE_KOUBEI_LIST alone, the click also stores the
 * category's rate and rebinds every row, so only rows with that rate appear selected.
 */
package cn.branonex.baojia.ui.praise;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.branonex.baojia.R;
import cn.branonex.baojia.event.EventLogger;
import cn.branonex.baojia.model.praise.PraiseCategory;
import cn.branonex.baojia.widget.CarPraiseCategoryView;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter {

    /**
     * Any mode value other than MODE_BOUBE and MODE_KOUBEI_LIST is handled like MODE_KOUBEI, both
     * when binding and when choosing the click event.
     */
    public static final int MODE_KOUBEI = 1;
    public static final int MODE_KOUBEI_LIST = 2;
    public static final int MODE_BOUBE = 3;

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public CarPraiseCategoryView title;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            title = (CarPraiseCategoryView) itemView.findViewById(R.id.bj_row_car_praise_category_title);
        }
    }

    /**
     * The constructor replaces this empty list with the caller's list by reference, so later
     * changes by the caller show only after a notify call.
     */
    private List<PraiseCategory> categories = new ArrayList<>();
    private Context context;
    private int mode;
    private OnCategoryClickListener listener;
    /**
     * Rate of the chosen row in MODE_KOUBEI_LIST; it is compared with TextUtils.equals, so a null
     * value matches rows whose rate is also null.
     */
    private String selectedRate;


    public CategoryAdapter(Context context, int mode, List<PraiseCategory> list) {
        this.context = context;
        this.mode = mode;
        this.categories = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.bj_row_car_praise_category, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CategoryViewHolder) {
            CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
            final PraiseCategory category = categories.get(position);
            if (mode == MODE_BOUBE) {
                categoryHolder.title.setText(category.name);
                // True only when both counts are zero; good_num 0 with bad_num 3 still goes to
                // setDataIn.
                if (category.good_num == 0 && category.bad_num == category.good_num) {
                    categoryHolder.title.setNoData();
                } else {
                    categoryHolder.title.setDataIn(category.isGood());
                }
            } else {
                // For example, name "Space" with getAllCount() 12 shows "Space(12)".
                categoryHolder.title.setText(String.format("%s(%s)", category.name, category.getAllCount()));
                categoryHolder.title.setCommonBackground(category.isGood());
                // Selection is set on every bind in every branch, because a recycled view keeps
                // the selected state of the row it last showed.
                if (mode == MODE_KOUBEI_LIST) {
                    if (TextUtils.equals(selectedRate, category.rate)) {
                        categoryHolder.itemView.setSelected(true);
                    } else {
                        categoryHolder.itemView.setSelected(false);
                    }
                } else {
                    categoryHolder.itemView.setSelected(false);
                }
            }

            categoryHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mode == MODE_BOUBE) {
                        EventLogger.onEventWithValue(v.getContext(), "612_boubenew", category.name);
                    } else if (mode == MODE_KOUBEI_LIST) {
                        EventLogger.onEventWithValue(v.getContext(), "612_koubeilist", category.name);
                    } else {
                        EventLogger.onEventWithValue(v.getContext(), "612_koubei", category.name);
                    }
                    if (listener != null) {
                        listener.onCategoryClick(position, category);
                    }
                    // This runs after the listener, so a listener that calls setSelectedRate is
                    // overridden here. notifyDataSetChanged rebinds all rows so that the previous
                    // selection clears.
                    if (mode == MODE_KOUBEI_LIST) {
                        selectedRate = category.rate;
                        notifyDataSetChanged();
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    /**
     * Does not notify; the new value shows at the next bind.
     */
    public void setSelectedRate(String selectedRate) {
        this.selectedRate = selectedRate;
    }

    public interface OnCategoryClickListener {
        public void onCategoryClick(int position, PraiseCategory category);
    }
}
