/*
 * Backs the reply-image grid in ReplyMeAdapter. It turns each ImageModel in the list it is given
 * into a new ReplyMeImageView and loads that image's size-suffixed URL with solid-colour
 * placeholders.
 */
package cn.branonex.drivingtest.adapter.message;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.branonex.drivingtest.model.forum.ImageModel;
import cn.branonex.drivingtest.utils.ImageUrlHelper;
import cn.branonex.drivingtest.widget.bbs.ReplyMeImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ReplyMeImageAdapter extends BaseAdapter {
    private List<ImageModel> images;
    private Context context;
    private DisplayImageOptions options;

    public ReplyMeImageAdapter(Context context, List<ImageModel> images) {
        // The list is kept by reference, so for three images it is the caller's subList view and
        // not a copy.
        this.images = images;
        this.context = context;
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                .showImageForEmptyUri(new ColorDrawable(0xffe9e9e9))
                .showImageOnFail(new ColorDrawable(0xffe9e9e9))
                .showImageOnLoading(new ColorDrawable(0xffe9e9e9))
                .build();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        // An item's id is simply its position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call builds a new view and starts a new load with size
        // suffix 4.
        ReplyMeImageView imageView = new ReplyMeImageView(context,1);
        ImageLoader.getInstance().displayImage(ImageUrlHelper.appendSizeSuffix(4,images.get(position).getUrl()),imageView,options);
        return imageView;
    }
}
