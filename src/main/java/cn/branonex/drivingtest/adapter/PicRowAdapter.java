/*
 * Fills each row of an avatar picker with a title and up to fifteen images from an AvatarItem, and
 * hands the tapped picture back to the activity as its result. populateHolder casts the row's data
 * and holder and passes them to bindRow. bindRow shows one row group per three images and loads
 * each image through the shared ImageLoader with the adapter's DisplayImageOptions. It also sets a
 * click listener on every slot, then clears the slots past the item's image count. A click puts
 * the item's domain and the chosen relative path into the result Intent and finishes the activity.
 */
package cn.branonex.drivingtest.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.common.adapter.BaseHolderAdapter;
import cn.branonex.common.annotation.ItemLayout;
import cn.branonex.common.annotation.ItemViewId;
import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.dratetia.AvatarItem;
import cn.branonex.drivingtest.utils.ImageUrlHelper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 头像列表adapter
 *
 */
public class PicRowAdapter extends BaseHolderAdapter {

    /**
     * Built once in the constructor and used for every image load; recycle sets it to null.
     */
    private DisplayImageOptions imageOptions;
    /**
     * Receives the picked picture as its result and is finished on a click; recycle sets it to
     * null.
     */
    private Activity activity;

    /**
     * data must be an AvatarItem and holder a PicRowHolder, or the casts throw ClassCastException.
     */
    @Override
    public void populateHolder(int position, View convertView, ViewGroup parent, Object data, Object holder) {
        bindRow(position, convertView, parent, (AvatarItem) data, (PicRowHolder)holder);
    }

    public PicRowAdapter(Activity activity) {
        super(activity, PicRowHolder.class);
        this.activity = activity;
        // resetViewBeforeLoading empties an image view before a new load, so a reused slot does
        // not show the old picture while the new one downloads. cacheOnDisc keeps downloaded
        // images on disk.
        imageOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheOnDisc(true)
                .build();
    }

