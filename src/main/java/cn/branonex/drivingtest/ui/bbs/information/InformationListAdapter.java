/*
 * Feeds a list view with information rows and at most one advert row. Items are appended through
 * addItems, getCount adds one slot for the advert only when there are items, and getInformation
 * maps list positions back to item indices around that slot. getView gets a recycled or newly
 * inflated row through obtainView, then binds either the advert or an item. Both paths size their
 * images from imageWidth, computed once in the constructor. Clicking an item marks it read, raises
 * its view count and redraws the list before opening the detail screen.
 */
package cn.branonex.drivingtest.ui.bbs.information;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.Information;
import cn.branonex.drivingtest.model.advert.AdvertModel;
import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.ui.bbs.InformationDetailActivity;
import cn.branonex.drivingtest.ui.bbs.forum.helper.ForumImageHelper;
import cn.branonex.drivingtest.ui.bbs.widget.MutilTextViewContainer;
import cn.branonex.drivingtest.utils.DensityUtils;
import cn.branonex.drivingtest.utils.DrivingFormatter;
import cn.branonex.drivingtest.utils.DataCache;
import cn.branonex.drivingtest.utils.ImageOptions;
import cn.branonex.drivingtest.utils.ImageUrlHelper;
import cn.branonex.drivingtest.utils.ValueUtils;
import cn.branonex.drivingtest.widget.CustonGifImageView;
import cn.branonex.drivingtest.widget.dialog.LoadingTipsDialog;
import cn.branonex.drivingtest.widget.text.ForumTextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class InformationListAdapter extends BaseAdapter {

    private List<Information> items;
    protected Context context;

    /**
     * Height-to-width ratio for item thumbnails, applied in loadImage.
     */
    private float gridImageRatio   = 500 / 750f;
    /**
     * Height-to-width ratio for the advert image; bindAdvert applies it after loadImage, so it
     * replaces the grid ratio on that view.
     */
    private float adImageRatio   = 106/140f;
    private float imageWidth;
    private LoadingTipsDialog loadingDialog;
    private AdvertModel advert;


    public InformationListAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Three thumbnails share the screen width after 46dp of margins and gaps. For example, on
        // a 1080px screen where 46dp is 138px, each image is (1080 - 138) / 3 = 314px wide.
        imageWidth = (screenWidth - DensityUtils.dpToPx(context, 46f))/3f;
        this.loadingDialog = new LoadingTipsDialog(context);
    }

    public void setAdvert(AdvertModel model) {
        this.advert = model;
    }

    @Override
    public int getCount() {
        // An empty item list yields zero rows even when an advert is set, so an advert is never
        // shown alone.
        return items.size() > 0 ? (items.size() + (advert == null ? 0 : 1)) : 0;
    }


    @Override
    public Object getItem(int position) {
        return getInformation(position);
    }

    public Information getInformation (int position) {
        // The count check is true only when an advert is set and there are items, because only
        // then does getCount add the extra slot.
        if(advert != null && (getCount() > items.size())) {
            // if greater than 4, advert at index 4;
            // otherwise advert at last index;
            if (getCount() > 4) {
                // With 6 items and an advert the count is 7: position 4 is the advert and returns
                // null, position 5 returns item 4 and position 6 returns item 5. With 4 or fewer
                // rows, the advert is the last row and earlier positions map straight to items.
                if (position == 4) {
                    return null;
                } else if (position > 4) {
                    position--;
                }
            }
            return items.get(position);
        }
        return items.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Pair<View, ViewHolder> pair = obtainView(position, convertView, parent);
        ViewHolder holder = pair.second;
        if(advert != null) {
            // Uses the same placement rule as getInformation: index 4 when there are more than 4
            // rows, otherwise the last row.
            if(getCount() > 4 && position == 4) {
                bindAdvert(holder,advert);
            } else if(getCount() <= 4 && position == getCount() -1) {
                bindAdvert(holder,advert);
            } else {
                bindInformation(position,holder,getInformation(position));
            }
        } else {
            bindInformation(position,holder,getInformation(position));
        }

        return pair.first;
    }

    private void bindAdvert(ViewHolder holder,final AdvertModel information) {
        // The advert name is preferred as the title, falling back to its text; if both are empty
        // the title view is hidden.
        String title = information.getName();
        if (TextUtils.isEmpty(title)) {
            title = information.getText();
        }
        if (!TextUtils.isEmpty(title)) {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(title);
        } else {
            holder.titleView.setVisibility(View.GONE);
        }

        holder.timeView.setText("推广");


        // An advert with an image uses only the single large image view, and the title keeps at
        // least two lines beside it.
        if(!TextUtils.isEmpty(information.getImgURL())) {
            holder.titleView.setMinLines(2);
            holder.imageContainer.setVisibility(View.GONE);
            holder.imageFour.setVisibility(View.VISIBLE);

            loadImage(holder, information.getImgURL(), holder.imageFour);

        } else {
            holder.titleView.setMinLines(1);

            holder.imageContainer.setVisibility(View.GONE);
            holder.imageFour.setVisibility(View.GONE);
        }
        // For example, with imageWidth 314px the advert image is 314 * 106 / 140 = 237px high,
        // against 209px for an item thumbnail.
        float height = imageWidth * adImageRatio;

        ViewGroup.LayoutParams params = holder.imageFour.getLayoutParams();
        params.width  = (int)imageWidth;
        params.height = (int)(height);
        holder.imageFour.setLayoutParams(params);

        // Item rows show these counters and reused rows may still have them visible, so an advert
        // row must hide them.
        holder.zanView.setVisibility(View.GONE);
        holder.replyView.setVisibility(View.GONE);
        holder.cityView.setVisibility(View.GONE);
        DataCache.getInstance().preload(information.getRealShowURLs());

        // The listener is replaced on each bind so a reused row never opens the page of an earlier
        // advert.
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(information != null) {
                    Intent intent = new Intent(v.getContext(), WebActivity.class);
                    intent.putExtra("url",information.getOpenURL());
                    v.getContext().startActivity(intent);
                }
            }
        });
    }

    public void bindInformation(int position, ViewHolder holder, final Information information) {
        // Visibility is set on every bind because convert views are reused and may have been
        // hidden before.
        if (information == null) {
            holder.rowView.setVisibility(View.GONE);
        } else {
            holder.rowView.setVisibility(View.VISIBLE);
        }

        bindTitle(information, holder);

        holder.timeView.setText(ValueUtils.emptyIfNull(information.getSrc_name()));

        // 图片显示
        if (information.getImgs() != null && information.getImgs().size() != 0) {
            holder.titleView.setMinLines(1);

            if ( information.getImgs().size() >= 3) {
                holder.imageContainer.setVisibility(View.VISIBLE);
                holder.imageFour.setVisibility(View.GONE);
                for (int i = 0; i < 3; i++) {
                    // Relies on the strip's first three children being CustonGifImageView
                    // instances.
                    loadImage(holder, information.getImgs().get(i), (CustonGifImageView) holder.imageContainer.getChildAt(i));
                }
            } else {
                holder.titleView.setMinLines(2);
                holder.imageContainer.setVisibility(View.GONE);
                holder.imageFour.setVisibility(View.VISIBLE);

                loadImage(holder, information.getImgs().get(0), holder.imageFour);
            }
        } else {
            holder.titleView.setMinLines(1);
            // 没有图片
            holder.imageContainer.setVisibility(View.GONE);
            holder.imageFour.setVisibility(View.GONE);
        }

        // 点击量
        if (!TextUtils.isEmpty(information.getView_count())) {
            holder.zanView.setText(information.getView_count());
        } else if (information.getTopic() != null && !TextUtils.isEmpty(information.getTopic().getPv())) {
            holder.zanView.setText(information.getTopic().getPv());
        } else {
            holder.zanView.setText("0");
        }

        holder.zanView.setVisibility(View.VISIBLE);
        holder.zanView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.generic_views_icon, 0, 0, 0);
        holder.zanView.setCompoundDrawablePadding(DensityUtils.dpToPx(context, 5));


        // 回复量
        int replyNum = 0;
        if(information != null && information.getTopic() != null && !TextUtils.isEmpty(information.getTopic().getPosts())) {
            // A post count that fails to parse falls back to 0 before being formatted for display.
            replyNum = ValueUtils.parseIntOr(information.getTopic().getPosts(), 0);
        }
        holder.replyView.setVisibility(View.VISIBLE);
        holder.replyView.setText(DrivingFormatter.formatCount(replyNum));
        holder.replyView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.generic_reply_icon, 0, 0, 0);
        holder.replyView.setCompoundDrawablePadding(DensityUtils.dpToPx(context, 5));


        holder.cityView.setVisibility(View.GONE);

        holder.cityView.setVisibility(View.GONE);
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(information != null) {
                    // 显示为已读
                    try {
                        // The read flag is saved and the title greyed before the count is bumped.
                        // If a count string is not a number, parseInt throws, the rest of this
                        // block is skipped and the list is not redrawn, but the detail screen
                        // still opens.
                        information.setRead(true);
                        CustomApplication.getInstance().getAuxManager().saveInformation(information);
                        holder.titleView.setTextColor(Color.parseColor("#999999"));
                        if(information != null) {
                            String info_view = information.getView_count();
                            if(!TextUtils.isEmpty(info_view)) {
                                int pv = Integer.parseInt(info_view);
                                // Stores the count back as a string: "41" becomes "42".
                                information.setView_count(pv + 1 + "");
                            } else if( information.getTopic() != null && !TextUtils.isEmpty(information.getTopic().getPv()) ) {
                                int pv = Integer.parseInt(information.getTopic().getPv());
                                information.getTopic().setPv((pv + 1) + "");
                            }
                        }
                        // Rebinds the visible rows so the new count and read colour appear.
                        notifyDataSetChanged();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    InformationDetailActivity.start(context, information.getInfo_tid(), null);
                }
            }
        });
    }


    private Pair<View, ViewHolder> obtainView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and looks up the child views only once per row; reused rows get their holder
        // back from the view tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.information_detail_row_list_item_new, parent, false);
            if (convertView != null) {
                holder.rowView = convertView.findViewById(R.id.row_tem);
                holder.titleView = (ForumTextView) convertView.findViewById(R.id.title);
                holder.imageContainer = (LinearLayout) convertView.findViewById(R.id.horizon_img_container);
                holder.replyView = (TextView) convertView.findViewById(R.id.information_reply_tv);
                holder.timeView = (TextView) convertView.findViewById(R.id.information_time_tv);
                holder.cityView = (TextView) convertView.findViewById(R.id.information_city_tv);
                holder.zanView  = (TextView) convertView.findViewById(R.id.information_zan_tv);
                holder.bottomLine = convertView.findViewById(R.id.bottom_line);

                holder.imageOne = (CustonGifImageView) convertView.findViewById(R.id.img_one);
                holder.imageTwo = (CustonGifImageView) convertView.findViewById(R.id.img_two);
                holder.imageThree = (CustonGifImageView) convertView.findViewById(R.id.img_three);
                holder.imageFour = (CustonGifImageView) convertView.findViewById(R.id.img_four);

                holder.firstSpace = convertView.findViewById(R.id.first_space);
                holder.rootView = convertView.findViewById(R.id.row_root_view);

                convertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        return new Pair<>(convertView, holder);
    }

    public static class ViewHolder {

        public View   rowView;

        public ForumTextView titleView;

        public TextView subtitleView;

        public MutilTextViewContainer tagContainer;

        public LinearLayout imageContainer;

        public CustonGifImageView imageOne, imageTwo, imageThree, imageFour;

        public TextView replyView;

        public TextView timeView;

        public TextView cityView;

        public TextView zanView;

        public View firstSpace;

        public View bottomLine;

        public View rootView;

    }

    /**
     * The title falls back from the item title to the topic title, then to the topic content. The
     * colour is set on every bind so a reused row does not keep the grey of a read item.
     */
    private void bindTitle(Information info, ViewHolder holder) {
        if (info != null) {
            String finalTitle =  info.getTitle();
            if(info.getTopic() != null) {
                if(TextUtils.isEmpty(finalTitle)) {
                    finalTitle = info.getTopic().getTitle();
                }
                if(TextUtils.isEmpty(finalTitle)) {
                    finalTitle = info.getTopic().getContent();
                }
            }

            if (!TextUtils.isEmpty(finalTitle)) {
                holder.titleView.setVisibility(View.VISIBLE);
                holder.titleView.setText(finalTitle);
            } else {
                holder.titleView.setVisibility(View.GONE);
            }

            holder.titleView.setTextColor(info.isRead() ? Color.parseColor("#999999") : Color.parseColor("#444444"));
        }
    }

    /**
     * Reads width and height from the last two underscore-separated parts of the name before the
     * final dot. For example, "pic_640_480.jpg" gives {640, 480}; an empty URL or fewer than three
     * parts gives {0, 0}.
     */
    public int[] parseImageSize(String url) {
        int[] size = new int[2];
        if(!TextUtils.isEmpty(url)) {
            String temp = url.substring(0, url.lastIndexOf("."));
            String retArr[] = temp.split("_");
            if(retArr.length >= 3) {
                // width
                size[0] = ValueUtils.parseIntSafe(retArr[retArr.length - 2]);

                // height
                size[1] = ValueUtils.parseIntSafe(retArr[retArr.length - 1]);
            }
        }
        return size;
    }

    public void loadImage(ViewHolder holder, String imgUrl, CustonGifImageView imageView) {
        float imageH = imageWidth * gridImageRatio;
        // The URL is passed through ImageUrlHelper together with the display width before loading,
        // and that changed URL is the one the GIF check below tests.
        String url = ImageUrlHelper.appendWifiSuffix(context, imgUrl, (int)imageWidth);
        ViewGroup.LayoutParams layout = imageView.getLayoutParams();
        layout.width = (int)imageWidth;
        layout.height = (int)(imageH);

        imageView.setLayoutParams(layout);

        // The GIF flag is set both ways because the image view may be reused from a row that
        // showed the other kind.
        if(ForumImageHelper.isGifUrl(url)) {
            imageView.setShowGif(true);
        } else {
            imageView.setShowGif(false);
        }
        ImageLoader.getInstance().displayImage(url, imageView, ImageOptions.getColorOptions());
    }

    /**
     * Neither clear nor addItems redraws the list; the caller has to call notifyDataSetChanged
     * afterwards.
     */
    public void clear() {
        if(items != null){
            items.clear();
        }
    }

    public void addItems(List<Information> datas){
        // A null or empty list is ignored, so the current items stay as they are.
        if(datas != null && datas.size() != 0){
            items.addAll(datas);
        }
    }

    /**
     * Returns the adapter's own list, so changes made through it affect what the adapter shows.
     */
    public List<Information> getItems() {
        return items;
    }

}
