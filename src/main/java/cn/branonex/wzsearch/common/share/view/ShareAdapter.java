/*
 * Binds ShareViewModel items to grid rows: the base adapter gets the ViewHolder class, whose
 * annotations name the row layout and its two views, and populateHolder fills them for each
 * position.
 */
package cn.branonex.wzsearch.common.share.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.common.adapter.BaseHolderAdapter;
import cn.branonex.common.annotation.ItemLayout;
import cn.branonex.common.annotation.ItemViewId;
import cn.branonex.drivingtest.R;
import cn.branonex.wzsearch.common.share.model.ShareViewModel;

public class ShareAdapter extends BaseHolderAdapter<ShareViewModel,ShareAdapter.ViewHolder> {



    public ShareAdapter(Context context) {
        super(context, ViewHolder.class);
    }

    @Override
    public void populateHolder(int position, View convertView, ViewGroup contentView, ShareViewModel item, ViewHolder holder) {
        // The icon is set as the view's background, so it is stretched to the ImageView's bounds
        // rather than scaled as image content.
        holder.shareIcon.setBackgroundResource(item.getImgRes());
        holder.shareTv.setText(item.getName());
    }


    @ItemLayout(value = R.layout.row_share_view)
    public static class ViewHolder{
        @ItemViewId(value = R.id.share_icon) ImageView shareIcon;
        @ItemViewId(value = R.id.share_tv) TextView shareTv;
    }
}
