package cn.branonex.drivingtest.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.branonex.drivingtest.widget.pinnedview.MMPinnedSectionListView;

/**
 * Adapter that flattens sections into one list, each section taking one header row followed by its
 * items. Sizes and lookups are cached until notifyDataSetChanged or notifyDataSetInvalidated
 * clears them, so subclasses must call one of these whenever counts change.
 */
public abstract class SectionedAdapter extends BaseAdapter implements MMPinnedSectionListView.PinnedSectionCallback {

    private static int defaultSectionViewType = 0;
    private static int defaultItemViewType = 0;

    private SparseArray<Integer> sectionIndexCache = new SparseArray<Integer>();

    private SparseArray<Integer> itemIndexCache = new SparseArray<Integer>();

    private SparseArray<Integer> sectionSizeCache = new SparseArray<Integer>();

    private int cachedCount = -1;
    private int cachedSectionCount = -1;

    @Override
    public void notifyDataSetChanged() {
        sectionIndexCache.clear();
        itemIndexCache.clear();
        sectionSizeCache.clear();
        cachedCount = -1;
        cachedSectionCount = -1;
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        sectionIndexCache.clear();
        itemIndexCache.clear();
        sectionSizeCache.clear();
        cachedCount = -1;
        cachedSectionCount = -1;
        super.notifyDataSetInvalidated();
    }

    @Override
    public final int getCount() {
        int total;
        if (cachedCount >= 0) {
            total = cachedCount;
        } else {
            total = 0;
            // Each section adds its items plus one header, e.g. sections of 2 and 3 items give 7
            // rows.
            for(int i = 0, count = getSectionCount(); i < count; i++)
                total += getSectionItemCount(i) + 1;
            cachedCount = total;
        }
        return total;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        return isSectionHeader(position) ?
                getSectionView(getSectionForPosition(position), convertView, parent) :
                getItemView(getSectionForPosition(position),
                        getPositionInSection(position), convertView, parent);
    }

    @Override
    public final int getItemViewType(int position) {
        // Header types are shifted by getItemViewTypeCount, so with defaults headers get 1 and
        // items 0; subclasses that return more header types than getSectionViewTypeCount can
        // overlap with getViewTypeCount.
        return isSectionHeader(position) ?
                getItemViewTypeCount() + getSectionType(getSectionForPosition(position)) :
                getItemType(getSectionForPosition(position), getPositionInSection(position));
    }

    @Override
    public final int getViewTypeCount() {
        return getSectionViewTypeCount() + getItemViewTypeCount();
    }

    @Override
    public final Object getItem(int position) {
        // For a header row getPositionInSection returns -1, so getItemAt and getItemIdAt must
        // accept -1.
        return getItemAt(getSectionForPosition(position),
                getPositionInSection(position));
    }

    @Override
    public final long getItemId(int position) {
        return getItemIdAt(getSectionForPosition(position),
                getPositionInSection(position));
    }

    /**
     * @param sectionIndex index
     * @return the item corresponding to requested section and position
     */
    public abstract Object getItemAt(int sectionIndex, int sectionPosition);

    /**
     * @param sectionIndex index
     * @return the item id corresponding to requested section and position
     */
    public abstract long getItemIdAt(int sectionIndex, int sectionPosition);

    /**
     * @param sectionIndex index
     * @param convertView
     * @return A read-only view to be used as section header
     */
    public abstract View getSectionView(int sectionIndex, View convertView, ViewGroup parentView);

    /**
     * @param sectionIndex index
     * @param sectionPosition
     * @param convertView
     * @return A view corresponding to the data at the specified position.
     */
    public abstract View getItemView(int sectionIndex, int sectionPosition, View convertView, ViewGroup parentView);

    /**
     * @return The contiguous section count. MUST NOT change between calls.
     */
    public abstract int countSections();

    /**
     * @param sectionIndex index
     * @return Item count in the section. MUST NOT change between calls.
     */
    public abstract int countSectionItems(int sectionIndex);

    /**
     * If you need different view types for your items override this method.
     *
     * @param sectionIndex index
     * @param sectionPosition
     * @return item type
     */
    public int getItemType(int sectionIndex, int sectionPosition) {
        return defaultItemViewType;
    }

    /**
     * If you need different view types for your headers override this method.
     *
     * @return Section View Type Count
     */
    public int getSectionViewTypeCount() {
        return 1;
    }

    /**
     * If you need different view types for your headers override this method.
     *
     * @param sectionIndex index
     * @return Section Type
     */
    public int getSectionType(int sectionIndex) {
        return defaultSectionViewType;
    }

    /**
     * If you need different view types for your items override this method.
     *
     * @return Item View Type Count
     */
    public int getItemViewTypeCount() {
        return 1;
    }

    private int getSectionItemCount(int section) {
        Integer sectionSize = sectionSizeCache.get(section);
        int size;
        if (sectionSize != null)
            size = sectionSize;
        else {
            size = countSectionItems(section);
            sectionSizeCache.put(section, size);
        }
        return size;
    }

    private int getSectionCount() {
        int cached;
        if (cachedSectionCount >= 0) {
            cached = cachedSectionCount;
        } else {
            cachedSectionCount = countSections();
            cached = cachedSectionCount;
        }
        return cached;
    }

    /**
     * Walks section starts until reaching or passing position; positions past the last section are
     * not headers.
     */
    public final boolean isSectionHeader(int position) {
        boolean result = false;
        int currentSectionFirstItem = 0;

        for(int c = 0, count = getSectionCount(); c < count; c++) {
            if (position == currentSectionFirstItem) {
                result = true;
                break;
            } else if (position < currentSectionFirstItem) {
                break;
            }
            currentSectionFirstItem += getSectionItemCount(c) + 1;
        }
        return result;
    }

    public final int getSectionForPosition(int position) {
        Integer cached = sectionIndexCache.get(position);
        int result;
        if (cached != null) {
            result = cached;
        } else {
            int currentSectionFirstItem = 0;
            // Positions outside every section resolve to section 0 and are not cached.
            result = 0;
            for(int c = 0, count = getSectionCount(); c < count; c++) {
                int nextSectionFirstItem = currentSectionFirstItem + getSectionItemCount(c) + 1;
                if (position >= currentSectionFirstItem && position < nextSectionFirstItem) {
                    result = c;
                    sectionIndexCache.put(position, result);
                    break;
                }
                currentSectionFirstItem = nextSectionFirstItem;
            }
        }
        return result;
    }

    public int getPositionInSection(int position) {
        Integer cached = itemIndexCache.get(position);
        int result;
        if (cached != null) {
            result = cached;
        } else {
            int currentSectionFirstItem = 0;
            result = 0;
            for(int c = 0, count = getSectionCount(); c < count; c++) {
                int nextSectionFirstItem = currentSectionFirstItem + getSectionItemCount(c) + 1;
                if (position >= currentSectionFirstItem && position < nextSectionFirstItem) {
                    // The minus one skips the header, so the header maps to -1 and the first item
                    // to 0; e.g. position 4 with a first section of 2 items is section 1, index 0.
                    result = position - currentSectionFirstItem - 1;
                    itemIndexCache.put(position, result);
                    break;
                }
                currentSectionFirstItem = nextSectionFirstItem;
            }
        }
        return result;
    }
}
