/*
 * Lists feedback issue categories in a RecyclerView, one row per FeedbackTypeModel. Each row is
 * either a leaf with no sub-categories or a branch. A leaf can show a selected mark and reports a
 * tap through onCategorySelected. A branch shows an arrow and reports a tap through
 * onOpenSubCategories. The click listener and the selected id are read when a row is bound or
 * tapped, so both can be set after construction.
 */
package com.dratetia.module.feedback.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.module.feedback.FeedbackIssueCategoriesActivity;
import com.dratetia.module.feedback.R;
import com.dratetia.module.feedback.model.FeedbackTypeModel;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter {

    private List<FeedbackTypeModel> categories;
    private Context context;
    private FeedbackIssueCategoriesActivity.CategoryClickListener listener;
    /**
     * Id of the leaf category to mark. It is compared with TextUtils.equals, which treats two
     * nulls as equal, so a null here also matches a leaf whose id is null. Setting it does not
     * notify, so the caller must refresh the list for rows to change.
     */
    private String selectedId;

    public CategoryAdapter(Context context, List<FeedbackTypeModel> categories) {
        this.context = context;
        this.categories = categories;
    }

    public CategoryViewHolder createCategoryHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.clfb_issue_category_item, parent, false);
        return new CategoryViewHolder(v);
    }

    public void bindViewHolder(CategoryViewHolder holder, int position) {
        final FeedbackTypeModel model = getItem(position);
        holder.nameView.setText(model.getName());
        // A null sub-category list counts the same as an empty one, so the row is treated as a
        // leaf.
        if (model.getSubCategories() == null || model.getSubCategories().isEmpty()) {
            holder.arrowIcon.setVisibility(View.GONE);
            // Both visibility states are set on every bind because holders are recycled and may
            // still carry the state of an earlier row.
            if (TextUtils.equals(model.getId(), selectedId)) {
                holder.selectorIcon.setVisibility(View.VISIBLE);
            } else {
                holder.selectorIcon.setVisibility(View.GONE);
            }
            holder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read when the row is tapped, not when it is bound, so a
                    // listener set later still receives taps. With none set, taps are ignored.
                    if (listener != null) {
                        listener.onCategorySelected(model);
                    }
                }
            });
        } else {
            holder.arrowIcon.setVisibility(View.VISIBLE);
            holder.selectorIcon.setVisibility(View.GONE);
            holder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onOpenSubCategories(model);
                    }
                }
            });
        }
    }

    public void setListener(FeedbackIssueCategoriesActivity.CategoryClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    public FeedbackTypeModel getItem(int position) {
        return categories.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so getItem is never asked for a position in a null list.
        return categories == null ? 0 : categories.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CategoryViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCategoryHolder(parent, viewType);
    }

    /**
     * Only swaps the reference, so notifyDataSetChanged must be called afterwards for the rows to
     * change.
     */
    public void setCategories(List<FeedbackTypeModel> list) {
        categories = list;
    }

    /**
     * Caches the four row views, found once when each row is inflated.
     */
    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        private ImageView arrowIcon;
        private TextView nameView;
        private ImageView selectorIcon;
        private LinearLayout rowLayout;

        CategoryViewHolder(View itemView) {
            super(itemView);
            rowLayout = (LinearLayout) itemView.findViewById(R.id.fb_issue_category_rl);
            arrowIcon = (ImageView) itemView.findViewById(R.id.fb_issue_subcategory_arrow);
            nameView = (TextView) itemView.findViewById(R.id.fb_issue_category_name);
            selectorIcon = (ImageView) itemView.findViewById(R.id.fb_issue_category_selector);
        }
    }
}
