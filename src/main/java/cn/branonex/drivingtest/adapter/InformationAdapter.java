/*
 * Feeds a RecyclerView with a mixed list of information posts and ad slots, with an optional
 * banner row at the top and an optional load-more footer at the bottom. getItemCount and getItem
 * map view positions onto the infos list, shifting by one when headerItems is set. getItemViewType
 * picks a layout from each item's fields, onCreateViewHolder inflates it, and onBindViewHolder
 * dispatches to a bind method by holder class. Post rows share bindInfo, which fills the title,
 * source and counts, and on a tap marks the post read through InformationDao before opening it.
 * Host callbacks arrive through the InfoClickListener given to setClickListener.
 */
package cn.branonex.drivingtest.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.database.InformationDao;
import cn.branonex.drivingtest.model.HomeBanner;
import cn.branonex.drivingtest.model.Information;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.model.forum.ImageSize;
import cn.branonex.drivingtest.ui.bbs.InformationDetailActivity;
import cn.branonex.drivingtest.ui.bbs.forum.helper.ForumImageHelper;
import cn.branonex.drivingtest.utils.AdUtils;
import cn.branonex.drivingtest.utils.ClockUtils;
import cn.branonex.drivingtest.utils.AppWebUrlUtils;
import cn.branonex.drivingtest.utils.DensityUtils;
import cn.branonex.drivingtest.utils.DrivingFormatter;
import cn.branonex.drivingtest.utils.ImageUrlHelper;
import cn.branonex.drivingtest.utils.TextHelper;
import cn.branonex.drivingtest.utils.ValueUtils;
import cn.branonex.drivingtest.widget.CustonGifImageView;
import cn.branonex.drivingtest.widget.newvideo.LoadMoreFooterView;
import cn.branonex.drivingtest.widget.newvideo.PersonHeadImageView;
import cn.branonex.drivingtest.widget.newvideo.VideoPlayerHelper;

import com.dratetia.libraries.clui.image.roundimg.CustomGifImageView;
import com.dratetia.libraries.clui.text.RichTextView;
import com.dratetia.support.clad.model.ClMsg;
import com.dratetia.support.clad.view.AdCustomView;
import com.dratetia.support.clad.view.AdImgWrapperView;
import com.dratetia.support.climageloader.ImageConfig;
import com.dratetia.support.climageloader.ImageLoader;
import com.dratetia.support.clonlineconfig.OnlineParams;
import com.dratetia.support.clutils.utils.DipUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.viewpagerindicator.InfiniteIconPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资讯列表 adapter
 */
