/*
 * Lists bookable practice periods, each drawn by an OrderTrainingItemView, and keeps at most one
 * of them marked selected. When a row reports a selection change, the adapter rewrites item
 * statuses, records the chosen index and redraws the list. It then passes the row's hour and
 * period text to the outside listener. getSelectedPosition reports the index kept by that
 * callback.
 */
package cn.branonex.drivingtest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.DateCarList;
import cn.branonex.drivingtest.widget.OrderTrainingItemView;

import java.util.List;

public class OrderTrainingAdapter extends BaseAdapter {

    // 所有条目都不是选中状态
    public static final int NO_SELECTION = -1;

    // 记录上一次选择的索引位置
    private int lastSelectedPosition = NO_SELECTION;
    // 记录本次选择的索引位置
    private int selectedPosition = NO_SELECTION;

    private Context context;
    private List<DateCarList.DatecarconfigperiodsEntity> items;

    // 当用户选中了某个条目后
    private OnSelectedStatusListener listener;

    public OrderTrainingAdapter(Context context, List<DateCarList.DatecarconfigperiodsEntity> items,
                                OnSelectedStatusListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public void setListener(OnSelectedStatusListener listener) {
        this.listener = listener;
    }

    /**
     * Swaps the list and redraws but keeps both selection indices, so an old index can point past
     * the end of a shorter list; this is why the callback checks lastSelectedPosition against
     * getCount().
     */
    public void setItems(List<DateCarList.DatecarconfigperiodsEntity> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public List<DateCarList.DatecarconfigperiodsEntity> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OrderTrainingHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_training, null);
            holder = new OrderTrainingHolder();
            holder.itemView = (OrderTrainingItemView) convertView.findViewById(R.id.item_view);
            convertView.setTag(holder);
        } else {
            holder = (OrderTrainingHolder) convertView.getTag();
        }

        DateCarList.DatecarconfigperiodsEntity item = items.get(position);
        holder.itemView.bindData(item);
        // A new callback is set on every bind so that a recycled row view reports the position it
        // now shows; the captured final position is the one whose item gets updated.
        holder.itemView.setOnSelectedStatusChanged(new OrderTrainingItemView.OnSelectedStatusChangedListener() {
            @Override
            public void onSelectedStatusChanged(boolean selected, String hourText, String periodText) {
                if (selected) {
                    //表示选中了
                    //然后还得判断上一次选中的并且这次没有操作,那么恢复到原来的
                    // 状态 5 表示当前选中, 恢复为状态 2
                    if (NO_SELECTION != lastSelectedPosition && lastSelectedPosition < getCount()) {
                        int status = items.get(lastSelectedPosition).getStatus();
                        if (5 == status) {
                            items.get(lastSelectedPosition).setStatus(2);
                        }
                    }
                    selectedPosition = position;
                    items.get(position).setStatus(5);
                    lastSelectedPosition = selectedPosition;
                } else {
                    //表示没有选中了
                    lastSelectedPosition = NO_SELECTION;
                    // Deselecting only clears both indices; the item's status is not changed here.
                    selectedPosition = NO_SELECTION;
                }
                // The redraw is requested before the outside listener is told, on selection and on
                // deselection alike.
                notifyDataSetChanged();
                if (null != listener) {
                    listener.onSelectedStatusChanged(selected, hourText, periodText);
                }
            }
        });

        return convertView;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public static class OrderTrainingHolder {
        public OrderTrainingItemView itemView;
    }

    // 当用户选中了某个条目后的回调函数
    public interface OnSelectedStatusListener {
        void onSelectedStatusChanged(boolean selected, String hourText, String periodText);
    }
}
