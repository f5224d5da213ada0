/*
 * Builds the share panel. factoryShareView inflates a GridView and backs it with a ShareAdapter
 * over the given items. A tap on a row becomes one OnShareViewClickListener call carrying that
 * row's channel and the share type fixed when the view was built.
 */
package cn.branonex.wzsearch.common.share.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.branonex.drivingtest.R;
import cn.branonex.wzsearch.common.share.EnumShareChannel;
import cn.branonex.wzsearch.common.share.EnumShareType;
import cn.branonex.wzsearch.common.share.model.ShareViewModel;

import java.util.List;

public class ShareViewFactory {

    private Context context;
    private GridView mGridView;
    private ShareAdapter mAdapter;
    private OnShareViewClickListener mListener;

    public interface OnShareViewClickListener{
        void onClick(Context context,EnumShareChannel channel,EnumShareType type);
    }

    public void setOnShareViewClickListener(OnShareViewClickListener listener){
        this.mListener = listener;
    }

    public ShareViewFactory(Context context){
        this.context = context;
    }


    public View factoryShareView(final EnumShareType type ,List<ShareViewModel> list){
        // Inflated without a parent, so the layout's root must be a GridView or the cast fails;
        // each call makes a new grid and adapter.
        mGridView = (GridView) LayoutInflater.from(context).inflate(R.layout.share_dialog_content,null);
        mAdapter = new ShareAdapter(context);
        mGridView.setAdapter(mAdapter);
        // A null list leaves the grid empty.
        if (list != null) {
            mAdapter.updateItems(list);
        }

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // mListener is read at tap time, so the listener may be set before or after the
                // view is built.
                if (mListener != null) {
                    mListener.onClick(context,mAdapter.getItem(position).getType(),type);
                }
            }
        });

        return mGridView;
    }
}
