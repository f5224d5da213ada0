/*
 * Drives a fixed four-cell photo grid for a feedback form. Each cell shows an attached photo with
 * preview and delete, the single add button, or an invisible placeholder. The adapter never edits
 * its URL list itself. Camera captures, gallery results and deletions only adjust photoCount and
 * report through the PhotoChangeListener, and the grid redraws when setImageUrls is called. The
 * add button opens a bottom menu that either starts the camera through PhotoTaker or, once storage
 * permission is held, a multi-select screen whose result must be passed back in through
 * onActivityResult.
 */
package com.dratetia.module.feedback.adapter;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dratetia.module.feedback.FeedbackMutilPhotoSelectActivity;
import com.dratetia.module.feedback.FillFeedbackActivity;
import com.dratetia.module.feedback.R;
import com.dratetia.module.feedback.photo.PermissionUtils;
import com.dratetia.module.feedback.photo.PhotoTaker;
import com.dratetia.support.climageloader.ImageConfig;
import com.dratetia.support.climageloader.ImageLoader;
import com.dratetia.support.clutils.utils.L;

import java.util.ArrayList;

public class PhotoAdapter extends RecyclerView.Adapter {

    /**
     * Extra key under which the multi-select screen's result intent carries the chosen paths; read
     * in onActivityResult.
     */
    private static String selectedImagesKey = "tag_imgs_normal_list";

    /**
     * Count of attached photos, kept apart from imageUrls; the add button is drawn at index
     * photoCount, so if this drifts from the list size the button appears after a gap or does not
     * appear at all.
     */
    private int photoCount;

    /**
     * Built on the first preview tap and reused by every cell afterwards.
     */
    private Dialog previewDialog;
    private Context context;
    private PopupWindow popupWindow;
    private FillFeedbackActivity.PhotoChangeListener listener;
    private ArrayList<String> imageUrls;

    /**
     * Camera helper whose capture callback is wired in the constructor; it also needs every
     * activity result forwarded to it.
     */
    private PhotoTaker photoPicker;
    private RequestManager requestManager;

    /**
     * Anchor for the select-menu popup; setRecyclerView must be called before the add button is
     * tapped.
     */
    private RecyclerView recyclerView;

