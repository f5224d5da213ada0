/*
 * Binds the activity's state GIF view and load-more list to the views with these ids inside the
 * given source, casting each to its field type. bind fails if either view is missing. unbind
 * clears both references.
 */
package cn.branonex.drivingtest.ui;

import android.view.View;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.widget.LoadMoreListView;
import cn.branonex.drivingtest.widget.StateGifView;

public class MyTestArrangeActivity$$ViewBinder<T extends MyTestArrangeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.stateGifView = finder.castView((View) finder.findRequiredView(source, R.id.coupon_state_gif, "field 'stateGifView'"), R.id.coupon_state_gif, "field 'stateGifView'");
        target.listView = finder.castView((View) finder.findRequiredView(source, R.id.listview, "field 'listView'"), R.id.listview, "field 'listView'");
    }

    @Override
    public void unbind(T target) {
        // After unbind both fields are null, so any later use of them in the activity would hit
        // null.
        target.stateGifView = null;
        target.listView = null;
    }
}
