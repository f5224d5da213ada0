/*
 * Inflates its row layout into itself once, in the constructor, and keeps the three child views.
 * bindData fills those views and can be called again to show another album.
 */
package com.dratetia.module.feedback.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dratetia.module.feedback.FeedbackMutilPhotoSelectActivity;
import com.dratetia.module.feedback.R;

/**
 * 相册列表的一行：封面、相册名和照片数
 */
public class IssueGroupView extends LinearLayout {

    private ImageView coverView;
    private TextView nameView;
    private TextView countView;

    public IssueGroupView(Context context) {
        super(context);
        // attachToRoot true makes the layout's views children of this LinearLayout, which is why
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.clfb_widget_issue_group, this, true);
        coverView = (ImageView) findViewById(R.id.clfb_group_cover_iv);
        nameView = (TextView) findViewById(R.id.clfb_group_name_tv);
        countView = (TextView) findViewById(R.id.clfb_group_count_tv);
    }

    public void bindData(String coverPath, int count, String name) {
        // the synthetic all-photos album is shown under a readable name
        if (FeedbackMutilPhotoSelectActivity.ALL_PHOTO_BUCKET_KEY.equals(name)) {
            nameView.setText(R.string.clfb_all_photos);
        } else {
            nameView.setText(name);
        }
        // The count is formatted into a string resource with a placeholder for the number.
        countView.setText(getContext().getString(R.string.clfb_photo_count, count));
        Glide.with(getContext()).load("file:///" + coverPath).into(coverView);
    }
}
