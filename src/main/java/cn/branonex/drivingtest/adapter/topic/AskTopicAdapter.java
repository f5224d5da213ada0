/*
 * Shows topic categories as a sectioned list in which each CategoryGroup is a header with its
 * items as the rows beneath it, and at most one row is picked at a time. setGroups replaces the
 * groups and appendGroups adds to them, and both refresh the list. A tap on a row stores its group
 * and child index and refreshes, so getItemView draws the check only on that row, while
 * getSectionCount and getSelectedName read the stored group. Headers and rows share one holder
 * class; header holders fill in only the title.
 */
package cn.branonex.drivingtest.adapter.topic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.SectionedAdapter;
import cn.branonex.drivingtest.model.category.CategoryGroup;
import cn.branonex.drivingtest.model.category.CategoryGroup.CategoryItem;

import com.dratetia.support.clutils.utils.DipUtils;

import java.util.ArrayList;
import java.util.List;

public class AskTopicAdapter extends SectionedAdapter {

    /**
     * Same lookup as getChildItem, so an out-of-range group gives null.
     */
    @Override
    public Object getItemAt(int section, int position) {
        return getChildItem(section, position);
    }

    private List<CategoryGroup> groups = new ArrayList<>();
    /**
     * Both indexes are -1 until the first tap on a row, and a tap always sets them together.
     */
    private int selectedGroup = -1;
    private int selectedChild = -1;
    private Context context;
    /**
     * The 22 dp indent is turned into pixels once, here, and used as the divider's left margin on
     * every row but the last of its group.
     */
    private int childIndentPx;

    public AskTopicAdapter(Context context) {
        this.context = context;
        this.childIndentPx = DipUtils.dip2px(22);
    }


    /**
     * A null list adds nothing, but the list is still refreshed.
     */
    public void appendGroups(List<CategoryGroup> groupList) {
        if (groupList != null) {
            groups.addAll(groupList);
        }
        notifyDataSetChanged();
    }

    /**
     * A null list keeps the current groups rather than clearing them.
     */
    public void setGroups(List<CategoryGroup> groupList) {
        if (groupList != null) {
            groups.clear();
            groups.addAll(groupList);
        }
        notifyDataSetChanged();
    }

    /**
     * Only the group index is checked; childPosition must be a valid index into that group's
     * items.
     */
    public CategoryItem getChildItem(int groupPosition, int childPosition) {
        if (groupPosition >= 0 && groupPosition < groups.size()) {
            return groups.get(groupPosition).items.get(childPosition);
        }
        return null;
    }

    /**
     * Builds "groupId,childId" for the picked row, for example group id "3" and child id "12" give
     * "3,12"; just the group id when its items are null or too few, and "" when nothing is picked.
     * Any exception is printed and whatever was built so far is returned.
     */
    public String getSectionCount() {
        String sCount = "";
        try {
            if (selectedGroup >= 0 && selectedGroup < groups.size()) {
                CategoryGroup group = groups.get(selectedGroup);
                if (group != null) {
                    sCount = group.id;
                    if (group.items != null && group.items.size() > selectedChild) {
                        sCount += ("," + group.items.get(selectedChild).id);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sCount;
    }

    /**
     * Returns the group at that index, or null when the index is out of range.
     */
    public CategoryGroup getSectionItemCount(int section) {
        if (section >= 0 && section < groups.size()) {
            return groups.get(section);
        }
        return null;
    }

    /**
     * Gives the picked group's name rather than the picked child's, and "" when nothing is picked.
     */
    public String getSelectedName() {
        CategoryGroup group = getSectionItemCount(selectedGroup);
        return group == null ? "" : group.name;
    }

    @Override
    public long getItemIdAt(int section, int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public int countSections() {
        return groups.size();
    }

    @Override
    public int countSectionItems(int section) {
        // Expects the group's items list to be non-null.
        return groups.get(section).items.size();
    }

    @Override
    public View getItemView(final int groupIndex, final int childIndex, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View v = null;
        if (convertView == null) {
            v = LayoutInflater.from(context).inflate(R.layout.layout_ask_topic_child_cell, null);
            viewHolder = new ViewHolder();
            viewHolder.titleView = (TextView) v.findViewById(R.id.title_view);
            viewHolder.hotView = v.findViewById(R.id.hot_view);
            viewHolder.lineView = v.findViewById(R.id.cell_line_view);
            viewHolder.selectedView = v.findViewById(R.id.icon_selected_view);
            viewHolder.rootView = v.findViewById(R.id.root_view);
            v.setTag(viewHolder);
        } else {
            v = convertView;
            viewHolder = (ViewHolder) v.getTag();
        }

        CategoryItem item = getChildItem(groupIndex, childIndex);
        viewHolder.titleView.setText(item.name);
        if (item.is_hot == 1) {
            viewHolder.hotView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.hotView.setVisibility(View.GONE);
        }

        // Example: in a group of 3 items, child 2 is last, so its divider runs full width with
        // margin 0, while children 0 and 1 are indented by childIndentPx.
        boolean isLast = isLastChild(groupIndex, childIndex);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewHolder.lineView.getLayoutParams();
        layoutParams.leftMargin = isLast ? 0 : childIndentPx;
        viewHolder.lineView.setLayoutParams(layoutParams);

        // The listener is set again on every bind so that a reused row captures its current
        // indexes and not those of the item it showed before.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedGroup = groupIndex;
                selectedChild = childIndex;
                // A full refresh redraws every visible row, which clears the check from the row
                // picked before.
                notifyDataSetChanged();
            }
        });
        viewHolder.selectedView.setVisibility(groupIndex == selectedGroup && selectedChild == childIndex ? View.VISIBLE : View.GONE);
        return v;
    }

    /**
     * True only when childIndex is the last index of a group that exists.
     */
    private boolean isLastChild(int groupIndex, int childIndex) {
        if (groups == null || groupIndex < 0 || groupIndex >= groups.size()) {
            return false;
        }
        CategoryGroup categoryGroup = getSectionItemCount(groupIndex);
        if (categoryGroup != null && categoryGroup.items.size() == childIndex + 1) {
            return true;
        }
        return false;
    }

    @Override
    public View getSectionView(int section, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View v = null;
        if (convertView == null) {
            v = LayoutInflater.from(context).inflate(R.layout.layout_ask_topic_header_cell, null);
            viewHolder = new ViewHolder();
            viewHolder.titleView = (TextView) v.findViewById(R.id.title_view);
            v.setTag(viewHolder);
        } else {
            v = convertView;
            viewHolder = (ViewHolder) v.getTag();
        }

        // The section must be a valid index; an out-of-range one gives null here.
        CategoryGroup group = getSectionItemCount(section);

        viewHolder.titleView.setText(group.name);
        return v;
    }

    @Override
    public boolean isHeaderType(int type) {
        return type == 1;
    }

    /**
     * Shared by headers and rows; a header holder fills in only titleView and leaves the other
     * fields null.
     */
    private static class ViewHolder {
        TextView titleView;
        View hotView;
        View lineView;
        View selectedView;
        View rootView;
    }

}
