/*
 * Holds two lists of config groups and shows one of them as centered text cells, chosen by the
 * flag set through setMultiSelect. Each cell reports clicks to the registered listener with its
 * current adapter position. The listener must interpret that position against whichever list is
 * shown at that moment.
 */
package cn.branonex.baojia.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.branonex.baojia.model.config.ConfigGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 参数分组的名称格子（对比页的分组跳转）。两组列表与对比列表的两组对应：
 * multiSelect 为 true 时列出第一组（只有不同项的分组），否则列出第二组（全部分组）。
 */
public class ConfigGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * setData replaces null inputs with empty lists and the fields start non-null, so shown()
     * never returns null.
     */
    private List<ConfigGroup> firstGroups = new ArrayList<>();
    private List<ConfigGroup> secondGroups = new ArrayList<>();
    private boolean showFirst = false;
    private OnItemClickListener listener;

    public void setData(List<ConfigGroup> first, List<ConfigGroup> second) {
        // The caller's lists are kept by reference. If the caller changes them afterwards, it must
        // also trigger a refresh.
        firstGroups = first == null ? new ArrayList<ConfigGroup>() : first;
        secondGroups = second == null ? new ArrayList<ConfigGroup>() : second;
        notifyDataSetChanged();
    }

    /**
     * Switching lists changes the item count, which is why the whole list is refreshed.
     */
    public void setMultiSelect(boolean showFirst) {
        this.showFirst = showFirst;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private List<ConfigGroup> shown() {
        return showFirst ? firstGroups : secondGroups;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolders.SimpleViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(shown().get(position).getName());
        // The position is read when the click happens, so a row that moved after binding still
        // reports its current index. While the adapter is changing, that index can be NO_POSITION
        // (-1).
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read on every click, so a listener set after binding is still used.
                if (listener != null) {
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return shown().size();
    }
}
