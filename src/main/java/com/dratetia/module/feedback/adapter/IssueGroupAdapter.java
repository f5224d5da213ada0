/*
 * Feeds a list view with issue groups, each a pair of a group name and its list of paths, drawn by
 * IssueGroupView. Groups only grow: addGroups appends and refreshes, and a null list is ignored.
 */
package com.dratetia.module.feedback.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dratetia.module.feedback.widget.IssueGroupView;

import java.util.ArrayList;
import java.util.List;

public class IssueGroupAdapter extends BaseAdapter {

    private Context context;
    private List<Pair<String, List<String>>> groups;

    public IssueGroupAdapter(Context context) {
        this.context = context;
        initGroups();
    }

    private void initGroups() {
        groups = new ArrayList<>();
    }


    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled view is reused as is, since every row here is an IssueGroupView. Each group's
        // path list must hold at least one entry, because its first path is read.
        if (view == null) {
            view = new IssueGroupView(context);
        }
        // first path of the group, number of paths, group name
        ((IssueGroupView) view).bindData(groups.get(position).second.get(0), groups.get(position).second.size(),
                groups.get(position).first);
        return view;
    }

    public void addGroups(List<Pair<String, List<String>>> groups) {
        if (groups != null) {
            this.groups.addAll(groups);
            notifyDataSetChanged();
        }
    }

}
