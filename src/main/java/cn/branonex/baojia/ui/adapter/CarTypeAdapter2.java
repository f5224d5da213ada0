/*
 * Lists spec groups as one flat RecyclerView list. setSpecGroups writes each group name as a
 * String row, followed by that group's SpecItem rows. String versus SpecItem then selects the view
 * type, the background and the binding. Every row is a padded TextView built in code, and only
 * spec rows get a click listener, which opens the car style page for that spec with the source tag
 * findCar.
 */
package cn.branonex.baojia.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.branonex.baojia.model.FindCarResultSeriesModel;
import cn.branonex.baojia.ui.BaojiaContainerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 条件选车结果的车型列表：每组一行组名，下面是该组的车型和价格，点车型看它的参数配置。
 */
public class CarTypeAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_GROUP = 0;
    private static final int TYPE_SPEC = 1;

    private Context context;
    /**
     * Strings are group headers; every other entry is cast to SpecItem when bound.
     */
    private List<Object> rows = new ArrayList<>();

    public CarTypeAdapter2(Context context) {
        this.context = context;
    }

    public void setSpecGroups(List<FindCarResultSeriesModel.SpecGroup> groups) {
        rows.clear();
        // A null list simply leaves the view empty.
        if (groups != null) {
            for (FindCarResultSeriesModel.SpecGroup group : groups) {
                rows.add(group.getGroupname());
                rows.addAll(group.getSpecitems());
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof String ? TYPE_GROUP : TYPE_SPEC;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        // This is 12 dp in pixels, for example 36 px at density 3.0.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (viewType == TYPE_GROUP) {
            // Only header views get the grey background. RecyclerView recycles views within their
            // own view type, so a spec row never inherits it.
            textView.setBackgroundColor(0xFFF2F2F2);
        }
        return new ViewHolders.SimpleViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView textView = (TextView) holder.itemView;
        Object row = rows.get(position);
        if (row instanceof String) {
            textView.setText((String) row);
            textView.setOnClickListener(null);
        } else {
            final FindCarResultSeriesModel.SpecItem spec = (FindCarResultSeriesModel.SpecItem) row;
            // A null price prints as an empty string, so the name is followed by two spaces.
            textView.setText(String.format("%s  %s", spec.getName(), spec.getPrice() == null ? "" : spec.getPrice()));
            // A new listener is set on each bind so that a recycled view opens the spec it now
            // shows, not the one it showed before.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaojiaContainerActivity.startCarStyle(v.getContext(), spec.getId(), spec.getName(), "findCar");
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
