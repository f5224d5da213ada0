/*
 * Shows up to ten forum entries in a grid, which can end with one forum entry taken from
 * AdManager, and hides the whole block when there is nothing to show. Callers pass a list to
 * setTopics. It filters that list, copies entries into this view's own topics list, hands that
 * list to the grid adapter and toggles the container's visibility. The layout and adapter are set
 * up once in initView, which every constructor calls.
 */
package cn.branonex.drivingtest.widget.bbs;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.forum.CommunityTopGridViewAdapter;
import cn.branonex.drivingtest.model.forum.KYQForumModel;
import cn.branonex.drivingtest.utils.UrlRouter;
import cn.branonex.drivingtest.vip.AdManager;
import cn.branonex.drivingtest.widget.MyGridView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 社区顶端分区列表
 *
 */

public class CommunityTopicView extends LinearLayout {

    private LinearLayout container;
    private MyGridView gridView;
    private CommunityTopGridViewAdapter adapter;
    private List<KYQForumModel> topics = new ArrayList<>();

    public CommunityTopicView(Context context) {
        super(context);
        initView(context);
    }

    public CommunityTopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommunityTopicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = 21)
    public CommunityTopicView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_community_topic_view, this);
        container = (LinearLayout) findViewById(R.id.community_topic_container);
        gridView = (MyGridView) findViewById(R.id.community_topic_gridView);
        adapter = new CommunityTopGridViewAdapter(context);
        gridView.setAdapter(adapter);
    }

    public void setTopics(List<KYQForumModel> forums) {
        if(topics != null) {
            topics.clear();
            KYQForumModel kyqForumModel = AdManager.getInstance().getKyqForumModel();
            if (forums != null && forums.size() > 0) {

                // Removes entries whose URL UrlRouter does not accept as an app URL from the
                // caller's own list, so the list that was passed in is changed.
                Iterator<KYQForumModel> iterator = forums.iterator();
                while (iterator.hasNext()) {
                    if (!UrlRouter.isAppUrl(iterator.next().getUrl(), getContext())) {
                        iterator.remove();
                    }
                }

                // Caps the grid at ten entries, and at the cap the AdManager entry replaces the
                // tenth. For example, twelve accepted entries give the first nine plus that entry,
                // and seven give all seven plus it, eight in total.
                int addIndex = 10;
                if (forums.size() < 10) {
                    addIndex = forums.size();
                }
                for (int i = 0; i < addIndex; i++) {
                    topics.add(forums.get(i));
                }
                if (addIndex < 10) {
                    if (kyqForumModel != null && !TextUtils.isEmpty(kyqForumModel.getUrl())) {
                        topics.add(AdManager.getInstance().getKyqForumModel());
                    }
                } else {
                    if (kyqForumModel != null && !TextUtils.isEmpty(kyqForumModel.getUrl())) {
                        topics.remove(topics.size() - 1);
                        topics.add(AdManager.getInstance().getKyqForumModel());
                    }
                }
            }

            // A null or empty input skips the block above, so the AdManager entry is not added and
            // the container is hidden. If every entry is filtered out, the AdManager entry can
            // still be shown on its own.
            if(adapter != null && topics.size() > 0) {
                adapter.setForums(topics);
                adapter.notifyDataSetChanged();
                container.setVisibility(View.VISIBLE);
            } else {
                container.setVisibility(View.GONE);
            }
        }
    }
}
