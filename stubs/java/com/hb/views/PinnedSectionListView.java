package com.hb.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the PinnedSectionListView under the package name the app uses (com.hb.views); the
 * served de.halfbit pinned-section-listview does the work.
 */
public class PinnedSectionListView extends de.halfbit.pinnedsection.PinnedSectionListView {

    /** An adapter whose items of the pinned view types stay pinned at the top as section headers. */
    public interface PinnedSectionListAdapter extends de.halfbit.pinnedsection.PinnedSectionListView.PinnedSectionListAdapter {
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
