/*
 * Feeds a RecyclerView with a comparison table whose rows are the params of a list of ConfigGroup
 * objects, flattened in group order, with sticky group headers keyed by group index. Two data sets
 * (first and second groups with their details) are held at once, and showFirst picks which one
 * every count, type and bind call reads. setData must supply them before rows are created, because
 * each new row holder builds its columns from an entry of firstDetails. Each row holds a
 * horizontally scrolling ComparisonScrollView; the adapter keeps one shared scrollX and every
 * holder it has created, so that scrolling and adding or removing a column reach all rows,
 * including ones off screen.
 */
package cn.branonex.baojia.ui.adapter;

import android.content.Context;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.event.EventLogger;
import cn.branonex.baojia.model.config.ConfigGroup;
import cn.branonex.baojia.model.config.CarParamsDetailModel;
import cn.branonex.baojia.utils.CarSelectHelper;
import cn.branonex.baojia.widget.carconfig.ColumnScrollListener;
import cn.branonex.baojia.widget.carconfig.ComparisonScrollView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Row positions run across all groups of the shown side: position p belongs to the group whose
 * range [start, start + size) contains it, where start is the sum of the sizes of the groups
 * before it.
 */
public class CarCompareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<ConfigGroup> firstGroups = new ArrayList<>();
    private List<ConfigGroup> secondGroups = new ArrayList<>();
    /**
     * Each param maps to a pair: a marker string, compared with "0" to choose the text color, and
     * one (column id, cell text) pair per compared column. Column ids are numeric strings, parsed
     * into view ids.
     */
    private Map<ConfigGroup, Pair<String, List<Pair<String, String>>>> firstDetails = new HashMap<>();
    private Map<ConfigGroup, Pair<String, List<Pair<String, String>>>> secondDetails = new HashMap<>();
    /**
     * Keyed by column id; a non-null entry supplies the ask-price label and link for that column.
     */
    private Map<String, CarParamsDetailModel> carParams;

    private boolean showFirst = true;
    private boolean highlightDiff = false;

    /**
     * Horizontal offset shared by every row. It is updated from whichever row the user scrolls and
     * applied to each row on bind, so recycled rows line up with the rest.
     */
    private int scrollX = 0;

    /**
     * Chosen per row by getItemViewType from the param's activity URL.
     */
    private static final int TYPE_CONFIG = 1;
    private static final int TYPE_ASKPRICE = 2;

    private ColumnScrollListener scrollSync;

    /**
     * Every holder ever created is kept in these lists, so column changes reach attached and
     * recycled rows alike; the lists are never trimmed.
     */
    private List<ConfigHolder> configHolders = new ArrayList<>();
    private List<AskPriceHolder> askPriceHolders = new ArrayList<>();

    public CarCompareAdapter(Context context, Map<String, CarParamsDetailModel> carParams) {
        this.context = context;
        this.carParams = carParams;
    }

    /**
     * Fills the title and one cell per column from the shown side's details. The i-th column gets
     * the i-th detail pair, so column order in the holder must match detail order: with 3 columns,
     * columns.get(1) shows details.second.get(1).second.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_CONFIG:
                ConfigHolder configHolder = (ConfigHolder) holder;
                configHolder.titleView.setText(paramAt(position).getName());
                if (showFirst) {
                    for (int i = 0; i < configHolder.columns.size(); i++) {
                        TextView detailView = (TextView) configHolder.columns.get(i).second;
                        // A marker of exactly "0" draws every cell in the row in the first color;
                        // any other marker uses the second. The marker belongs to the param, so
                        // the whole row shares one color.
                        if (firstDetails.get(paramAt(position)).first.equals("0")) {
                            detailView.setTextColor(0xffda0f00);
                        } else {
                            detailView.setTextColor(0xff282828);
                        }
                        detailView.setText(firstDetails.get(paramAt(position)).second.get(i).second);
                    }
                } else {
                    for (int i = 0; i < configHolder.columns.size(); i++) {
                        TextView detailView = (TextView) configHolder.columns.get(i).second;
                        if (secondDetails.get(paramAt(position)).first.equals("0")) {
                            detailView.setTextColor(0xffda0f00);
                        } else {
                            detailView.setTextColor(0xff282828);
                        }
                        detailView.setText(secondDetails.get(paramAt(position)).second.get(i).second);
                    }
                }
                // Restoring the shared offset before attaching the listener makes a rebound row
                // match the other rows.
                configHolder.scrollView.scrollTo(scrollX, 0);
                configHolder.scrollView.setOnScrollListener(new ComparisonScrollView.OnScrollListener() {
                    @Override
                    public void onScrolled(ComparisonScrollView view, int x, int y, int oldX,
                                           int oldY) {
                        // Stores the offset for rows bound later and passes x on to scrollSync,
                        // which setScrollSync must have set before the user scrolls, since it is
                        // called without a null check.
                        scrollX = view.getScrollX();
                        scrollSync.onScroll(x);
                    }
                });
                break;
            case TYPE_ASKPRICE:
                final AskPriceHolder askPriceHolder = (AskPriceHolder) holder;
                askPriceHolder.titleView.setText(paramAt(position).getName());
                for (int i = 0; i < askPriceHolder.columns.size(); i++) {
                    final int index = i;
                    View view = askPriceHolder.columns.get(index).second;
                    // Each ask-price column view holds two text cells, found by id inside that
                    // column.
                    TextView configTextView = (TextView) view.findViewById(R.id.m_ct_compare_config_detail);
                    if (showFirst) {
                        String text = firstDetails.get(paramAt(position)).second.get(index).second;
                        // Null or empty text is replaced by a placeholder string.
                        configTextView.setText(TextUtils.isEmpty(text) ? "暂无" : text);
                    } else {
                        String text = secondDetails.get(paramAt(position)).second.get(index).second;
                        configTextView.setText(TextUtils.isEmpty(text) ? "暂无" : text);
                    }
                    TextView askPriceTextView = (TextView) view.findViewById(R.id.m_ct_compare_askprice);
                    // The column id is taken from firstDetails whichever side is shown, and the
                    // label and click handler are only set when carParams has an entry for that
                    // id.
                    if (carParams.get(firstDetails.get(paramAt(position)).second.get(index).first) != null) {
                        askPriceTextView.setText(carParams.get(firstDetails.get(paramAt(position)).second.get(index).first).getActivity_text());
                        askPriceTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The URL is read again at click time, using the position and
                                // column index captured when the row was bound.
                                String url = carParams.get(firstDetails.get(paramAt(position)).second.get(index).first).getActivity_url();
                                CarSelectHelper.openUrl(v.getContext(), url, "");
                                EventLogger.onEventWithValue(context, "604_peizhi", "询问底价");
                            }
                        });
                    }
                }
                askPriceHolder.scrollView.scrollTo(scrollX, 0);
                askPriceHolder.scrollView.setOnScrollListener(new ComparisonScrollView.OnScrollListener() {
                    @Override
                    public void onScrolled(ComparisonScrollView view, int x, int y, int oldX, int oldY) {
                        scrollX = view.getScrollX();
                        scrollSync.onScroll(x);
                    }
                });
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A row is an ask-price row exactly when its param has a non-empty activity URL; otherwise
        // it is a plain config row.
        if (!TextUtils.isEmpty(paramAt(position).getActivity_url())) {
            return TYPE_ASKPRICE;
        }
        return TYPE_CONFIG;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        int result = 0;
        if (showFirst) {
            for (int i = 0; i < firstGroups.size(); i++) {
                result += firstGroups.get(i).getParams().size();
            }
        } else {
            for (int i = 0; i < secondGroups.size(); i++) {
                result += secondGroups.get(i).getParams().size();
            }
        }
        return result;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_ASKPRICE:
                View cell = LayoutInflater.from(context).inflate(R.layout.bj_row_car_compare_table_askprice, parent, false);
                holder = new AskPriceHolder(cell);
                askPriceHolders.add((AskPriceHolder) holder);
                break;
            case TYPE_CONFIG:
                View vs = LayoutInflater.from(context).inflate(R.layout.bj_row_car_compare_table_config, parent, false);
                holder = new ConfigHolder(vs);
                configHolders.add((ConfigHolder) holder);
        }
        return holder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeaderHolder(parent);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        HeaderHolder headViewHolder = (HeaderHolder) viewholder;
        headViewHolder.titleView.setText(String.valueOf(groupNameAt(position)));

        if (showHintAt(position)) {
            headViewHolder.explainLayout.setVisibility(View.VISIBLE);
        } else {
            headViewHolder.explainLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public long getHeaderId(int position) {
        return groupIndexOf(position);
    }

    public HeaderHolder createHeaderHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bj_row_car_compare_table_header, parent, false);
        return new HeaderHolder(view);
    }

    /**
     * Walks the groups keeping start, the position of each group's first param, and returns i once
     * pos falls in [start, start + size). Example: sizes 3, 0, 5 and pos 4: group 0 covers 0 to 2,
     * group 1 covers nothing, group 2 covers 3 to 7, so 2 is returned.
     */
    public int groupIndexOf(int pos) {
        if (showFirst) {
            for (int i = 0, start = 0; i < firstGroups.size(); i++) {
                if (pos >= start && pos < start + firstGroups.get(i).getParams().size()) {
                    return i;
                }
                start += firstGroups.get(i).getParams().size();
            }
        } else {
            for (int i = 0, start = 0; i < secondGroups.size(); i++) {
                if (pos >= start && pos < start + secondGroups.get(i).getParams().size()) {
                    return i;
                }
                start += secondGroups.get(i).getParams().size();
            }
        }
        return -1;
    }

    public String groupNameAt(int pos) {
        // pos must fall inside a group: groupIndexOf returns -1 otherwise, and get(-1) throws
        // IndexOutOfBoundsException.
        return showFirst ? firstGroups.get(groupIndexOf(pos)).getName() : secondGroups.get(groupIndexOf(pos)).getName();
    }

    public boolean showHintAt(int pos) {
        return showFirst ? firstGroups.get(groupIndexOf(pos)).getShow_hint() : secondGroups.get(groupIndexOf(pos)).getShow_hint();
    }

    /**
     * Same walk as groupIndexOf, but returns the param at offset pos - start inside the group:
     * with sizes 3, 0, 5, pos 4 gives param 1 of group 2. Positions past the last group return
     * null, so callers pass positions below getItemCount.
     */
    public ConfigGroup paramAt(int pos) {
        if (showFirst) {
            for (int i = 0, start = 0; i < firstGroups.size(); i++) {
                if (pos >= start && pos < start + firstGroups.get(i).getParams().size()) {
                    return firstGroups.get(i).getParams().get(pos - start);
                }
                start += firstGroups.get(i).getParams().size();
            }
        } else {
            for (int i = 0, start = 0; i < secondGroups.size(); i++) {
                if (pos >= start && pos < start + secondGroups.get(i).getParams().size()) {
                    return secondGroups.get(i).getParams().get(pos - start);
                }
                start += secondGroups.get(i).getParams().size();
            }
        }
        return null;
    }

    /**
     * Row holder for ask-price rows; each column inflates a cell layout holding a config text and
     * an ask-price text.
     */
    public class AskPriceHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        public ComparisonScrollView scrollView;

        /**
         * Pairs of (column id, column view), kept in the same order as the detail list so that
         * bind index i reaches column i.
         */
        private List<Pair<String, View>> columns = new ArrayList<>();

        public AskPriceHolder(View itemView) {
            super(itemView);
            scrollView = (ComparisonScrollView) itemView.findViewById(R.id.m_ct_maintable_scrollView);
            titleView = (TextView) itemView.findViewById(R.id.m_ct_maintable_left_title);
            populate();
        }

        /**
         * Builds one column per entry of the first value returned by firstDetails, so firstDetails
         * must be non-empty when a holder is created, and each column id must parse as an int
         * because it becomes the view id. Old columns are dropped before rebuilding.
         */
        public void populate() {
            List<Pair<String, String>> list = firstDetails.values().iterator().next().second;
            columns.clear();

            for (Pair<String, String> pair : list) {
                View view = LayoutInflater.from(context).inflate(R.layout.bj_row_car_compare_table_detail_askprice, null, false);
                view.setId(Integer.parseInt(pair.first));
                columns.add(Pair.create(pair.first, view));
            }
            // The current highlightDiff value is passed here, so a later setHighlightDiff only
            // affects holders populated or columns added afterwards.
            scrollView.setItems(columns, null, highlightDiff);
        }
    }

    /**
     * Row holder for plain config rows; each column is a single TextView, which bind casts
     * directly.
     */
    public class ConfigHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        public ComparisonScrollView scrollView;

        private List<Pair<String, View>> columns = new ArrayList<>();

        public ConfigHolder(View itemView) {
            super(itemView);
            scrollView = (ComparisonScrollView) itemView.findViewById(R.id.m_ct_maintable_scrollView);
            titleView = (TextView) itemView.findViewById(R.id.m_ct_maintable_left_title);
            populate();
        }

        public void populate() {
            List<Pair<String, String>> list = firstDetails.values().iterator().next().second;
            columns.clear();

            for (Pair<String, String> pair : list) {
                View view = LayoutInflater.from(context).inflate(R.layout.bj_row_car_compare_table_detail_item, null, false);
                view.setId(Integer.parseInt(pair.first));
                columns.add(Pair.create(pair.first, view));
            }
            scrollView.setItems(columns, null, highlightDiff);
        }
    }

    /**
     * Header holder with a title and an explanation layout whose visibility is toggled per group.
     */
    public class HeaderHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private LinearLayout explainLayout;

        public HeaderHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title_textview);
            explainLayout = (LinearLayout) this.itemView.findViewById(R.id.m_ct_config_explain_layout);
        }
    }

    /**
     * Must be set before any row is scrolled, because the scroll listeners call it without a null
     * check.
     */
    public void setScrollSync(ColumnScrollListener scrollSync) {
        this.scrollSync = scrollSync;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<ConfigHolder> getConfigHolders() {
        return configHolders;
    }

    public List<AskPriceHolder> getAskPriceHolders() {
        return askPriceHolders;
    }

    /**
     * Only rows bound later read this value; rows already on screen move only when they are
     * rebound.
     */
    public void setScrollX(int scrollX) {
        this.scrollX = scrollX;
    }

    public int getScrollX() {
        return scrollX;
    }

    public void setHighlightDiff(boolean highlightDiff) {
        this.highlightDiff = highlightDiff;
    }

    /**
     * Replaces all four collections and rebinds. Holders already created keep their existing
     * columns, because populate is not run again.
     */
    public void setData(List<ConfigGroup> firstGroups, List<ConfigGroup> secondGroups, Map<ConfigGroup, Pair<String, List<Pair<String, String>>>> firstDetails, Map<ConfigGroup, Pair<String, List<Pair<String, String>>>> secondDetails) {
        this.firstGroups = firstGroups;
        this.secondGroups = secondGroups;
        this.firstDetails = firstDetails;
        this.secondDetails = secondDetails;

        notifyDataSetChanged();
    }

    /**
     * Appends a column with view id id to every created holder, in both its column list and its
     * scroll view, then rebinds. The column goes at the end, so each detail list needs an entry at
     * the same index before bind reads it.
     */
    public void addDetailColumn(int id) {
        for (ConfigHolder holder : configHolders) {
            View view = LayoutInflater.from(context).inflate(R.layout.bj_row_car_compare_table_detail_item, null, false);
            view.setId(id);
            holder.columns.add(Pair.create("" + id, view));
            holder.scrollView.addItem(view, null, highlightDiff, "" + id);
        }

        for (final AskPriceHolder holder : askPriceHolders) {
            View view = LayoutInflater.from(context).inflate(R.layout.bj_row_car_compare_table_detail_askprice, null, false);
            view.setId(id);
            holder.columns.add(Pair.create("" + id, view));
            holder.scrollView.addItem(view, null, highlightDiff, "" + id);
        }

        notifyDataSetChanged();
    }

    /**
     * Drops the first column whose id string equals id from each holder, then asks its scroll view
     * to remove the same id. The break right after remove leaves the loop before the iterator is
     * used again, which is what keeps removal inside the for-each from throwing.
     */
    public void removeDetailColumn(int id) {
        for (ConfigHolder holder : configHolders) {
            for (Pair<String, View> col : holder.columns) {
                String colId = "" + id;
                if (TextUtils.equals(col.first, colId)) {
                    holder.columns.remove(col);
                    break;
                }
            }
            holder.scrollView.removeItemById(id);
        }

        for (AskPriceHolder holder : askPriceHolders) {
            for (Pair<String, View> col : holder.columns) {
                String colId = "" + id;
                if (TextUtils.equals(col.first, colId)) {
                    holder.columns.remove(col);
                    break;
                }
            }
            holder.scrollView.removeItemById(id);
        }
        notifyDataSetChanged();
    }

    /**
     * Switches every count, type, header and bind call to the other data set and rebinds all rows.
     */
    public void setShowFirst(boolean showFirst) {
        this.showFirst = showFirst;
        notifyDataSetChanged();
    }
}
