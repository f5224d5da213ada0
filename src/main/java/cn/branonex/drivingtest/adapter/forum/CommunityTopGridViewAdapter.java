/*
 * Backs a grid of forum entries that the caller supplies through setForums. Each cell shows the
 * forum's icon and title, plus a badge that is hidden once the forum has been visited or when
 * show_badge is not 1. Tapping a cell opens WebActivity with the forum's logged-in URL or its
 * plain URL, using the Context given to the constructor, and hides that cell's badge at once.
 * Cells reuse recycled views through a ButterKnife-bound holder kept in the view tag.
 */
package cn.branonex.drivingtest.adapter.forum;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.forum.KYQForumModel;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;

import java.util.List;

public class CommunityTopGridViewAdapter extends BaseAdapter{

    /**
     * Null until setForums is called, and getCount reports 0 then, so the grid asks for no items
     * before data arrives.
     */
    private List<KYQForumModel> forums;
    private Context context;

    public CommunityTopGridViewAdapter(Context context) {
        this.context = context;
    }

    public void setForums(List<KYQForumModel> forums) {
        this.forums = forums;
        // Tells the grid to rebuild its cells from the new list; without it the grid keeps the old
        // item count and contents.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return forums != null ? forums.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return forums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoViewHolder viewHolder;
        if (convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_forums_page_item, parent, false);
            viewHolder = new VideoViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (VideoViewHolder) convertView.getTag();
        }
        KYQForumModel model = (KYQForumModel) getItem(position);
        ImageLoaderHelper.displayImage9(model.icon, viewHolder.iconView);
        viewHolder.titleView.setText(model.title);
        // the badge is hidden once the forum was visited or when the server does not ask for it
        final boolean isShow = PrefsProvider.getCommonPrefs().hasVisitedForum(model.id) || model.show_badge != 1;
        viewHolder.itemIndicator.setVisibility(isShow ? View.GONE : View.VISIBLE);
        // The listener is set again on every bind, so a recycled cell opens the forum it currently
        // shows and clears its own badge.
        VideoViewHolder clickHolder = viewHolder;
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebActivity.class);
                // The logged-in URL is used only when the user is logged in and that URL is
                // non-empty; otherwise the plain url goes into the "url" extra.
                intent.putExtra("url", PrefsProvider.getUserPrefs().isLogin() && !TextUtils.isEmpty(model.logined_url) ? model.logined_url : model.url);
                context.startActivity(intent);
                clickHolder.itemIndicator.setVisibility(View.GONE);
            }
        });
        return convertView;
    }

    class VideoViewHolder{

        @Bind(R.id.icon_view)
        ImageView iconView;
        @Bind(R.id.title_view)
        TextView titleView;
        @Bind(R.id.item_indicator)
        ImageView itemIndicator;
        @Bind(R.id.container)
        LinearLayout container;

        public VideoViewHolder(View view){
            ButterKnife.bind(this, view);
        }

    }

}
