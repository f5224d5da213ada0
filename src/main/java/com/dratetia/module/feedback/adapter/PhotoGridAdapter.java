/*
 * Shows a grid of image URLs loaded through ImageLoader and hides cells whose URL is null or
 * empty. Tapping a photo opens a preview dialog showing the same URL. The dialog is built on the
 * first tap and reused for later taps, and tapping its layout closes it.
 */
package com.dratetia.module.feedback.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dratetia.module.feedback.R;
import com.dratetia.support.climageloader.ImageConfig;
import com.dratetia.support.climageloader.ImageLoader;

import java.util.List;

public class PhotoGridAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<String> urls;
    /**
     * Created lazily and shared by all cells of this adapter, so only the image inside it changes
     * between taps.
     */
    private Dialog previewDialog;

    public PhotoGridAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }


    /**
     * Swaps the list without notifying, so the caller must refresh.
     */
    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public int getItemCount() {
        // A null list gives no cells, so getUrl is never reached with a null list.
        return urls == null ? 0 : urls.size();
    }

    public PhotoViewHolder createPhotoHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.clfb_feedback_record_photo_item, parent, false);
        return new PhotoViewHolder(v);
    }

    public void bindViewHolder(PhotoViewHolder holder, int position) {
        final String url = getUrl(position);
        // TextUtils.isEmpty covers both null and "", so either one hides the cell.
        if (!TextUtils.isEmpty(url)) {
            holder.container.setVisibility(View.VISIBLE);

            // The URL is final and captured, so the tap handler shows the same image in the
            // preview.
            ImageConfig config = new ImageConfig.Builder().url(url).
                    into(holder.photoView).build();
            ImageLoader.displayImage(context, config);
            holder.photoView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The dismiss handler is attached only once, when the dialog is first built.
                    if (previewDialog == null) {
                        previewDialog = new Dialog(context, R.style.clfb_NoBackDialog);
                        previewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        previewDialog.setContentView(R.layout.clfb_dialog_show_photo);
                        LinearLayout layout = (LinearLayout) previewDialog.
                                findViewById(R.id.fb_feedback_photo_review_ll);
                        layout.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                previewDialog.dismiss();
                            }
                        });
                    }
                    // The image view is looked up on each tap, so the reused dialog shows the
                    // newly tapped URL.
                    ImageView imageView = (ImageView) previewDialog.findViewById(R.id.fb_feedback_photo_review_iv);
                    ImageConfig config = new ImageConfig.Builder().url(url).
                            into(imageView).build();
                    ImageLoader.displayImage(context, config);
                    previewDialog.show();
                }
            });
        } else {
            holder.container.setVisibility(View.GONE);
        }

    }

    private String getUrl(int position) {
        return urls.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((PhotoViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPhotoHolder(parent, viewType);
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        ImageView photoView;

        PhotoViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.fb_feedback_record_photo_ll);
            photoView = (ImageView) itemView.findViewById(R.id.fb_feedback_record_photo_iv);
        }

    }

}
