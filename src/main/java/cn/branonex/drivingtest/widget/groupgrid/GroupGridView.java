/*
 * Shows a grouped adapter in a GridView by wrapping it in GroupAdapter, which flattens host
 * positions into cells: a header cell padded to a full row, then the group's items, then fillers
 * that finish its last row. numColumns is shared with the wrapper, which rebuilds the cells when
 * the column count or the host's data changes. A host that is not a GroupGridHost is passed
 * through unchanged, and clicks are translated from cell positions back to host positions before
 * reaching the caller's listener.
 */
package cn.branonex.drivingtest.widget.groupgrid;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView that shows a GroupGridHost adapter in groups: each group starts on a new row, its
 * header alone in that row's first cell. Item clicks report the host adapter's own positions.
 */
public class GroupGridView extends GridView {

    private int numColumns;
    private GroupAdapter groupAdapter;
    private OnItemClickListener itemClickListener;

    public GroupGridView(Context context) {
        super(context);
    }

    public GroupGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setNumColumns(int numColumns) {
        // Clamped to at least 1 because GroupAdapter.padRow divides by it; the rebuild re-pads
        // every group for the new row width.
        this.numColumns = Math.max(1, numColumns);
        super.setNumColumns(this.numColumns);
        if (groupAdapter != null) {
            groupAdapter.rebuild();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (adapter instanceof GroupGridHost) {
            // Only a positive count is copied, so an auto-fit value (negative) does not replace
            // one set earlier through setNumColumns.
            if (getNumColumns() > 0) {
                numColumns = getNumColumns();
            }
            groupAdapter = new GroupAdapter(adapter);
            super.setAdapter(groupAdapter);
        } else {
            groupAdapter = null;
            super.setAdapter(adapter);
        }
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
        super.setOnItemClickListener(listener == null ? null : new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header and filler cells map to negative values and are dropped here, so the
                // caller only sees host positions; in the build example below, cell 3 reports
                // position 0.
                int hostPosition = groupAdapter == null ? position : groupAdapter.hostPosition(position);
                if (hostPosition >= 0) {
                    itemClickListener.onItemClick(parent, view, hostPosition, id);
                }
            }
        });
    }

    /** Wraps the host: a header cell and fillers per group, fillers after the group's last item. */
    private class GroupAdapter extends BaseAdapter {
        static final int HEADER = -1;
        static final int FILLER = -2;

        final ListAdapter host;
        /** For each cell: the host position, or HEADER (then headerOf holds the group's first item) or FILLER. */
        final List<Integer> cells = new ArrayList<Integer>();
        /**
         * Parallel to cells, index for index: the host position whose getHeaderView draws a HEADER
         * cell, and -1 for every other cell.
         */
        final List<Integer> headerOf = new ArrayList<Integer>();

        GroupAdapter(ListAdapter host) {
            this.host = host;
            // Host changes reach the grid only through this observer: each rebuild recomputes the
            // cells and then notifies the grid's own observers.
            host.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    rebuild();
                }

                @Override
                public void onInvalidated() {
                    rebuild();
                }
            });
            build();
        }

        void rebuild() {
            build();
            notifyDataSetChanged();
        }

        private void add(int cell, int header) {
            cells.add(cell);
            headerOf.add(header);
        }

        private void padRow() {
            // Adds invisible cells until the next cell starts a new row; on an empty list or a
            // full row it adds nothing.
            while (cells.size() % numColumns != 0) {
                add(FILLER, -1);
            }
        }

        void build() {
            cells.clear();
            headerOf.clear();
            GroupGridHost groups = (GroupGridHost) host;
            // Its starting value is never compared, since i == 0 always opens the first group.
            long lastSection = 0;
            for (int i = 0; i < host.getCount(); i++) {
                long section = groups.getSectionId(i);
                // Only adjacent items are compared, so a section id that reappears later starts a
                // new group. With 3 columns and sections A,A,A,A,B the cells become
                // H,F,F,0,1,2,3,F,F,H,F,F,4, and headerOf holds 0 at cell 0 and 4 at cell 9.
                if (i == 0 || section != lastSection) {
                    padRow();
                    add(HEADER, i);
                    padRow();
                    lastSection = section;
                }
                add(i, -1);
            }
        }

        int hostPosition(int position) {
            return position < cells.size() ? cells.get(position) : FILLER;
        }

        @Override
        public int getCount() {
            return cells.size();
        }

        @Override
        public Object getItem(int position) {
            int p = hostPosition(position);
            return p >= 0 ? host.getItem(p) : null;
        }

        @Override
        public long getItemId(int position) {
            int p = hostPosition(position);
            return p >= 0 ? host.getItemId(p) : -1;
        }

        @Override
        public int getViewTypeCount() {
            // Two extra view types, one for headers and one for fillers, keep the grid from
            // offering a recycled host item view to getHeaderView or to the filler branch.
            return host.getViewTypeCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            int p = hostPosition(position);
            if (p == HEADER) return host.getViewTypeCount();
            if (p == FILLER) return host.getViewTypeCount() + 1;
            return host.getItemViewType(p);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int p = hostPosition(position);
            return p >= 0 && host.isEnabled(p);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int p = hostPosition(position);
            if (p == HEADER) {
                return ((GroupGridHost) host).getHeaderView(headerOf.get(position), convertView, parent);
            }
            if (p == FILLER) {
                // A filler keeps its cell's space but draws nothing; a recycled filler can be
                // reused because only fillers share its view type.
                View filler = convertView != null ? convertView : new View(getContext());
                filler.setVisibility(INVISIBLE);
                return filler;
            }
            return host.getView(p, convertView, parent);
        }
    }
}
