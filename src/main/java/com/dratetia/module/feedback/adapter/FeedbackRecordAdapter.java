/*
 * Shows feedback records as rows between an optional header and footer supplied by
 * HeaderFooterAdapter, which maps adapter positions to records. A record of type 1 shows its car
 * number and a dash-joined category path on a white background. Any other type shows the user name
 * on light blue. Long content is clipped to five lines with a toggle that flips the record's
 * expanded flag, so the choice survives rebinding. The time is formatted from seconds, and image
 * URLs go to a nested four-column PhotoGridAdapter.
 */
package com.dratetia.module.feedback.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.module.feedback.R;
import com.dratetia.module.feedback.model.FeedbackRecordModel;
import com.dratetia.module.feedback.photo.ScreenUtils;
import com.dratetia.support.clutils.utils.DipUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FeedbackRecordAdapter extends HeaderFooterAdapter {

    private Context context;
    /**
     * Lines shown while a record is collapsed. This is also the row count that isOverflowing
     * measures against.
     */
    private static final int MAX_COLLAPSED_LINES = 5;

    @Override
    public long getItemId(int position) {
        return position;
    }

    public FeedbackRecordAdapter(Context context) {
        this.context = context;
    }

    /**
     * Unlike the base setData, this refreshes the whole list at once.
     */
    @Override
    public void setData(List data) {
        super.setData(data);
        notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        return inflateRecordHolder(parent, viewType);
    }

    protected RecordViewHolder inflateRecordHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.clfb_feedback_record_item, parent, false);
        RecordViewHolder holder = new RecordViewHolder(view);

        return holder;
    }

    @Override
    protected void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRecord((RecordViewHolder) holder, position);
    }

    protected void bindRecord(final RecordViewHolder holder, final int position) {
        // The position here is an adapter position that counts the header row, and getItem
        // subtracts one when a header is shown.
        final FeedbackRecordModel record = (FeedbackRecordModel) getItem(position);
        if (record.getType() == 1) {
            if (!TextUtils.isEmpty(record.getCarNumber())) {
                holder.carNumberText.setVisibility(View.VISIBLE);
                holder.carNumberText.setText(record.getCarNumber());
            } else {
                holder.carNumberText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(record.getCategoryDesc())) {
                holder.categoryText.setVisibility(View.VISIBLE);
                // Builds the path from up to three levels. For example, "A", "B" and "C" give
                // "A-B-C", and an empty second level with a third level "C" gives "A-C".
                StringBuilder categoryPath = new StringBuilder();
                categoryPath.append(record.getCategoryDesc());
                if (!TextUtils.isEmpty(record.getSubCategoryDesc())) {
                    categoryPath.append("-");
                    categoryPath.append(record.getSubCategoryDesc());
                }
                if (!TextUtils.isEmpty(record.getSubCategory3Desc())) {
                    categoryPath.append("-");
                    categoryPath.append(record.getSubCategory3Desc());
                }
                holder.categoryText.setText(categoryPath.toString());
            } else {
                holder.categoryText.setVisibility(View.GONE);
            }
            holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.clfb_white));

        } else {
            if (!TextUtils.isEmpty(record.getUserName())) {
                holder.carNumberText.setVisibility(View.VISIBLE);
                holder.carNumberText.setText(record.getUserName());
            } else {
                holder.carNumberText.setVisibility(View.GONE);
            }
            // Records of other types never show the category line.
            holder.categoryText.setVisibility(View.GONE);
            holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.clfb_bg_light_blue));
        }

        if (!TextUtils.isEmpty(record.getContent())) {
            holder.contentText.setVisibility(View.VISIBLE);
            holder.contentText.setText(record.getContent());
            // The decision uses an estimate from character count and screen width, not the
            // laid-out text.
            if (isOverflowing(holder.contentText, record.getContent())) {
                holder.expandText.setVisibility(View.VISIBLE);
                // Expanded state lives on the record, not the holder, so a recycled holder shows
                // each record the way the user left it.
                if (record.isExpanded()) {
                    holder.contentText.setMaxLines(Integer.MAX_VALUE);
                    holder.expandText.setText(R.string.clfb_close);
                } else {
                    holder.contentText.setMaxLines(MAX_COLLAPSED_LINES);
                    holder.expandText.setText(R.string.clfb_expand);
                }
                holder.expandText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (record.isExpanded()) {
                            record.setExpanded(false);
                            holder.contentText.setMaxLines(MAX_COLLAPSED_LINES);
                            holder.expandText.setText(R.string.clfb_expand);
                            // Max lines and label are already updated on the holder, and notifying
                            // also makes the list rebind the row through bindRecord.
                            notifyItemChanged(position);
                        } else {
                            record.setExpanded(true);
                            holder.contentText.setMaxLines(Integer.MAX_VALUE);
                            holder.expandText.setText(R.string.clfb_close);
                            notifyItemChanged(position);
                        }

                    }
                });
            } else {
                holder.expandText.setVisibility(View.GONE);
            }
        } else {
            holder.contentText.setVisibility(View.GONE);
        }

        // The record time is taken as seconds, so a value of 60 becomes 60000 ms before
        // formatting. The pattern puts two spaces between the date and the time.
        holder.dateText.setText(formatTime(Long.valueOf(record.getcTime()), "yyyy-MM-dd  HH:mm"));

        if (record.getImageUrl() == null || record.getImageUrl().isEmpty()) {
            holder.imagesList.setVisibility(View.GONE);
        } else {
            if (!record.getImageUrl().isEmpty()) {
                holder.imagesList.setVisibility(View.VISIBLE);
                // A new grid adapter and layout manager are created on every bind of a row that
                // has images.
                PhotoGridAdapter adapter = new PhotoGridAdapter(context, record.getImageUrl());
                holder.imagesList.setLayoutManager(new GridLayoutManager(context, 4));
                holder.imagesList.setAdapter(adapter);

            }
        }
    }

    // time is in seconds; a null time falls back to the current time
    private String formatTime(Long time, String format) {
        // The pattern given here is always replaced by applyPattern below, with format or, when
        // format is null, with this same pattern.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Long timestamp = (time == null ? System.currentTimeMillis() : time * 1000L);
        if (format == null) {
            sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
        } else {
            sdf.applyPattern(format);
        }

        return sdf.format(new Date(timestamp));
    }

    // estimates whether the text needs more than MAX_COLLAPSED_LINES rows
    private boolean isOverflowing(TextView textView, String text) {
        // Characters per row are the screen width less 10 dp on each side, divided by the
        // converted text size, and rows are the text length over that. For example, with a 1080 px
        // screen, 10 dp as 30 px and a size of 42, (1080 - 60) / 42 gives 24 per row. Then 130
        // characters make 5 rows with 10 left over and overflow, while 120 make exactly 5 and do
        // not.
        int textSize = ScreenUtils.convertTextSize(context, textView.getTextSize());
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int charCountPerRow = (screenWidth - DipUtils.dip2px(10)*2) / textSize;
        int totalRowCount = text.length() / charCountPerRow;
        int extraRowCount = text.length() % charCountPerRow;

        return (totalRowCount > MAX_COLLAPSED_LINES)
                || (totalRowCount == MAX_COLLAPSED_LINES && extraRowCount > 0);
    }

    /**
     * Holds the seven views of one record row, found once when the row is inflated.
     */
    static class RecordViewHolder extends RecyclerView.ViewHolder {

        TextView carNumberText;
        TextView categoryText;
        TextView contentText;
        TextView dateText;
        RecyclerView imagesList;
        LinearLayout itemLayout;
        TextView expandText;

        RecordViewHolder(View itemView) {
            super(itemView);
            contentText = (TextView) itemView.findViewById(R.id.fb_record_content_tv);
            carNumberText = (TextView) itemView.findViewById(R.id.fb_record_car_no_tv);
            categoryText = (TextView) itemView.findViewById(R.id.fb_record_category_tv);
            dateText = (TextView) itemView.findViewById(R.id.fb_record_date_tv);
            imagesList = (RecyclerView) itemView.findViewById(R.id.fb_record_imgs_rv);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.fb_record_item_ll);
            expandText = (TextView) itemView.findViewById(R.id.clfb_content_expandTv);
        }
    }

}
