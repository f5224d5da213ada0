package cn.branonex.drivingtest.widget.groupgrid;

import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter of a GroupGridView: items with the same section id form one group, shown under the
 * header view of its first item.
 */
public interface GroupGridHost {

    long getSectionId(int position);

    View getHeaderView(int position, View convertView, ViewGroup parent);
}
