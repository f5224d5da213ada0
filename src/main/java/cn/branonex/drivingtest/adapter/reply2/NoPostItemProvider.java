/*
 * Provider for the "no post" row. It inflates a static layout and binds nothing into it.
 * ReplyToMeAdapter registers it for PlaceholderItem and sends replies whose pid is "-2" to it.
 * Because of that routing, it is typed on ReplyToMeModel.
 */
package cn.branonex.drivingtest.adapter.reply2;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.dratetia.ReplyToMeModel;

import com.dratetia.libraries.clui.multitype.ItemAdapter;

public class NoPostItemProvider extends ItemAdapter< ReplyToMeModel, NoPostItemProvider.NoPostViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull NoPostViewHolder holder, @NonNull ReplyToMeModel item) {
        bindItem(holder, item);
    }

    @Override
    @NonNull
    protected NoPostViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Creation is delegated to an overridable method so that subclasses can change the layout.
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected NoPostViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.forum_no_post_layout,parent,false);
        return new NoPostViewHolder(view);

    }

    /**
     * Leaves the view as inflated; the layout takes no data from the item.
     */
    protected void bindItem(@NonNull NoPostViewHolder holder, @NonNull ReplyToMeModel item) {

    }


    static class NoPostViewHolder extends RecyclerView.ViewHolder {

        NoPostViewHolder(View view) {
            super(view);

        }

    }
}