    /**
     * Sets the title, groups, images and listeners on each call, because the holder may come from
     * a row that showed another item.
     */
    public void bindRow(int position, View convertView, ViewGroup parent,final AvatarItem avatarItem, PicRowHolder holder) {
        holder.title.setText(avatarItem.getTitle());

        final List<String> imgs = avatarItem.getList();
        // A null list is treated like an empty one. In both cases all groups hide and the method
        // returns before loading, listening or clearing, so the slots keep what they held, hidden
        // with their groups.
        int size = imgs == null ? 0 : imgs.size();
        if (imgs == null || size == 0){
            holder.rowGroup1.setVisibility(View.GONE);
            holder.rowGroup2.setVisibility(View.GONE);
            holder.rowGroup3.setVisibility(View.GONE);
            holder.rowGroup4.setVisibility(View.GONE);
            holder.rowGroup5.setVisibility(View.GONE);
            return;
        }
        // Each group stands for three slots, so the number of visible groups is size divided by
        // three, rounded up: size 7 shows groups 1 to 3. Sizes above 15 reach the last branch and
        // show the same five groups as 13 to 15.
        if (size <= 3){
            holder.rowGroup1.setVisibility(View.VISIBLE);
            holder.rowGroup2.setVisibility(View.GONE);
            holder.rowGroup3.setVisibility(View.GONE);
            holder.rowGroup4.setVisibility(View.GONE);
            holder.rowGroup5.setVisibility(View.GONE);
        }else if (size > 3 && size <= 6){
            holder.rowGroup1.setVisibility(View.VISIBLE);
            holder.rowGroup2.setVisibility(View.VISIBLE);
            holder.rowGroup3.setVisibility(View.GONE);
            holder.rowGroup4.setVisibility(View.GONE);
            holder.rowGroup5.setVisibility(View.GONE);
        }else if (size > 6 && size <= 9){
            holder.rowGroup1.setVisibility(View.VISIBLE);
            holder.rowGroup2.setVisibility(View.VISIBLE);
            holder.rowGroup3.setVisibility(View.VISIBLE);
            holder.rowGroup4.setVisibility(View.GONE);
            holder.rowGroup5.setVisibility(View.GONE);
        }else if (size > 9 && size <= 12){
            holder.rowGroup1.setVisibility(View.VISIBLE);
            holder.rowGroup2.setVisibility(View.VISIBLE);
            holder.rowGroup3.setVisibility(View.VISIBLE);
            holder.rowGroup4.setVisibility(View.VISIBLE);
            holder.rowGroup5.setVisibility(View.GONE);
        }else if (size > 12 && size <= 15){
            holder.rowGroup1.setVisibility(View.VISIBLE);
            holder.rowGroup2.setVisibility(View.VISIBLE);
            holder.rowGroup3.setVisibility(View.VISIBLE);
            holder.rowGroup4.setVisibility(View.VISIBLE);
            holder.rowGroup5.setVisibility(View.VISIBLE);
        }else {
            holder.rowGroup1.setVisibility(View.VISIBLE);
            holder.rowGroup2.setVisibility(View.VISIBLE);
            holder.rowGroup3.setVisibility(View.VISIBLE);
            holder.rowGroup4.setVisibility(View.VISIBLE);
            holder.rowGroup5.setVisibility(View.VISIBLE);
        }
        // Image slots past size are not loaded here; they are cleared at the end of this method so a
        // reused row does not keep pictures from an earlier item in those slots.
        for (int i = 0; i< size;i++){
            // The URL joins the item's domain to the relative path and passes the result through
            // appendSizeSuffix with 4. Indexes past 14 match no branch, so only the first fifteen
            // images are loaded.
            String url = ImageUrlHelper.appendSizeSuffix(4, avatarItem.getDomain() + imgs.get(i));
            if (i == 0){
                ImageLoader.getInstance().displayImage(url, holder.pic1, imageOptions);
            }else if (i == 1){
                ImageLoader.getInstance().displayImage(url, holder.pic2, imageOptions);
            }else if (i == 2){
                ImageLoader.getInstance().displayImage(url, holder.pic3, imageOptions);
            }else if (i== 3){
                ImageLoader.getInstance().displayImage(url, holder.pic4, imageOptions);
            }else if (i == 4){
                ImageLoader.getInstance().displayImage(url, holder.pic5, imageOptions);
            }else if (i==5){
                ImageLoader.getInstance().displayImage(url, holder.pic6, imageOptions);
            }else if (i == 6){
                ImageLoader.getInstance().displayImage(url, holder.pic7, imageOptions);
            }else if (i== 7){
                ImageLoader.getInstance().displayImage(url, holder.pic8, imageOptions);
            }else if (i ==8){
                ImageLoader.getInstance().displayImage(url, holder.pic9, imageOptions);
            }else if (i == 9){
                ImageLoader.getInstance().displayImage(url, holder.pic10, imageOptions);
            }else if (i == 10){
                ImageLoader.getInstance().displayImage(url, holder.pic11, imageOptions);
            }else if (i== 11){
                ImageLoader.getInstance().displayImage(url, holder.pic12, imageOptions);
            }else if (i ==12){
                ImageLoader.getInstance().displayImage(url, holder.pic13, imageOptions);
            }else if (i == 13){
                ImageLoader.getInstance().displayImage(url, holder.pic14, imageOptions);
            }else if (i == 14){
                ImageLoader.getInstance().displayImage(url, holder.pic15, imageOptions);
            }
        }

        // Listeners are set on all fifteen views whatever the size, and those on slots beyond size
        // are removed at the end, so each remaining click reads imgs at a fixed index within it.
        holder.pic1.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result carries the domain and the relative path separately, not the sized
                // URL loaded into the slot. The calling activity gets it with RESULT_OK in
                // onActivityResult.
                Intent intent = new Intent();
                intent.putExtra("domain",avatarItem.getDomain());
                // The listener captures imgs and reads it at click time. Index 0 exists here
                // because this listener is kept only when size is at least 1.
                intent.putExtra("pic",imgs.get(0));
                activity.setResult(Activity.RESULT_OK, intent);
                // Finishing right after setResult makes one tap end the selection.
                activity.finish();
            }
        });
        // Same as pic1 but reads index 1. Each following listener adds one to the index, up to 14
        // for pic15.
        holder.pic2.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("domain",avatarItem.getDomain());
                intent.putExtra("pic",imgs.get(1));
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
        holder.pic3.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("domain",avatarItem.getDomain());
                intent.putExtra("pic",imgs.get(2));
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
        holder.pic4.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("domain",avatarItem.getDomain());
                intent.putExtra("pic",imgs.get(3));
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
        holder.pic5.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("domain",avatarItem.getDomain());
                intent.putExtra("pic",imgs.get(4));
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
        holder.pic6.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("domain",avatarItem.getDomain());
                intent.putExtra("pic",imgs.get(5));
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
        holder.pic7.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("domain",avatarItem.getDomain());
                intent.putExtra("pic",imgs.get(6));
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
        holder.pic8.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("domain",avatarItem.getDomain());
                intent.putExtra("pic",imgs.get(7));
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
        holder.pic9.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("domain",avatarItem.getDomain());
                intent.putExtra("pic",imgs.get(8));
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
        holder.pic10.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("domain",avatarItem.getDomain());
                intent.putExtra("pic",imgs.get(9));
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
        holder.pic11.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("domain",avatarItem.getDomain());
                intent.putExtra("pic",imgs.get(10));
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
        holder.pic12.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("domain",avatarItem.getDomain());
                intent.putExtra("pic",imgs.get(11));
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
        holder.pic13.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("domain",avatarItem.getDomain());
                intent.putExtra("pic",imgs.get(12));
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
        holder.pic14.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("domain",avatarItem.getDomain());
                intent.putExtra("pic",imgs.get(13));
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
        // Index 14 is the last that can be picked. With more than fifteen paths, the extra ones
        // get no slot and cannot be chosen.
        holder.pic15.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("domain",avatarItem.getDomain());
                intent.putExtra("pic",imgs.get(14));
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
        // Same order as the load loop, so pics[i] is the view that image i was sent to.
        ImageView[] pics = {holder.pic1, holder.pic2, holder.pic3, holder.pic4, holder.pic5,
                holder.pic6, holder.pic7, holder.pic8, holder.pic9, holder.pic10,
                holder.pic11, holder.pic12, holder.pic13, holder.pic14, holder.pic15};
        // Example: size 4 runs i from 4 to 14 and clears pic5 to pic15, while size 15 or more
        // skips the loop. cancelDisplayTask runs first so a load still pending from the row's
        // earlier item cannot set an image after the slot is cleared.
        for (int i = size; i < pics.length; i++){
            ImageLoader.getInstance().cancelDisplayTask(pics[i]);
            pics[i].setImageDrawable(null);
            pics[i].setOnClickListener(null);
        }
    }

    @ItemLayout(value = R.layout.row_default_avatar)
    public static class PicRowHolder {

        @ItemViewId(value = R.id.row_title)
        TextView title;

        @ItemViewId(value = R.id.row_group_1)
        View rowGroup1;

        @ItemViewId(value = R.id.row_group_2)
        View rowGroup2;

        @ItemViewId(value = R.id.row_group_3)
        View rowGroup3;

        @ItemViewId(value = R.id.row_group_4)
        View rowGroup4;

        @ItemViewId(value = R.id.row_group_5)
        View rowGroup5;

        /**
         * pic1 to pic15 match indexes 0 to 14 of the item's image list.
         */
        @ItemViewId(value = R.id.row_01)
        ImageView pic1;
        @ItemViewId(value = R.id.row_02)
        ImageView pic2;
        @ItemViewId(value = R.id.row_03)
        ImageView pic3;
        @ItemViewId(value = R.id.row_04)
        ImageView pic4;
        @ItemViewId(value = R.id.row_05)
        ImageView pic5;
        @ItemViewId(value = R.id.row_06)
        ImageView pic6;
        @ItemViewId(value = R.id.row_07)
        ImageView pic7;
        @ItemViewId(value = R.id.row_08)
        ImageView pic8;
        @ItemViewId(value = R.id.row_09)
        ImageView pic9;
        @ItemViewId(value = R.id.row_10)
        ImageView pic10;
        @ItemViewId(value = R.id.row_11)
        ImageView pic11;
        @ItemViewId(value = R.id.row_12)
        ImageView pic12;
        @ItemViewId(value = R.id.row_13)
        ImageView pic13;
        @ItemViewId(value = R.id.row_14)
        ImageView pic14;
        @ItemViewId(value = R.id.row_15)
        ImageView pic15;
    }

    /**
     * Drops the image options, the items via the base adapter's clear(), and the activity
     * reference. Call it only when no more rows will be bound or clicked, since bindRow and the
     * click listeners use both fields.
     */
    public void recycle(){
        imageOptions = null;
        clear();
        activity = null;
    }

}
