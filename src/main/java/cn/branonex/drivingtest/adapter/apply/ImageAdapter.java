/*
 * Binds a list of ImageModel entries to RecyclerView cells that all use the same single-image
 * layout. Each item's view type is the ordinal of its DisplayType; a MORE item shows an extra mask
 * over its picture. Cells get 4 pixels of right padding except the last one, and a tap reports the
 * view and position to an optional OnImageClickListener.
 */
package cn.branonex.drivingtest.adapter.apply;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.data.DisplayType;
import cn.branonex.drivingtest.model.forum.ImageModel;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<ImageModel> images;

    private Context context;

    public ImageAdapter(ArrayList<ImageModel> images, Context context) {
        this.images = images;
        this.context = context;

        setHasStableIds(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lay_singe_image, parent, false);
        return new ImageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ImageViewHolder imageHolder = (ImageViewHolder) holder;
        // The type only switches the mask on or off; onCreateViewHolder inflates the same layout
        // for every type.
        int type = getItemViewType(position);
        bindImage(imageHolder, position, type == DisplayType.MORE.ordinal());
    }

    private void bindImage(ImageViewHolder holder, final int position, boolean isMoreType) {
        ImageModel i = getImage(position);
        ImageLoaderHelper.displayImage(i.getUrl(), holder.image,true,true, null);

        // The listener field is read when the tap happens, so a listener set after binding still
        // receives clicks.
        holder.itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onImageClick(v, position);
                }
            }
        });

        // Both branches set visibility so a recycled holder does not keep the mask from a MORE
        // item bound earlier.
        holder.moreMask.setVisibility(isMoreType ? View.VISIBLE : View.GONE);
        // setPadding takes pixels. With 3 images, positions 0 and 1 get 4 px of right padding and
        // position 2, the last, gets 0, so spacing shows only between cells.
        holder.itemView.setPadding(0, 0, position == getItemCount() - 1 ? 0 : 4, 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Must use the same ordinal scheme that onBindViewHolder compares against
        // DisplayType.MORE.
        return getImage(position).getType().ordinal();
    }

    private ImageModel getImage(int position) {
        return images.get(position);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView image;

        View moreMask;

        View itemRoot;

        public ImageViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_image);
            moreMask = itemView.findViewById(R.id.iv_image_more);
            itemRoot = itemView;
        }
    }

    private OnImageClickListener listener;

    public interface OnImageClickListener {
        void onImageClick(View imageView, int position);
    }

    public OnImageClickListener getListener() {
        return listener;
    }

    public void setListener(OnImageClickListener listener) {
        this.listener = listener;
    }
}
