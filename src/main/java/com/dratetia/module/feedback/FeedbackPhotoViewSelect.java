/*
 * Photo grid for one album. It shows the paths passed in tag_list_url and lets the user toggle
 * picks up to a limit. Picks also appear as 60dp thumbnails in a horizontal strip with a count
 * badge. The complete button returns a copy of PhotoConfig.SELECTED_PHOTOS as
 * tag_imgs_normal_list. On open, the strip is pre-filled from that shared list, which the album
 * picker seeds. initViews finds the views before initData uses them, so that order must hold.
 */
package com.dratetia.module.feedback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dratetia.module.feedback.adapter.PhotoSelectAdapter;
import com.dratetia.module.feedback.photo.PhotoConfig;
import com.dratetia.module.feedback.photo.ToastUtils;
import com.dratetia.support.clutils.utils.DipUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedbackPhotoViewSelect extends BaseFeedbackActivity implements View.OnClickListener {

    private GridView gridView;
    private LinearLayout photoContainer;
    private TextView completeButton;
    private HorizontalScrollView scrollView;

    private PhotoSelectAdapter adapter;
    private List<String> photoUrls;
    private RequestManager requestManager;
    private TextView photoCountText;
    /**
     * One dp in pixels; thumbnail sizes and margins are multiples of it.
     */
    private int spacingPx;

    private int handleType;
    /**
     * Maximum number of selections; 9 when the caller passes none.
     */
    private int limitSize;

    private void initData() {
        getToolbar().setTitle("相簿");
        requestManager = Glide.with(this);
        spacingPx = DipUtils.dip2px(1);
        photoUrls = getIntent().getStringArrayListExtra("tag_list_url");
        handleType = getIntent().getIntExtra("mutil_photo_handle_type", 0);
        limitSize = getIntent().getIntExtra("mutil_photo_limit_size", 9);

        adapter = new PhotoSelectAdapter(this);
        adapter.addPaths(photoUrls);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                ImageView imageView = (ImageView) view.findViewById(R.id.select_icon);
                String url = photoUrls.get(position);
                // Tapping a selected photo deselects it and drops its thumbnail; the badge hides
                // once the count reaches zero.
                if (adapter.getSelectedPaths().contains(url)) {
                    adapter.getSelectedPaths().remove(url);
                    removePhotoView(url);
                    if (adapter.getSelectedPaths().size() == 0) {
                        photoCountText.setVisibility(View.GONE);
                    }
                    photoCountText.setText(adapter.getSelectedPaths().size() + "");
                    imageView.setSelected(false);
                } else {
                    // Selection stops at the limit: with a limit of 9 and 9 picked, a tenth tap
                    // only shows a toast.
                    if (adapter.getSelectedPaths().size() >= limitSize) {
                        ToastUtils.showToast(getBaseContext(), "最多选择" + limitSize + "张图片");
                        return;
                    }

                    adapter.getSelectedPaths().add(url);
                    addPhotoView(url, position);
                    imageView.setSelected(true);
                    photoCountText.setText(adapter.getSelectedPaths().size() + "");
                    if (photoCountText.getVisibility() == View.GONE) {
                        photoCountText.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Existing shared picks get thumbnails; the badge shows the strip's child count, or hides
        // if the strip is still empty.
        if (PhotoConfig.SELECTED_PHOTOS != null && PhotoConfig.SELECTED_PHOTOS.size() != 0) {
            int i = 0;
            for (String path : PhotoConfig.SELECTED_PHOTOS) {
                addPhotoView(path, i);
                i++;
            }
            if (photoContainer.getChildCount() != 0) {
                photoCountText.setVisibility(View.VISIBLE);
                photoCountText.setText(photoContainer.getChildCount() + "");
            } else {
                photoCountText.setVisibility(View.GONE);
            }
        } else {
            photoCountText.setVisibility(View.GONE);
        }
    }

    private ImageView addPhotoView(String url, int position) {

        ImageView imageView = (ImageView) getLayoutInflater().inflate(R.layout.clfb_widget_iv_photo, null);
        // 60 × spacingPx gives a 60dp square, and the 10dp right margin below separates it from
        // the next thumbnail.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(spacingPx * 60, spacingPx * 60));
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        params.rightMargin = spacingPx * 10;
        imageView.setLayoutParams(params);


        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The path tag is how removePhotoView finds this thumbnail again.
        imageView.setTag(R.id.clfb_img_url_tag, url);
        imageView.setBackgroundResource(R.drawable.clfb_shape_photo_sub_view_item_bg);
        photoContainer.addView(imageView);
        photoContainer.invalidate();

        requestManager.load("file:///" + url).into(imageView);


        return imageView;
    }

    /**
     * Removes the path from the shared list and the first strip thumbnail tagged with it; a null
     * url changes nothing.
     */
    private void removePhotoView(String url) {
        if (url != null) {
            PhotoConfig.SELECTED_PHOTOS.remove(url);
            int size = photoContainer.getChildCount();
            for (int i = 0; i < size; i++) {
                View view = photoContainer.getChildAt(i);
                Object objectTag = view.getTag(R.id.clfb_img_url_tag);
                if (url.equals(objectTag)) {
                    photoContainer.removeView(view);
                    return;
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.clfb_activity_photo_sub_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        gridView = (GridView) findViewById(R.id.gridview);
        photoContainer = (LinearLayout) findViewById(R.id.photo_container);
        completeButton = (TextView) findViewById(R.id.complete_btn);
        photoCountText = (TextView) findViewById(R.id.photo_text);
        scrollView = (HorizontalScrollView) findViewById(R.id.scroll_view);

        initData();

        completeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the complete button is handled here.
        if (completeButton == v) {
            Intent intent = new Intent();
            // The copy gives the caller its own list, unaffected when the album picker later
            // clears the shared one.
            intent.putStringArrayListExtra("tag_imgs_normal_list", new ArrayList<String>(PhotoConfig.SELECTED_PHOTOS));
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