public class InformationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType. TYPE_AD is also compared with
     * Information.viewType to mark an ad slot, and TYPE_HEADER, despite its name, is the type of
     * the load-more footer at the last position.
     */
    private static final int TYPE_DEFAULT = 1;
    private static final int TYPE_PAGER = 2;
    private static final int TYPE_RIGHT_IMAGE = 3;
    private static final int TYPE_THREE_IMAGES = 4;
    private static final int TYPE_TOPIC_IMAGES = 5;
    private static final int TYPE_TEXT = 6;
    private static final int TYPE_SMALL_VIDEO = 8;
    private static final int TYPE_BIG_VIDEO = 9;
    public static final int TYPE_AD = 10;
    public static final int TYPE_HEADER = 0;
    /**
     * Divisor for itemWidth, so thumbnails are sized as if three fit across the screen.
     */
    final int spanCount = 3;
    // data
    private Activity context;
    /**
     * Backing list for every row below the banner; elements are cast to Information, except that
     * an ArrayList element gets TYPE_PAGER. Its indexes are one less than view positions when a
     * banner is set.
     */
    private List<Object> infos;
    /**
     * Banner data; when non-null it takes view position 0 and shifts every infos index down by
     * one. In this class only setHeaderItems assigns it, and never to null or an empty list.
     */
    List<HomeBanner> headerItems;
    /**
     * Stores read status when a post is tapped, see bindInfo.
     */
    InformationDao dbHelper;

    /**
     * The footer view passed to setFooterView, which onCreateViewHolder wraps in a
     * BannerHeaderViewHolder for TYPE_HEADER.
     */
    private LoadMoreFooterView headerView;
    /**
     * When true, getItemCount adds one slot at the end and getItemViewType returns TYPE_HEADER for
     * it.
     */
    private boolean hasFooter = false;
    /**
     * Thumbnail width in pixels shared by small-video and image rows, computed once in the
     * constructor.
     */
    private float itemWidth;
    /**
     * Author data keyed by uid, merged in by setUserInfos and read by bindInfo for non-official
     * posts.
     */
    private Map<String, UserInfo> userInfos = new HashMap<String, UserInfo>();
    private InfoClickListener clickListener;
    /**
     * bindInfo shows the more button only on the row whose tid equals this value.
     */
    private String tid;
    /**
     * Universal Image Loader options: the same light grey fills the view while loading, for an
     * empty URI and on failure. Bitmaps are cached in memory and on disk and decoded as RGB_565,
     * two bytes per pixel with no alpha.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(new ColorDrawable(0xffe9e9e9))
            .showImageForEmptyUri(new ColorDrawable(0xffe9e9e9))
            .showImageOnFail(new ColorDrawable(0xffe9e9e9))
            .cacheOnDisk(true)
            .cacheInMemory(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setClickListener(InfoClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Host callback whose hooks default to doing nothing, so subclasses override only what they
     * need. The same instance is registered as the plain click listener of the more button and of
     * the big-video image, and onClick routes those two by view id.
     */
    public abstract static class InfoClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.main_info_last:
                    onLastClick(v);
                    break;
                // The big-video image click passes null as the first argument; the play icon in
                // bindBigVideo calls the hook directly with its own view and the image.
                case R.id.main_info_video_img:
                    onVideoClick(null, v);
                default:
                    break;
            }
        }

        /**
         * Reached through onClick when the view id is main_info_last, the more button.
         */
        public void onLastClick(View view) {
        }

        /**
         * clickedView is the big-video image, whose tag holds the adapter position set in
         * bindBigVideo.
         */
        public void onVideoClick(View view, View clickedView) {
        }

        /**
         * Called from bindInfo only for type 1 posts shown as big video; without a listener the
         * adapter opens the detail screen itself.
         */
        public void onItemClick(View view, int position) {
        }

        /**
         * Called with the item's tid just before the detail screen opens for type 1 posts that are
         * not big video.
         */
        public void onTopicClick(String tid) {
        }
    }

    /**
     * Null or empty lists are ignored, so an existing banner stays. A non-empty list adds a row at
     * position 0 and shifts every other row, which is why the whole data set is reported as
     * changed.
     */
    public void setHeaderItems(List<HomeBanner> headerItems) {
        if (headerItems == null || headerItems.size() <= 0) return;
        this.headerItems = headerItems;
        notifyDataSetChanged();
    }

    /**
     * itemWidth is the screen width minus 46dp, split three ways; for example, 1080 px at density
     * 3 gives (1080 - 138) / 3 = 314 px.
     */
    public InformationAdapter(Activity context) {
        this.context = context;
        this.infos = new ArrayList<>();
        this.dbHelper = new InformationDao(context);
        itemWidth = (DensityUtils.getScreenWidth(context) - DipUtils.dip2px(46)) / (float) spanCount;
    }

    /**
     * Maps each view type to its layout and holder. TYPE_HEADER inflates nothing and wraps
     * headerView, so setFooterView must have run before a footer row is shown. Layouts inflated
     * with a null parent don't get their root's XML layout params; the two video layouts pass the
     * parent with attach false so theirs apply. Unknown types fall back to the plain default
     * layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        switch (viewType) {
            case TYPE_AD:
                view = LayoutInflater.from(context).inflate(R.layout.zx_ad_item, null);
                viewHolder = new AdViewHolder(view);
                break;
            case TYPE_HEADER:
                viewHolder = new BannerHeaderViewHolder(headerView);
                break;
            case TYPE_DEFAULT:
                view = View.inflate(context, R.layout.main_item_no_type, null);
                viewHolder = new DefaultViewHolder(view);
                break;
            case TYPE_PAGER:
                view = View.inflate(context, R.layout.main_info_item_one, null);
                viewHolder = new BannerPagerViewHolder(view);
                break;
            case TYPE_RIGHT_IMAGE:
                view = View.inflate(context, R.layout.main_info_item_two, null);
                viewHolder = new RightImageViewHolder(view);
                break;
            case TYPE_THREE_IMAGES:
                view = View.inflate(context, R.layout.main_info_item_three, null);
                viewHolder = new ThreeImagesViewHolder(view);
                break;
            case TYPE_TOPIC_IMAGES:
                view = View.inflate(context, R.layout.main_info_item_four, null);
                viewHolder = new TopicImagesViewHolder(view);
                break;
            case TYPE_TEXT:
                view = View.inflate(context, R.layout.main_info_item_five, null);
                viewHolder = new LastInfoViewHolder(view);
                break;
            case TYPE_SMALL_VIDEO:
                view = LayoutInflater.from(context).inflate(R.layout.main_info_item_small_video, parent, false);
                viewHolder = new SmallVideoViewHolder(view);
                break;
            case TYPE_BIG_VIDEO:
                view = LayoutInflater.from(context).inflate(R.layout.main_info_item_big_video, parent, false);
                viewHolder = new BigVideoViewHolder(view);
                break;
            default:
                view = View.inflate(context, R.layout.main_item_no_type, null);
                viewHolder = new DefaultViewHolder(view);
                break;
        }

        return viewHolder;
    }

    /**
     * Dispatches by holder class. Every post holder extends LastInfoViewHolder, so that check has
     * to come after its subclasses or they would be bound as plain text. Default and footer
     * holders have nothing to bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BannerPagerViewHolder) {
            bindBanner((BannerPagerViewHolder) holder, position);
        } else if (holder instanceof RightImageViewHolder) {
            bindRightImage((RightImageViewHolder) holder, position);
        } else if (holder instanceof ThreeImagesViewHolder) {
            bindThreeImages((ThreeImagesViewHolder) holder, position);
        } else if (holder instanceof TopicImagesViewHolder) {
            bindTopicImages((TopicImagesViewHolder) holder, position);
        } else if (holder instanceof SmallVideoViewHolder) {
            bindSmallVideo((SmallVideoViewHolder) holder, position);
        } else if (holder instanceof BigVideoViewHolder) {
            bindBigVideo((BigVideoViewHolder) holder, position);
        } else if (holder instanceof LastInfoViewHolder) {
            bindText((LastInfoViewHolder) holder, position);
        } else if (holder instanceof AdViewHolder) {
            bindAd((AdViewHolder) holder, position);
        }
    }

    /**
     * Ad slots load lazily. The first bind of a fresh slot requests an ad; the answer arrives in
     * fillData, which caches it on the item. Later binds render from that cache, and a slot with
     * no ad stays hidden.
     */
    private void bindAd(final AdViewHolder holder, int position) {
        final Information information = (Information) getItem(position);
        // A new listener that captures this item is set on every bind.
        holder.adView.setIds(information.getTid());
        holder.adView.setCustomViewListener(new AdCustomView.CustomViewListener() {
            @Override
            public void fillData(List<ClMsg> ads) {
                // A missing or empty answer hides both the row and the ad view.
                if (ads == null || ads.size() <= 0) {
                    holder.adRow.setVisibility(View.GONE);
                    holder.adView.setVisibility(View.GONE);
                    return;
                }
                ClMsg ad = ads.get(0);
                // Only an ad whose zone id, as a string, equals the item's tid is accepted; any
                // other is dropped without changing visibility.
                if (!TextUtils.equals(String.valueOf(ad.getZoneid()), information.getTid())) {
                    return;
                }
                // Caching the ad on the item lets later binds skip the request, see the branch
                // below.
                information.ad = ad;
                bindAdContent(holder, ad);
            }

            @Override
            public void prepareUI(AdCustomView customView) {
            }
        });
        // A fresh slot stays hidden until fillData delivers an ad.
        if (information.isAdNew == 1) {
            holder.adView.reqAd(information.getTid());
            holder.adRow.setVisibility(View.GONE);
            holder.adView.setVisibility(View.GONE);
            // The flag is cleared right after the request so that scrolling back to this slot
            // before the answer arrives does not request again.
            information.isAdNew = 0;
        } else if (information.ad != null) {
            bindAdContent(holder, information.ad);
        } else {
            holder.adRow.setVisibility(View.GONE);
            holder.adView.setVisibility(View.GONE);
        }
    }

    /**
     * Fills in the ad row and shows it; it is called both from fillData and from the cached path
     * in bindAd.
     */
    private void bindAdContent(final AdViewHolder holder, final ClMsg ad) {
        // Title fallback: the supplier's extra title, else an online config value keyed by a
        // string resource, else a default string resource.
        String name = ad.getSupplierAdvert() == null || TextUtils.isEmpty(ad.getSupplierAdvert().getExtraTitle()) ?
                OnlineParams.getInstance().getConfigParam(context.getString(R.string.online_ad_helper_name)) :
                ad.getSupplierAdvert().getExtraTitle();
        holder.adTitle.setText(ValueUtils.defaultIfEmpty(name, context.getString(R.string.ad_helper_default_name)));

        holder.adRow.setVisibility(View.VISIBLE);
        holder.adView.setVisibility(View.VISIBLE);

        // The click first reports the ad and then opens it.
        holder.adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.adView.clickAd(ad);
                holder.adView.openAd(ad);
            }
        });
        // AdUtils' tag is used when present, else the literal "广告".
        holder.adTag.setText(
                ValueUtils.defaultIfEmpty(
                        AdUtils.getAdTag(ad),
                        "广告"));
        holder.adWrapper.initSourceWithType(ad, 2);
        holder.adContent.setText(ValueUtils.emptyIfNull(ad.getName()));


        // The image is sized by ImageUrlHelper.getAvatarSize from the ad's own width and height.
        // Both branches set visibility because the holder is recycled between ads with and without
        // images.
        if (!TextUtils.isEmpty(ad.getImgURL())) {
            holder.singleImage.setVisibility(View.VISIBLE);
            ImageSize size = new ImageSize(ad.getImgWidth(), ad.getImgHeight());
            size = ImageUrlHelper.getAvatarSize(context, size);
            ViewGroup.LayoutParams params = holder.singleImage.getLayoutParams();
            params.width = size.width;
            params.height = size.height;
            holder.singleImage.setLayoutParams(params);

            ImageLoader.displayImage(holder.singleImage.getContext(), new ImageConfig.Builder()
                    .url(ad.getImgURL())
                    .into(holder.singleImage)
                    .placeholder(new ColorDrawable(0xffe9e9e9))
                    .build());
        } else {
            holder.singleImage.setVisibility(View.GONE);
        }
    }

    /**
     * The thumbnail is itemWidth wide at 16:9; with itemWidth 314 px that is 314 / 16 * 9 = 176.6,
     * truncated to 176 px. A missing image list passes a null URI, which imageOptions covers with
     * the empty-URI grey.
     */
    private void bindSmallVideo(SmallVideoViewHolder holder, final int position) {
        final Information information = (Information) getItem(position);
        bindInfo(information, holder, position);

        final float videoHeight = itemWidth / 16 * 9;
        ViewGroup.LayoutParams params = holder.thumbImage.getLayoutParams();
        params.width = (int) itemWidth;
        params.height = (int) videoHeight;
        holder.thumbImage.setLayoutParams(params);

        String image = null;
        if (information.getImgs() != null && !information.getImgs().isEmpty()) {
            image = information.getImgs().get(0);
        }
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(image, holder.thumbImage, imageOptions);

        // The divider's left indent depends on the next row. When that row is another right-image
        // or small-video row, the line starts past the thumbnail column (itemWidth + 25dp);
        // otherwise it starts 15dp from the edge. The last row skips this step.
        if (position + 1 < getItemCount()) {
            final int type = getItemViewType(position + 1);
            LinearLayout.LayoutParams lineParams = (LinearLayout.LayoutParams) holder.bottomLine.getLayoutParams();
            if (type == TYPE_RIGHT_IMAGE || type == TYPE_SMALL_VIDEO) {
                lineParams.leftMargin = (int) itemWidth + DipUtils.dip2px(25);
                holder.bottomLine.setLayoutParams(lineParams);
            } else {
                lineParams.leftMargin = DipUtils.dip2px(15);
                holder.bottomLine.setLayoutParams(lineParams);
            }
        }

        // The number ImageUrlHelper.parseHeight reads from the first video URL is passed to
        // ClockUtils.formatMillisClock. With no video the duration text is not touched.
        List<String> video = information.getVideo();
        if (video != null && !video.isEmpty()) {
            String url = video.get(0);
            int length = ImageUrlHelper.parseHeight(url);
            holder.durationText.setText(ClockUtils.formatMillisClock(length));
        }
    }

    /**
     * Big video rows span the screen width at 16:9; for example, 1080 px gives 1080 * 9 / 16 =
     * 607.5, truncated to 607 px high. The image is sized and loaded only when the item has
     * images.
     */
    private void bindBigVideo(final BigVideoViewHolder holder, final int position) {
        Information information = (Information) getItem(position);
        bindInfo(information, holder, position);

        String image = null;
        List<String> imageList = information.getImgs();
        if (imageList != null && !imageList.isEmpty()) {
            image = imageList.get(0);
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            float imageHeight = screenWidth * 9.0f / 16;

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.videoImage.getLayoutParams();
            params.height = (int) imageHeight;
            holder.videoImage.setLayoutParams(params);

            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(image, holder.videoImage, imageOptions);
        }

        // The tag carries the adapter position for InfoClickListener.onClick, which reaches
        // onVideoClick through this view's id. The play icon reports this same image view as the
        // clicked view.
        holder.videoImage.setTag(position);
        holder.videoImage.setOnClickListener(clickListener);
        holder.playIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onVideoClick(v, holder.videoImage);
                }
            }
        });
    }

    /**
     * Picks a type in priority order: footer slot, ArrayList element (banner pager), ad slot,
     * video content (content_type 1, small when show_type is 1, otherwise big), topic type "4",
     * then image count. No images gives text, one or two gives right-image, and three or more
     * gives three-images. For example, an ordinary post with 2 images gets TYPE_RIGHT_IMAGE, while
     * a type "4" post with 5 images still gets TYPE_TOPIC_IMAGES.
     */
    @Override
    public int getItemViewType(int position) {
        // 如果是底部list,
        if (position == getItemCount() - 1 && hasFooter) {
            // The footer slot is tested before getItem because it has no backing element in infos.
            return TYPE_HEADER;
        }
        Object item = getItem(position);
        if (item instanceof ArrayList) {
            return TYPE_PAGER;
        }

        Information info = (Information) item;

        if (info.viewType == TYPE_AD) {
            return TYPE_AD;
        }

        if (info.getContent_type() == 1) {
            if (info.getShow_type() == 1) {
                return TYPE_SMALL_VIDEO;
            } else {
                return TYPE_BIG_VIDEO;
            }
        }
        if (TextUtils.equals(info.getType(), "4")) {
            return TYPE_TOPIC_IMAGES;
        }

        int imageSize;

        if (info.getImgs() == null || info.getImgs().isEmpty()) {
            return TYPE_TEXT;
        } else if ((imageSize = info.getImgs().size()) > 0 && imageSize < 3) {

            return TYPE_RIGHT_IMAGE;
        } else if (imageSize > 2) {

            return TYPE_THREE_IMAGES;
        }

        return TYPE_DEFAULT;
    }

    /**
     * Counts the infos, plus one for the footer and one for the banner row. For example, 10 infos
     * with both gives 12: position 0 is the banner, 1 to 10 map to infos 0 to 9, and 11 is the
     * footer.
     */
    @Override
    public int getItemCount() {
        int i = infos.size();
        if (hasFooter) {
            i += 1;
        }
        if (headerItems != null) {
            i += 1;
        }

        return i;
    }

    /**
     * With a banner, position 0 returns headerItems itself and every other position reads index -
     * 1. Footer positions are not translated here and would read past the end of infos.
     */
    public Object getItem(int index) {
        if (headerItems != null) {
            if (index == 0) {
                return headerItems;
            } else {
                return getItemAt(index, index - 1);
            }
        }
        return getItemAt(index, index);
    }

    /**
     * Only innerPosition is used; List.get throws IndexOutOfBoundsException if it falls outside
     * infos.
     */
    public Object getItemAt(int viewPosition, int innerPosition) {
        return infos.get(innerPosition);
    }

    /**
     * Returns the backing list itself, so changes made through it affect the adapter directly.
     */
    public List<?> getItems() {
        return infos;
    }

    /**
     * This and the mutators below change infos only and send no notify call, so callers follow
     * them with the matching notify. Their indexes are infos indexes, one less than view positions
     * when a banner is set.
     */
    public void addAllAt(int index, List<?> newItems) {
        infos.addAll(index, newItems);
    }

    public void addAllItems(List<?> newItems) {
        infos.addAll(newItems);
    }

    public void insertItem(int index, Object item) {
        infos.add(index, item);
    }

    public void addItem(Object item) {
        infos.add(item);
    }

    public void clearItems() {
        infos.clear();
    }

    public boolean hasFooter() {
        return hasFooter;
    }

    /**
     * Only the first call takes effect: once hasFooter is true, later views are ignored, and
     * nothing in this class sets it back to false.
     */
    public void setFooterView(LoadMoreFooterView footerView) {
        if (!hasFooter) {
            hasFooter = true;
            headerView = footerView;
        }
    }

    /**
     * Banner height follows the first picture's aspect ratio, parsed from its URL and scaled to
     * the screen width. For example, a 750x300 picture on a 1080 px screen gives scale 1.44 and
     * height 432. A parsed width of 0 keeps the layout height to avoid dividing by zero.
     */
    private void bindBanner(BannerPagerViewHolder holder, int position) {
        List<HomeBanner> items = headerItems;
        if (items == null || items.size() <= 0) {
            holder.viewPager.setVisibility(View.GONE);
        } else {
            ImageSize size = ImageUrlHelper.parseSize(items.get(0).getPic());
            if (size.width != 0) {
                float scale = context.getResources().getDisplayMetrics().widthPixels * 1.0f / size.width;
                ViewGroup.LayoutParams params = holder.viewPager.getLayoutParams();
                params.height = (int) (size.height * scale);
                holder.viewPager.setLayoutParams(params);
            }
            holder.viewPager.setVisibility(View.VISIBLE);
            // A new pager adapter is built on every bind, and the indicator is attached only after
            // the pager has its adapter.
            BannerPagerAdapter pagerAdapter = new BannerPagerAdapter(context);
            pagerAdapter.setItems(items);
            holder.viewPager.setAdapter(pagerAdapter);
            holder.pageIndicator.setInterval(5);
            holder.pageIndicator.setViewPager(holder.viewPager);
            holder.pageIndicator.notifyDataSetChanged();
        }
    }

    /**
     * get(0) has an element here because getItemViewType gives this type only for one or two
     * images. The divider indent follows the same next-row rule as in bindSmallVideo.
     */
    private void bindRightImage(RightImageViewHolder holder, int position) {
        final Information information = (Information) getItem(position);
        bindInfo(information, holder, position);
        String image = information.getImgs().get(0);
        loadGifImage(image, holder.thumbImage);
        if (position + 1 < getItemCount()) {
            final int type = getItemViewType(position + 1);
            LinearLayout.LayoutParams lineParams = (LinearLayout.LayoutParams) holder.bottomLine.getLayoutParams();
            if (type == TYPE_RIGHT_IMAGE || type == TYPE_SMALL_VIDEO) {
                lineParams.leftMargin = (int) itemWidth + DipUtils.dip2px(25);
                holder.bottomLine.setLayoutParams(lineParams);
            } else {
                lineParams.leftMargin = DipUtils.dip2px(15);
                holder.bottomLine.setLayoutParams(lineParams);
            }
        }
    }

    /**
     * This type is chosen only for three or more images, so exactly three are loaded. The layout's
     * container must hold at least three CustonGifImageView children, in order.
     */
    private void bindThreeImages(ThreeImagesViewHolder holder, int position) {
        Information information = (Information) getItem(position);
        bindInfo(information, holder, position);
        for (int i = 0, size = Math.min(information.getImgs().size(), 3);
             i < size; i++) {
            CustonGifImageView imageView = (CustonGifImageView) holder.imageContainer.getChildAt(i);
            String image = information.getImgs().get(i);
            loadGifImage(image, imageView);
        }
    }

    /**
     * The container is rebuilt on each bind because the holder is recycled. Only a single image is
     * drawn; with no list, or any other count, the container is left empty.
     */
    private void bindTopicImages(TopicImagesViewHolder holder, int position) {
        Information information = (Information) getItem(position);
        bindInfo(information, holder, position);
        final List<String> images = information.getImgs();

        final float margin = DipUtils.dip2pxF(15);

        // 清除原有数据
        ViewGroup viewGroup = holder.imageContainer;
        viewGroup.removeAllViews();

        if (images == null) {
            return;
        }
        /* 单图 */
        if (images.size() == 1) {
            String image = images.get(0);
            ImageView imgView = new ImageView(context);
            ImageSize imageSize = ImageUrlHelper.parseSize(image);
            // 如果原始图片为0,不做处理
            if (imageSize.width != 0) {
                Resources r = context.getResources();
                int displayMetricsWidth = r.getDisplayMetrics().widthPixels;

                // The image spans the screen width minus 15dp on each side and keeps its aspect
                // ratio. For example, 1080 px at density 3 gives 1080 - 90 = 990 px wide, and a
                // 600x400 image gets ratio 1.65 and a height of 660.
                float width = displayMetricsWidth - margin * 2;
                float ratio = width * 1.0f / imageSize.width;
                float height = ratio * imageSize.height;

                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);

                params.width = (int) width;
                params.height = (int) height;

                params.gravity = Gravity.CENTER;
                params.leftMargin = (int) margin;
                params.rightMargin = (int) margin;
                imgView.setLayoutParams(params);
            }

            imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // When no width could be parsed, no params were set, and addView gives the view the
            // container's default layout params.
            viewGroup.addView(imgView);

            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(image, imgView, imageOptions);
        }
    }

    /**
     * Text-only rows need just the shared fields from bindInfo.
     */
    private void bindText(LastInfoViewHolder holder, int position) {
        Information information = (Information) getItem(position);
        bindInfo(information, holder, position);
    }

    /**
     * Sizes the view to itemWidth by two thirds of it, for example 314 by 209 px. URLs in the
     * app's own domain get a width-specific suffix from ImageUrlHelper first, so the GIF check
     * runs on the final URL.
     */
    private void loadGifImage(String url, CustonGifImageView imageView) {
        float itemHeight = 2f / 3 * itemWidth;
        if (AppWebUrlUtils.isInAppDomain(url)) {
            url = ImageUrlHelper.appendWifiSuffix(context, url, (int) itemWidth);
        }
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = (int) itemWidth;
        params.height = (int) itemHeight;
        imageView.setLayoutParams(params);

        // Both branches set the flag because the same view is recycled between GIF and still
        // images.
        if (ForumImageHelper.isGifUrl(url)) {
            imageView.setShowGif(true);
        } else {
            imageView.setShowGif(false);
        }

        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView, imageOptions);
    }

    /**
     * Applies the same itemWidth by two-thirds size as loadGifImage, without loading anything.
     */
    private void setImageSize(String url, ImageView imageView) {
        float itemHeight = 2f / 3 * itemWidth;
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = (int) itemWidth;
        params.height = (int) itemHeight;
        imageView.setLayoutParams(params);
    }

    /**
     * Shared binding for every post row, reached from each bind method whose holder extends
     * LastInfoViewHolder. The title falls back from the post title to the topic title to the topic
     * content, and is hidden if all three are empty. Read posts are grey #999999, unread ones
     * #444444.
     */
    private void bindInfo(final Information information, LastInfoViewHolder holder, final int position) {
        String titleContent = information.getTitle();
        if (information.getTopic() != null) {
            if (TextUtils.isEmpty(titleContent)) {
                titleContent = information.getTopic().getTitle();
            }
            if (TextUtils.isEmpty(titleContent)) {
                titleContent = information.getTopic().getContent();
            }
        }

        if (!TextUtils.isEmpty(titleContent)) {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(titleContent);
        } else {
            holder.title.setVisibility(View.GONE);
        }

        holder.title.setTextColor(information.isRead() ? Color.parseColor("#999999") :
                Color.parseColor("#444444"));

        String src_name = information.getSrc_name();
        holder.sourceText.setText(src_name == null ? "" : src_name);

        int viewCount = ValueUtils.parseIntOr(information.getView_count(), 0);
        holder.replyCountText.setText(DrivingFormatter.formatCount(viewCount));
        // The view count is shown as its raw string, or "0" when empty.
        holder.viewCountText.setText(TextUtils.isEmpty(information.getView_count()) ? "0" : information.getView_count());
        // The reply count comes from the topic's posts value; it is 0 without a topic or when the
        // value doesn't parse, and DrivingFormatter formats it.
        int replyCount = information.getTopic() == null ? 0 :
                ValueUtils.parseIntOr(information.getTopic().getPosts(), 0);
        holder.replyCountText.setText(DrivingFormatter.formatCount(replyCount));

        // 处理更多按钮是否显示
        holder.moreButton.setVisibility(position == 0 ? View.GONE :
                (TextUtils.isEmpty(tid) ? View.GONE :
                        (TextUtils.equals(tid, information.getTid()) ? View.VISIBLE : View.GONE)));
        // The more button is hidden at position 0 and shown only when tid is set and equals the
        // item's tid. Its click goes to InfoClickListener.onClick, which routes it to onLastClick
        // by id.
        holder.moreButton.setOnClickListener(clickListener);
        // The tap handler uses the position captured at bind time. Only type 1 posts navigate; for
        // other types a tap does nothing beyond the read marking below.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int type = TextHelper.parseIntOrZero(information.getType());
                // 看一遍没有读过／阅读数目+1
                if (!information.isRead()) {
                    // 阅读数目+1
                    try {
                        // An unread post gets its view count raised by one; a count that doesn't
                        // parse is left as it is, because the exception is swallowed.
                        Integer value = TextUtils.isEmpty(information.getView_count()) ? 0 :
                                Integer.parseInt(information.getView_count());
                        value = value + 1;
                        information.setView_count(String.valueOf(value));
                    } catch (Throwable e) {
                    }
                    // set read status and save it.
                    information.setRead(true);
                    dbHelper.saveReadStatus(information);
                    // Re-binding the row redraws it in the read color with the new count.
                    notifyItemChanged(position);
                }
                switch (type) {
                    case 1:
                        // 跳转
                        if (getItemViewType(position) == TYPE_BIG_VIDEO ||
                                getItemViewType(position) == TYPE_SMALL_VIDEO) {
                            // Video rows detach the player before the screen changes.
                            VideoPlayerHelper.onDetach(context);
                        }
                        // Big video goes to onItemClick, or straight to the detail screen when no
                        // listener is set, and returns. Other type 1 rows notify onTopicClick and
                        // then open the detail screen with info_tid.
                        if (getItemViewType(position) == TYPE_BIG_VIDEO) {
                            if (clickListener != null) {
                                clickListener.onItemClick(v, position);
                            } else {
                                InformationDetailActivity.start(v.getContext(),
                                        information.getInfo_tid(), null);
                            }
                            return;
                        }

                        if (clickListener != null && information != null) {
                            clickListener.onTopicClick(information.getTid());
                        }
                        InformationDetailActivity.start(v.getContext(), information.getInfo_tid(), null);

                        break;
                }
            }
        });
        // Only layouts that have a source icon reach this block. Defaults are reset first because
        // the holder is recycled: icon hidden, three-line title without ellipsis, grey source
        // text.
        if (holder.sourceIcon != null) {
            holder.sourceIcon.setVisibility(View.GONE);
            holder.title.setMaxLines(3);
            holder.title.setEllipsize(null);
            holder.sourceText.setTextColor(context.getResources().getColor(R.color.forum_999_black));

            // Non-official posts whose author is in userInfos show the avatar and the name
            // instead, with auth == 1 passed as a flag. The title is cut to two lines ending in an
            // ellipsis, and the source text is #999999 when read, #333333 otherwise.
            if (information.getOfficial() == 0) {
                UserInfo user = userInfos.get(information.getUid());
                if (user != null) {
                    holder.title.setMaxLines(2);
                    holder.title.setEllipsize(TextUtils.TruncateAt.END);
                    holder.sourceIcon.setVisibility(View.VISIBLE);
                    holder.sourceText.setText(user.getBeizName());
                    int color = information.isRead() ? Color.parseColor("#999999") :
                            Color.parseColor("#333333");
                    holder.sourceText.setTextColor(color);
                    holder.sourceIcon.loadImage(user.getAvatar(), user.getAuth() == 1);
                }
            }
        }
    }

    /**
     * Merges into the existing map, so earlier entries stay unless the same uid overwrites them;
     * null is ignored. No notify is sent, so only rows bound afterwards show the new authors.
     */
    public void setUserInfos(Map<String, UserInfo> userInfos) {
        if (userInfos != null) {
            this.userInfos.putAll(userInfos);
        }
    }

    static class DefaultViewHolder extends RecyclerView.ViewHolder {

        public DefaultViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for the footer slot (TYPE_HEADER), wrapping headerView unchanged.
     */
    static class BannerHeaderViewHolder extends RecyclerView.ViewHolder {

        public BannerHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class BannerPagerViewHolder extends RecyclerView.ViewHolder {
        public ViewPager viewPager;
        public InfiniteIconPageIndicator pageIndicator;

        public BannerPagerViewHolder(View itemView) {
            super(itemView);
            viewPager = (ViewPager) itemView.findViewById(R.id.viewpager);
            pageIndicator = (InfiniteIconPageIndicator) itemView.findViewById(R.id.icon_indicator);
        }
    }

    /**
     * Finds the common text views by id; an id missing from a layout leaves that field null.
     * bindInfo tests sourceIcon for null to tell layouts with an author icon from those without.
     */
    static class BaseInfoViewHolder extends RecyclerView.ViewHolder {
        public RichTextView title;
        public TextView sourceText;
        public TextView viewCountText;
        public TextView replyCountText;
        public PersonHeadImageView sourceIcon;
        public View bottomLine;

        public BaseInfoViewHolder(View view) {
            super(view);
            title = (RichTextView) view.findViewById(R.id.main_info_title);
            bottomLine = view.findViewById(R.id.bottom_line);
            sourceText = (TextView) view.findViewById(R.id.main_info_src_tv);
            viewCountText = (TextView) view.findViewById(R.id.main_info_views_tv);
            replyCountText = (TextView) view.findViewById(R.id.main_info_reply_tv);
            sourceIcon = (PersonHeadImageView) view.findViewById(R.id.main_info_src_icon);
        }
    }

    /**
     * Base for every post holder bound by bindInfo. It adds the more button found by
     * main_info_last, the id that InfoClickListener.onClick routes to onLastClick.
     */
    static class LastInfoViewHolder extends BaseInfoViewHolder {
        public TextView moreButton;

        public LastInfoViewHolder(View view) {
            super(view);
            moreButton = (TextView) view.findViewById(R.id.main_info_last);

        }
    }

    static class RightImageViewHolder extends LastInfoViewHolder {
        public CustonGifImageView thumbImage;

        public RightImageViewHolder(View view) {
            super(view);
            thumbImage = (CustonGifImageView) view.findViewById(R.id.main_right_img);
        }
    }

    static class ThreeImagesViewHolder extends LastInfoViewHolder {
        public LinearLayout imageContainer;

        public ThreeImagesViewHolder(View view) {
            super(view);
            imageContainer = (LinearLayout) view.findViewById(R.id.main_info_img_container);
        }
    }

    static class TopicImagesViewHolder extends LastInfoViewHolder {
        public ViewGroup imageContainer;

        public TopicImagesViewHolder(View view) {
            super(view);
            imageContainer = (ViewGroup) view.findViewById(R.id.main_info_img_container);
        }
    }

    /**
     * Uses the same main_right_img id for its thumbnail as RightImageViewHolder.
     */
    static class SmallVideoViewHolder extends LastInfoViewHolder {
        public TextView durationText;
        public CustonGifImageView thumbImage;

        public SmallVideoViewHolder(View view) {
            super(view);
            thumbImage = (CustonGifImageView) view.findViewById(R.id.main_right_img);
            durationText = (TextView) view.findViewById(R.id.main_video_time);
        }
    }

    /**
     * Its image id, main_info_video_img, is the one that InfoClickListener.onClick routes to
     * onVideoClick.
     */
    static class BigVideoViewHolder extends LastInfoViewHolder {
        public FrameLayout videoContainer;
        public ImageView videoImage;
        public ImageView playIcon;

        public BigVideoViewHolder(View view) {
            super(view);
            videoContainer = (FrameLayout) view.findViewById(R.id.main_info_video_container);
            videoImage = (ImageView) view.findViewById(R.id.main_info_video_img);
            playIcon = (ImageView) view.findViewById(R.id.main_info_video_icon);
        }
    }

    /**
     * Inner holder for ad rows. adView loads the ad, and adRow is the visible content that bindAd
     * and bindAdContent hide and show together with it.
     */
    class AdViewHolder extends RecyclerView.ViewHolder {

        AdCustomView adView;
        View adRow;

        AdImgWrapperView adWrapper;
        CustomGifImageView singleImage;

        TextView adTitle;

        TextView adContent;

        TextView adTag;

        View adBottomLine;

        View adFirstSpace;

        public AdViewHolder(View view) {
            super(view);
            adView = (AdCustomView) view.findViewById(R.id.ad_custom_view);
            adRow = view.findViewById(R.id.row_tem);
            adWrapper = (AdImgWrapperView) view.findViewById(R.id.wrapper_view);
            singleImage = (CustomGifImageView) view.findViewById(R.id.single_iv);
            adTitle = (TextView) view.findViewById(R.id.tvTitle);
            adContent = (RichTextView) view.findViewById(R.id.tvContent);
            adTag = (TextView) view.findViewById(R.id.tvGG);
            adBottomLine = view.findViewById(R.id.bottom_line);
            adFirstSpace = view.findViewById(R.id.first_space);
        }

    }
}