    /**
     * The context must be an Activity, because keyboard hiding, the permission request and the
     * multi-select launch all cast it to one.
     */
    public PhotoAdapter(Context context) {
        this.context = context;
        requestManager = Glide.with(context);
        photoPicker = new PhotoTaker(context);
        photoPicker.setOnPhotoTakenListener(new PhotoTaker.OnPhotoTakenListener() {
            @Override
            public void onPhotoTaken(String takenPhotoPath, Uri takenPhotoUri) {
                // A capture is counted and reported only while fewer than four photos are
                // attached; a fifth capture is dropped without reaching the listener.
                if (photoCount < 4) {
                    photoCount++;
                    if (listener != null)
                        listener.onPhotoAdded(takenPhotoPath);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPhotoHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPhotoHolder((PhotoViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // The grid always has four cells; unused ones are made invisible rather than removed.
        return 4;
    }

    public PhotoViewHolder createPhotoHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.clfb_feedback_photos_item,
                parent, false);
        return new PhotoViewHolder(view);
    }

    /**
     * Picks one of three states per cell. With photoCount 2 and two URLs, cells 0 and 1 show
     * photos, cell 2 shows the add button and cell 3 is invisible; with four photos no index
     * equals photoCount, so no add button is shown.
     */
    public void bindPhotoHolder(final PhotoViewHolder holder, int position) {
        String url = null;
        // Leaves url null for a null list or a position past its end, so the cell falls through to
        // the add-button or placeholder branch; an empty URL string is treated the same way.
        if (imageUrls != null && !imageUrls.isEmpty() && imageUrls.size() > position) {
            url = getImageUrl(position);
        }
        if (!TextUtils.isEmpty(url)) {
            // Captured for the click listeners below, which outlive this bind call.
            final String finalUrl = url;
            //已添加了图片
            holder.photoItemLayout.setVisibility(View.VISIBLE);
            holder.photoViewLayout.setVisibility(View.VISIBLE);
            holder.addLayout.setVisibility(View.GONE);
            // Thumbnails go through the shared ImageLoader with 20dp rounded corners; the full
            // preview below loads through Glide instead.
            ImageConfig config = new ImageConfig.Builder()
                    .url(url)
                    .roundRadiusDp(20)
                    .into(holder.photoView)
                    .build();
            ImageLoader.displayImage(context, config);
            holder.photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is set up once; a tap anywhere on its container closes it.
                    if (previewDialog == null) {
                        previewDialog = new Dialog(context, R.style.clfb_NoBackDialog);
                        previewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        previewDialog.setContentView(R.layout.clfb_dialog_show_photo);
                        LinearLayout reviewLl = (LinearLayout) previewDialog.findViewById(R.id.fb_feedback_photo_review_ll);
                        reviewLl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                previewDialog.dismiss();
                            }
                        });
                    }
                    // Looked up and reloaded on each tap because the one dialog is shared by all
                    // cells.
                    ImageView previewIv = (ImageView) previewDialog.findViewById(R.id.fb_feedback_photo_review_iv);
                    requestManager.load(finalUrl).into(previewIv);
                    previewDialog.show();
                }
            });
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the counter and listener change here; the cell keeps showing the photo
                    // until new URLs arrive through setImageUrls.
                    photoCount--;
                    if (listener != null) {
                        listener.onPhotoRemoved(finalUrl);
                    }
                }
            });
        } else if (position == photoCount) {
            // 添加按钮
            holder.photoItemLayout.setVisibility(View.VISIBLE);
            holder.addLayout.setVisibility(View.VISIBLE);
            holder.photoViewLayout.setVisibility(View.GONE);
            holder.addLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The keyboard is closed before the menu is shown at the bottom of the window.
                    hideKeyboard();
                    showSelectMenu();
                }
            });
        } else {
            // 还未到添加按钮，只用占位
            holder.photoItemLayout.setVisibility(View.INVISIBLE);
        }
    }

    public String getImageUrl(int position) {
        return imageUrls.get(position);
    }

    /**
     * Stores the list by reference and redraws all four cells; photoCount is not recomputed from
     * it.
     */
    public void setImageUrls(ArrayList<String> photos) {
        imageUrls = photos;
        notifyDataSetChanged();
    }

    public void setListener(FillFeedbackActivity.PhotoChangeListener listener) {
        this.listener = listener;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    /**
     * The popup and its three handlers are built on first use and reused on later taps.
     */
    private void showSelectMenu() {
        if (popupWindow == null) {
            final View view = View.inflate(context, R.layout.clfb_select_picture_dialog, null);
            final TextView takePhotoTv = (TextView) view.findViewById(R.id.take_photo_tv);
            final TextView selectPictureTv = (TextView) view.findViewById(R.id.select_picture_tv);
            final TextView cancelTv = (TextView) view.findViewById(R.id.cancel_tv);

            takePhotoTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    photoPicker.takePhoto();
                    popupWindow.dismiss();
                }
            });
            selectPictureTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On API 16 and above without storage permission, the menu closes and
                    // permission is requested under code 201 instead of opening the gallery.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && !hasStoragePermission()) {
                        popupWindow.dismiss();
                        requestStoragePermission();
                    } else {
                        // Request code 102 matches the check in onActivityResult; the limit is the
                        // number of free slots, e.g. 4 - 1 = 3 with one photo attached.
                        FeedbackMutilPhotoSelectActivity.startWithLimit((Activity) context, null,
                                102, 4 - photoCount);
                        popupWindow.dismiss();
                    }
                }
            });
            cancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            popupWindow.setAnimationStyle(R.style.clfb_SelectPhotoMenu);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        // Anchors the popup to the window holding recyclerView, which must already be set.
        popupWindow.showAtLocation(recyclerView, Gravity.BOTTOM, 0, 0);
    }

    @TargetApi(16)
    private boolean hasStoragePermission() {
        return PermissionUtils.hasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @TargetApi(16)
    private void requestStoragePermission() {
        PermissionUtils.requestPermissions((Activity) context, 201, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    private void hideKeyboard() {
        View currentFocus = ((Activity) context).getCurrentFocus();
        if (currentFocus != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    /**
     * The host Activity must call this from its own onActivityResult. Each result goes to
     * photoPicker first so camera captures reach its listener, then a successful code 102 result
     * is read as the multi-select return.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        photoPicker.onActivityResult(requestCode, resultCode, data);
        // 多图选择
        if (resultCode == Activity.RESULT_OK && requestCode == 102) {
            ArrayList<String> paths = data.getStringArrayListExtra(selectedImagesKey);
            if (paths != null) {
                // More than four returned paths are trimmed to the first four, e.g. six paths
                // become four and photoCount grows by four.
                if (paths.size() > 4) {
                    L.e("selected photos out of max! cut off!");
                    paths = new ArrayList<>(paths.subList(0, 4));
                }
                photoCount += paths.size();
                if (listener != null)
                    listener.onPhotosAdded(paths);
            }
        }
    }

    /**
     * Caches the cell's views once so each bind only toggles visibility and sets listeners.
     */
    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout photoItemLayout;
        private RelativeLayout addLayout;
        private ImageView photoView;
        private ImageView deleteView;
        private RelativeLayout photoViewLayout;

        PhotoViewHolder(View v) {
            super(v);
            photoItemLayout = (RelativeLayout) v.findViewById(R.id.fb_feedback_photo_item_rl);
            addLayout = (RelativeLayout) v.findViewById(R.id.fb_feedback_photo_item_add_rl);
            photoView = (ImageView) v.findViewById(R.id.fb_feedback_photo_view_iv);
            deleteView = (ImageView) v.findViewById(R.id.fb_feedback_photo_item_delete);
            photoViewLayout = (RelativeLayout) v.findViewById(R.id.fb_feedback_photo_view_rl);
        }
    }

}
