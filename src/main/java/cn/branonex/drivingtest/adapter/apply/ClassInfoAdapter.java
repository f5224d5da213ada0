/*
 * A list adapter that draws each ClassInfo with a SchoolDetailClassItemView. A recycled view is
 * reused as is and just gets the new item through setClassInfo, so all layout and binding work is
 * done by that item view.
 */
package cn.branonex.drivingtest.adapter.apply;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.branonex.drivingtest.adapter.BaseListAdapter;
import cn.branonex.drivingtest.model.apply.ClassInfo;
import cn.branonex.drivingtest.widget.logic.SchoolDetailClassItemView;

import java.util.ArrayList;

public class ClassInfoAdapter extends BaseListAdapter<ClassInfo> {

    public ClassInfoAdapter(Context context) {
        super(context);
    }

    public ClassInfoAdapter(Context context, ArrayList<ClassInfo> objects) {
        super(context, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The adapter has one view type, so any convertView it gets back was built here and the
        // cast below cannot fail.
        if (convertView == null) {
            convertView = new SchoolDetailClassItemView(mContext);
        }

        final SchoolDetailClassItemView classInfoView = (SchoolDetailClassItemView) convertView;
        classInfoView.setClassInfo(getItem(position));

        return convertView;
    }

}
