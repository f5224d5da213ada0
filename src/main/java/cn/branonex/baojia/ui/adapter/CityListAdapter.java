/*
 * Groups cities by the first letter of their English name into A–Z sections and shows them as one
 * list in which each letter's header row comes before its cities. setCities rebuilds the groups
 * and pushes the letters that have cities to the side bar, which receives them only if setSideBar
 * was called earlier. getItem, getItemViewType and the section and letter lookups all share one
 * layout rule: a group's header sits at the total size of the earlier groups plus the group's
 * index. One row layout serves both kinds of row by toggling between the header text and the city
 * block.
 */
package cn.branonex.baojia.ui.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.CityInfo2;
import cn.branonex.baojia.widget.StickyListSideBar;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 城市列表适配器
 * <p/>
 */
public class CityListAdapter extends BaseAdapter implements SectionIndexer, StickyListSideBar.SideBarListener,
        PinnedSectionListView.PinnedSectionListAdapter {

    private Context context;

    private LayoutInflater inflater;

    private List<Pair<String, List<CityInfo2>>> groups = new ArrayList<>();

    /**
     * List position of the highlighted city row, counting header rows; -1 highlights no row.
     */
    private int selectedPosition = -1;

    /**
     * When true, every city row hides its trailing arrow image.
     */
    private boolean hideArrow;

    private StickyListSideBar sideBar;

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 1;

    public CityListAdapter(Context context, boolean hideArrow) {
        this.context = context;
        this.hideArrow = hideArrow;
        inflater = LayoutInflater.from(context);

    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        super.notifyDataSetChanged();
    }

    /**
     * Does not notify observers or update the side bar.
     */
    public void clear() {
        groups.clear();
    }

    public List<Pair<String, List<CityInfo2>>> getGroups() {
        return groups;
    }

    public void setCities(final List<CityInfo2> cityEntities) {
        groups.clear();
        // Only these 26 letters form sections, so a city whose English name starts with any other
        // character is placed in no group and is not shown.
        List<String> names = new ArrayList<>(Arrays.asList("A", "B", "C", "D", "E", "F", "G",
                "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W",
                "X", "Y", "Z"));

        List<String> sideBarList = new ArrayList<>();
        for (String name : names) {
            List<CityInfo2> cities = new ArrayList<>();
            for (CityInfo2 cityEntity : cityEntities) {
                // The match ignores case, and cities keep their input order within a group.
                if (name.equalsIgnoreCase("" + cityEntity.getEngName().charAt(0))) {
                    cities.add(cityEntity);
                }
            }
            // Letters with no cities get neither a section nor a side-bar entry.
            if (!cities.isEmpty()) {
                groups.add(new Pair<>(name, cities));
                sideBarList.add(name);
            }
        }
        if (sideBar != null) {
            sideBar.setSideData(sideBarList);
        }
        notifyDataSetChanged();
    }

    public void setSideBar(StickyListSideBar sideBar) {
        this.sideBar = sideBar;
    }

    @Override
    public int getCount() {
        int count = 0;

        for (int i = 0; i < groups.size(); i++) {
            count += groups.get(i).second.size();
        }

        // Counts headers plus cities, so groups of 2 and 3 cities give 2 + 5 = 7 rows.
        return groups.size() + count;
    }



    @Override
    public Object getItem(int i) {

        // Header positions return null; only city rows map to an entry.
        if (getItemViewType(i) == TYPE_ITEM) {

            int count = 0;
            for (int index = 0; index < groups.size(); index++) {

                // For each group, the header sits at count + index and its cities follow it. With
                // groups A of 2 and B of 3, position 4 falls outside A's range 0–2. Then count is
                // 2, B's range 3–6 matches, and the city returned is 4 - 2 - 1 - 1 = 0.
                if (i >= count + index && i <= count + index + groups.get(index).second.size()) {
                    return groups.get(index).second.get(i - count - index - 1);
                }
                count += groups.get(index).second.size();
            }
        }

        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {

        int count = 0;
        for (int index = 0; index < groups.size(); index++) {

            // A position is a header only when it equals some group's header position, such as 0
            // and 3 for groups of 2 and 3. Every other position, including any past the end,
            // counts as a city row.
            if (position == count + index ) {
                return TYPE_HEADER;
            }
            count += groups.get(index).second.size();

        }
        return TYPE_ITEM;
    }

    @Override
    public View getView(int i, View root, ViewGroup viewGroup) {
        CityViewHolder holder = null;
        if (root == null) {
            root = inflater.inflate(R.layout.bj_activity_yiche_city_list_item, null);
            holder = new CityViewHolder();
            holder.cityName = (TextView) root.findViewById(R.id.city_name);
            holder.arrow = (ImageView) root.findViewById(R.id.arrow);
            holder.cityBar = (TextView) root.findViewById(R.id.city_bar);
            holder.cityLayout = root.findViewById(R.id.city_layout);
            root.setTag(holder);
        } else {
            holder = (CityViewHolder) root.getTag();
        }
        // A recycled row may have been either kind, so both visibility states are set each time.
        if (getItemViewType(i) == TYPE_HEADER) {
            holder.cityLayout.setVisibility(View.GONE);
            holder.cityBar.setVisibility(View.VISIBLE);
            holder.cityBar.setText(groups.get(getSectionForPosition(i)).first);
        } else {
            holder.cityLayout.setVisibility(View.VISIBLE);
            holder.cityBar.setVisibility(View.GONE);
            CityInfo2 city = (CityInfo2) getItem(i);
            if (selectedPosition == i) {
                root.setBackgroundColor(context.getResources().getColor(R.color.bj_gray_white));
            } else {
                // Clears any highlight a recycled row still carries from another position.
                root.setBackgroundDrawable(null);
            }
            holder.cityName.setText(city.getCityName());
            if (hideArrow) {
                holder.arrow.setVisibility(View.GONE);
            } else {
                holder.arrow.setVisibility(View.VISIBLE);
            }
        }
        return root;
    }

    private class SectionHeaderHolder {
        TextView label;
    }

    @Override
    public Object[] getSections() {
        String[] sections = new String[groups.size()];
        for (int i = 0; i < groups.size(); i++) {
            sections[i] = groups.get(i).first;
        }
        return sections;
    }

    @Override
    public int getPositionForSection(int section) {
        // Out-of-range sections are clamped to the first or last group. With no groups the clamp
        // yields -1, the loop never runs and 0 is returned.
        if (section < 0) {
            section = 0;
        }
        if (section >= groups.size()) {
            section = groups.size() - 1;
        }
        int count = 0;
        for (int index = 0; index < groups.size(); index++) {

            if (section == index ) {
                // Returns the header position, so section 1 with a first group of 2 cities gives 2
                // + 1 = 3.
                return count + index;
            }
            count += groups.get(index).second.size();

        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        int count = 0;
        for (int index = 0; index < groups.size(); index++) {

            if (position >= count + index && position <= count + index + groups.get(index).second.size()) {
                return index;
            }
            count += groups.get(index).second.size();

        }
        // Positions beyond the last city belong to no section.
        return -1;
    }

    /**
     * Unlike getPositionForSection, this returns the first city row under the matching header.
     * Letter b with a first group of 2 cities gives 2 + 1 + 1 = 4, and -1 means no group starts
     * with that letter.
     */
    @Override
    public int getPositionForLetter(char c) {
        int count = 0;
        for (int index = 0; index < groups.size(); index++) {
            if (("" + c).equalsIgnoreCase("" + groups.get(index).first.charAt(0))) {
                return count + index + 1;
            }
            count += groups.get(index).second.size();

        }
        return -1;
    }

    public static class CityViewHolder {
        public TextView cityName;
        public ImageView arrow;
        public TextView cityBar;
        public View cityLayout;
    }


    /**
     * No view type is pinned, so headers scroll away with the list.
     */
    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return false;
    }
}
