/*
 * Fills a share sheet whose layout comes from the parent dialog class. It looks up the title,
 * description, content container and cancel button by id, appends two horizontal RecyclerView rows
 * to the container, and later swaps their data through setShareData. Clicks in either row go
 * through an adapter listener that forwards to whatever ShareItemClickListener is set at that
 * moment. So setShareInfo may be called before or after the rows get data.
 */
package cn.branonex.drivingtest.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.share.ShareAdapter;
import cn.branonex.drivingtest.share.ShareChannel;
import cn.branonex.drivingtest.share.ShareItemClickListener;

import java.util.List;

/**
 * 分享面板：标题、说明，一行分享渠道、一行功能按钮（可为空），点击按钮交给ShareItemClickListener，底部“取消”关闭。
 */
public class ShareDialog extends cn.branonex.drivingtest.widget.dialog.ShareDialog {

    private final TextView titleView;
    private final TextView descView;
    private final LinearLayout contentView;
    private final RecyclerView shareRow;
    private final RecyclerView actionRow;
    private ShareItemClickListener itemClickListener;

    public ShareDialog(Context context) {
        super(context);
        titleView = (TextView) findViewById(R.id.share_title);
        descView = (TextView) findViewById(R.id.share_desc);
        // contentView must be assigned before addRow runs, because each row is added to it.
        contentView = (LinearLayout) findViewById(R.id.dialog_content);
        // Rows are appended in this order, so the channel row sits above the action row.
        shareRow = addRow(context);
        actionRow = addRow(context);
        findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        // An empty or null title collapses the view so it takes no space.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setDesc(String desc) {
        descView.setText(desc);
        descView.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
    }

    public void setShareInfo(ShareItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * first: 分享渠道，second: 功能按钮；每组一行，位置按各自的行从0数；行的适配器留着各渠道的选中状态（只看楼主、倒序）。
     */
    public void setShareData(Pair<List<ShareChannel>, List<ShareChannel>> data) {
        // data itself must not be null. A null or empty list only hides its row.
        setRow(shareRow, data.first);
        setRow(actionRow, data.second);
    }

    private RecyclerView addRow(Context context) {
        // The row gets 12 dp of padding on every side.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        RecyclerView row = new RecyclerView(context);
        row.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        row.setPadding(padding, padding, padding, padding);
        ShareAdapter adapter = new ShareAdapter(context);
        adapter.setItemClickListener(new ShareItemClickListener() {
            @Override
            public boolean onItemClick(View v, int position, ShareChannel channel) {
                // With no listener set, the click is reported as not handled.
                return itemClickListener != null && itemClickListener.onItemClick(v, position, channel);
            }
        });
        row.setAdapter(adapter);
        contentView.addView(row);
        return row;
    }

    private void setRow(RecyclerView row, List<ShareChannel> channels) {
        ((ShareAdapter) row.getAdapter()).setItems(channels);
        // Items are replaced as a whole and the adapter is fully refreshed, with no item-level
        // change notices.
        row.getAdapter().notifyDataSetChanged();
        row.setVisibility(channels == null || channels.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
