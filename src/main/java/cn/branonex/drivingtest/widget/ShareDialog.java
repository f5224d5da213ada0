package cn.branonex.drivingtest.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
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
    private ShareItemClickListener itemClickListener;

    public ShareDialog(Context context) {
        super(context);
        titleView = (TextView) findViewById(R.id.share_title);
        descView = (TextView) findViewById(R.id.share_desc);
        contentView = (LinearLayout) findViewById(R.id.dialog_content);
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
     * first: 分享渠道，second: 功能按钮；每组一行，位置按各自的行从0数。
     */
    public void setShareData(Pair<List<ShareChannel>, List<ShareChannel>> data) {
        contentView.removeAllViews();
        addRow(data.first);
        addRow(data.second);
    }

    private void addRow(List<ShareChannel> channels) {
        if (channels == null || channels.isEmpty()) {
            return;
        }
        Context context = getContext();
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(padding, padding, padding, padding);
        scrollView.addView(row);
        for (int i = 0; i < channels.size(); i++) {
            final ShareChannel channel = channels.get(i);
            final int position = i;
            TextView item = new TextView(context);
            item.setText(channel.label);
            item.setGravity(Gravity.CENTER);
            item.setCompoundDrawablesWithIntrinsicBounds(0, channel.iconRes, 0, 0);
            item.setCompoundDrawablePadding(padding / 2);
            item.setPadding(padding, 0, padding, 0);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position, channel);
                    }
                }
            });
            row.addView(item);
        }
        contentView.addView(scrollView);
    }
}
