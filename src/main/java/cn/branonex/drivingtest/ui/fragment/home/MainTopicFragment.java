/*
 * Shows the main forum feed as a paged list of text, single-image, multi-image, video and ad rows.
 * initViews installs TopicAdapter, wires load-more to loadTopics and starts the first load.
 * onRefresh resets nextPos to null, so the next response clears the list first. Every non-empty
 * page gets one ad item, using one of two ad ids in turn, placed at the fourth slot or at the end.
 * TopicAdapter picks a row type per ForumFeedItem and caches a holder in each row view's tag. It
 * binds text, images, counts and clicks, and ad rows request their ad once and keep the result on
 * the item for later binds.
 */
package cn.branonex.drivingtest.ui.fragment.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.BaseListAdapter;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.model.forum.ForumFeedItem;
import cn.branonex.drivingtest.model.forum.ForumFeedResponse;
import cn.branonex.drivingtest.model.forum.ImageSize;
import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.ui.bbs.forum.helper.ForumImageHelper;
import cn.branonex.drivingtest.ui.bbs.user.PersonCenterActivity;
import cn.branonex.drivingtest.ui.fragment.BaseListFragment;
import cn.branonex.drivingtest.utils.AdUtils;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.AppWebUrlUtils;
import cn.branonex.drivingtest.utils.ClockUtils;
import cn.branonex.drivingtest.utils.DensityUtils2;
import cn.branonex.drivingtest.utils.DrivingFormatter;
import cn.branonex.drivingtest.utils.ImageOptions;
import cn.branonex.drivingtest.utils.ImageUrlHelper;
import cn.branonex.drivingtest.utils.TextHelper;
import cn.branonex.drivingtest.utils.ValueUtils;
import cn.branonex.drivingtest.widget.LoadMoreListView;
import cn.branonex.drivingtest.widget.PersonHeadImageView;

import com.android.volley.VolleyError;
import com.android.volley.extend.ObjectRequest;
import com.android.volley.extend.ResponseListener;
import com.dratetia.libraries.clui.image.roundimg.CustomGifImageView;
import com.dratetia.libraries.clui.text.RichTextView;
import com.dratetia.support.clad.model.ClMsg;
import com.dratetia.support.clad.view.AdCustomView;
import com.dratetia.support.clad.view.AdImgWrapperView;
import com.dratetia.support.climageloader.ImageConfig;
import com.dratetia.support.climageloader.ImageLoader;
import com.dratetia.support.clonlineconfig.OnlineParams;
import com.dratetia.support.clutils.utils.CheckUtils;
import com.dratetia.support.clutils.utils.DipUtils;

import java.util.List;

public class MainTopicFragment extends BaseListFragment {


    /**
     * Puts the position in the argument bundle under the "position" key.
     */
    public static MainTopicFragment newInstance(int position) {
        MainTopicFragment pf = new MainTopicFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        pf.setArguments(args);
        return pf;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initViews(View view){
        super.initViews(view);
        // The adapter has to exist before loadTopics runs, because the response callback adds rows
        // to it.
        adapter = new TopicAdapter(getActivity());

        listView.setAdapter(adapter);

        // Each load-more event loads the page after nextPos.
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadTopics();
            }
        });

        // Loads the first page straight away. nextPos is still null here, so the response clears
        // the adapter before adding rows.
        loadTopics();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels an unfinished page load when the view is destroyed and clears the field, so the
        // next onCancel has nothing to cancel.
        onCancel();
        request = null;
    }

    /**
     * Flips between 2 and 1 on every non-empty page, which picks one of the two ad ids. It starts
     * at 2, so the first page gets the first id.
     */
    private int adToggle = 2;


    /*
     * 加载话题列表
     */
    public void loadTopics(){
        // Cancels the previous Volley request before it is replaced, so its response is not
        // delivered once a newer load has started.
        onCancel();
        // Asks for 20 items after nextPos, which is null for the first page.
        request = ApiRequests.getMainTopicList(20, nextPos, new ResponseListener<ForumFeedResponse>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error nextPos and the rows stay as they were, so the next load-more retries
                // the same page.
                listView.onLoadMoreComplete();
                if (listener != null) {
                    listener.onLoadFinished();
                }
            }

            @Override
            public void onResponse(ForumFeedResponse response) {
                onTopicsLoaded(response);
            }

            public void onTopicsLoaded(ForumFeedResponse event) {

                if (listener != null) {
                    listener.onLoadFinished();
                }

                listView.onLoadMoreComplete();

                // A response with no data ends paging and changes nothing else.
                if (event.getData() == null) {
                    listView.setHasMore(false);
                    return;
                }
                if (event.getData().getTopic() != null) {

                    // A null nextPos marks the first page, as after initViews or onRefresh, so the
                    // old rows are cleared.
                    if (nextPos == null) {
                        adapter.clear();
                    }

                    // The rows come from getListData(), while the paging check below counts
                    // getData().getTopic().
                    List<ForumFeedItem> list = event.getListData();
                    if (list != null && list.size() > 0) {
                        // One ad item per non-empty page. adToggle decides which of the two ad ids
                        // it carries, so consecutive pages request different ads.
                        ForumFeedItem tmpAdItem = new ForumFeedItem();
                        if (adToggle == 2) {
                            tmpAdItem.adId = "1294";
                            adToggle = 1;
                        } else {
                            tmpAdItem.adId = "1295";
                            adToggle = 2;
                        }
                        // This viewType makes getItemViewType return TYPE_AD. A value of 1 for
                        // isAdNew makes bindAdItem request the ad the first time the row is bound.
                        tmpAdItem.viewType = TopicAdapter.TYPE_AD;
                        tmpAdItem.isAdNew = 1;
                        // The ad goes to index 3 when the page has four or more items, otherwise
                        // to the end. For example, [a, b] becomes [a, b, ad], and [a, b, c, d, e]
                        // becomes [a, b, c, ad, d, e].
                        if (list != null && list.size() > 0) {
                            if (list.size() < 4) {// 如果没有4条,加到末尾
                                list.add(tmpAdItem);
                            } else {
                                list.add(3, tmpAdItem);
                            }
                        }
                    }
                    // The page, with its ad, is appended after the rows kept from earlier pages.
                    adapter.addAll(list);
                    adapter.notifyDataSetChanged();

                    // The position from the response is the cursor for the next loadTopics call.
                    nextPos = event.getData().getPos();
                    // Fewer than 20 topics means the last page; 20 or more leaves load-more
                    // enabled.
                    if (event.getData().getTopic().size() < 20) {
                        listView.setHasMore(false);
                    } else {
                        listView.setHasMore(true);
                    }

                }else{
                    listView.setHasMore(false);
                }
            }
        });
        ApiRequests.addToRequestQueue(request,"get forum topics ");
    }


    @Override
    public void onRefresh(){
        // Clearing nextPos makes loadTopics fetch the first page. The old rows stay visible until
        // its response arrives and clears the adapter.
        nextPos = null;
        loadTopics();
    }

    @Override
    public void onCancel(){
        // Only a request that has been created can be cancelled. request is null before the first
        // load and after onDestroyView.
        if(request!=null){
            request.cancel();
        }
    }

    /**
     * The listener is called when each load finishes, on success and on error alike.
     */
    public void setListener(ForumTopicListFragment.OnLoadFinishedListener listener) {
        this.listener = listener;
    }

    public TopicAdapter adapter;
    private ForumTopicListFragment.OnLoadFinishedListener listener;
    public ObjectRequest<ForumFeedResponse> request;
    /**
     * Server cursor for the next page. It is null before the first load and after onRefresh.
     */
    public String nextPos;
    /**
     * Holder for rows whose type matches none of the cases in getView. It only keeps the inflated
     * placeholder view as the tag.
     */
    private static class PlaceholderHolder extends RecyclerView.ViewHolder {
        PlaceholderHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up the views every feed row shares: title, source, view count, reply count, divider
     * and avatar. bindTextInfo only touches the avatar when this layout has one.
     */
    public static class TextTopicHolder {
        private final View itemView;

        TextTopicHolder(View v) {
            this.itemView = v;
            titleView = (RichTextView) v.findViewById(R.id.main_info_title);
            bottomLine = v.findViewById(R.id.bottom_line);
            sourceText = (TextView) v.findViewById(R.id.main_info_src_tv);
            viewsText = (TextView) v.findViewById(R.id.main_info_views_tv);
            replyText = (TextView) v.findViewById(R.id.main_info_reply_tv);
            sourceIcon = (PersonHeadImageView) v.findViewById(R.id.main_info_src_icon);
        }

        public View bottomLine;
        public RichTextView titleView;
        public TextView viewsText;
        public TextView sourceText;
        public TextView replyText;
        public PersonHeadImageView sourceIcon;
    }

    /**
     * Sizes every child of the image container once, when the holder is created, so each child has
     * to be a CustomGifImageView.
     */
    private static class MultiImageHolder extends TextTopicHolder {
        public LinearLayout imageContainer;

        MultiImageHolder(View v, TopicAdapter adapter) {
            super(v);
            imageContainer = (LinearLayout) v.findViewById(R.id.main_info_img_container);

            final int imageCount = imageContainer.getChildCount();
            for (int index = 0; index < imageCount; index++) {
                adapter.sizeImage((CustomGifImageView) imageContainer.getChildAt(index));
            }
        }
    }

    /**
     * The right-hand thumbnail gets the shared image size when the holder is created.
     */
    private static class SingleImageHolder extends TextTopicHolder {

        SingleImageHolder(View v, TopicAdapter adapter) {
            super(v);
            thumbnail = (CustomGifImageView) v.findViewById(R.id.main_right_img);
            durationText = (TextView) v.findViewById(R.id.main_video_time);
            adapter.sizeImage(thumbnail);
        }

        public CustomGifImageView thumbnail;
        public TextView durationText;
    }

    /**
     * Unlike SingleImageHolder, this holder does not resize the thumbnail, so the size from the
     * layout applies.
     */
    private static class SmallVideoHolder extends TextTopicHolder {
        SmallVideoHolder(View v) {
            super(v);
            thumbnail = (CustomGifImageView) v.findViewById(R.id.main_right_img);
            durationText = (TextView) v.findViewById(R.id.main_video_time);
        }

        public CustomGifImageView thumbnail;
        public TextView durationText;
    }
    /**
     * Inner (non-static) class, so it can call the fragment's getActivity and getContext.
     */
    public class TopicAdapter extends BaseListAdapter<ForumFeedItem> {
        /**
         * Width of one of three images in a row: the screen width minus 46dp of margins, divided
         * by 3. Example: a 1080 px screen where 46dp is 138 px gives (1080 - 138) / 3 = 314 px.
         */
        private final float imageWidth;

        /**
         * Public so the fragment can tag the ad items it inserts. All five type values, 0 to 4,
         * stay below getViewTypeCount.
         */
        public static final int TYPE_AD = 4;
        private static final int TYPE_SINGLE_IMAGE = 0;
        private static final int TYPE_MULTI_IMAGE = 1;
        private static final int TYPE_TEXT = 2;
        private static final int TYPE_VIDEO = 3;


        public TopicAdapter(Context context) {
            super(context);
            imageWidth = (DensityUtils2.getScreenWidth(getActivity()) - DipUtils.dip2px(46)) / 3f;
        }

        @Override
        public int getViewTypeCount() {
            // ListView needs every value from getItemViewType to be at least 0 and less than this
            // count. 6 covers the five types 0 to 4.
            return 6;
        }





        @Override
        public int getItemViewType(int position) {
            // The order of the checks decides items with mixed content: the ad marker first, then
            // any video, then images, and text last. One video plus two images gives TYPE_VIDEO,
            // one or two images give TYPE_SINGLE_IMAGE, and three or more give TYPE_MULTI_IMAGE.
            ForumFeedItem item = getItem(position);
            if(item.viewType == TYPE_AD){
                return TYPE_AD;
            }

            if (item.video != null && !item.video.isEmpty()) {
                return TYPE_VIDEO;
            }

            if (item.imgs != null && !item.imgs.isEmpty()) {
                final int count = item.imgs.size();
                if (count <= 0 || count >= 3) {
                    return TYPE_MULTI_IMAGE;
                } else {
                    return TYPE_SINGLE_IMAGE;
                }
            }

            return TYPE_TEXT;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);

            TextTopicHolder holder = null;
            PlaceholderHolder placeholderHolder = null;
            AdHolder adHolder = null;
            MultiImageHolder multiImageHolder;
            SingleImageHolder singleImageHolder;
            SmallVideoHolder videoHolder;
            // New row: inflate the layout for this type, build its holder and keep it as the
            // view's tag. ListView only passes back recycled views of the same type, so a later
            // getTag cast matches.
            if (convertView == null) {
                switch (type) {
                    case TYPE_MULTI_IMAGE:
                        // The MultiImageHolder constructor sizes every image in the container, so
                        // this layout's image views get their final size here.
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.main_topic_item_multi, null);
                        multiImageHolder = new MultiImageHolder(convertView, this);
                        holder = multiImageHolder;
                        convertView.setTag(multiImageHolder);
                        adHolder = null;
                        placeholderHolder = null;
                        videoHolder = null;
                        singleImageHolder = null;
                        break;

                    case TYPE_SINGLE_IMAGE:
                        convertView = mInflater.inflate(R.layout.main_topic_item_single, null);
                        singleImageHolder = new SingleImageHolder(convertView, this);
                        holder = singleImageHolder;
                        convertView.setTag(singleImageHolder);
                        adHolder = null;
                        placeholderHolder = null;
                        videoHolder = null;
                        multiImageHolder = null;
                        break;

                    case TYPE_VIDEO:
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.main_topic_item_small_video, null);
                        videoHolder = new SmallVideoHolder(convertView);
                        holder = videoHolder;
                        convertView.setTag(videoHolder);
                        adHolder = null;
                        placeholderHolder = null;
                        multiImageHolder = null;
                        singleImageHolder = null;
                        break;

                    case TYPE_AD:
                        // Ad rows keep every ad-related view in an AdHolder, so later binds don't
                        // look them up again.
                        adHolder = new AdHolder();
                        convertView = View.inflate(mContext, R.layout.zx_ad_item, null);
                        holder = null;
                        placeholderHolder = null;
                        videoHolder = null;
                        multiImageHolder = null;
                        singleImageHolder = null;

                        adHolder.adView = (AdCustomView) convertView.findViewById(R.id.ad_custom_view);
                        adHolder.adRow = convertView.findViewById(R.id.row_tem);

                        adHolder.imageWrapper = (AdImgWrapperView) convertView.findViewById(R.id.wrapper_view);
                        adHolder.adImage = (CustomGifImageView) convertView.findViewById(R.id.single_iv);
                        adHolder.titleText = (TextView) convertView.findViewById(R.id.tvTitle);
                        adHolder.contentText = (RichTextView) convertView.findViewById(R.id.tvContent);
                        adHolder.adTag = (TextView) convertView.findViewById(R.id.tvGG);
                        adHolder.bottomLine =  convertView.findViewById(R.id.bottom_line);
                        adHolder.firstSpace = convertView.findViewById(R.id.first_space);

                        convertView.setTag(adHolder);
                        break;

                    case TYPE_TEXT:
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.main_topic_item_text, null);
                        TextTopicHolder tempHolder = new TextTopicHolder(convertView);
                        holder = tempHolder;
                        convertView.setTag(tempHolder);
                        adHolder = null;
                        placeholderHolder = null;
                        videoHolder = null;
                        multiImageHolder = null;
                        singleImageHolder = null;
                        break;

                    default:
                        convertView = View.inflate(mContext, R.layout.main_item_no_type, null);
                        placeholderHolder = new PlaceholderHolder(convertView);
                        holder = null;
                        adHolder = null;
                        videoHolder = null;
                        multiImageHolder = null;
                        singleImageHolder = null;
                        convertView.setTag(placeholderHolder);
                        break;
                }

            } else {
                // Recycled row: the holder is taken from the tag. For text rows, a new
                // TextTopicHolder is built from the recycled view instead.
                switch (type) {
                    case TYPE_MULTI_IMAGE:
                        multiImageHolder = (MultiImageHolder) convertView.getTag();
                        bindMultiImage(multiImageHolder, position);
                        holder = null;
                        adHolder = null;
                        placeholderHolder = null;
                        videoHolder = null;
                        singleImageHolder = null;
                        break;

                    case TYPE_SINGLE_IMAGE:
                        singleImageHolder = (SingleImageHolder) convertView.getTag();
                        bindSingleImage(singleImageHolder, position);
                        holder = null;
                        adHolder = null;
                        placeholderHolder = null;
                        videoHolder = null;
                        multiImageHolder = null;
                        break;

                    case TYPE_VIDEO:
                        videoHolder = (SmallVideoHolder) convertView.getTag();
                        bindSmallVideo(videoHolder, position);
                        holder = null;
                        adHolder = null;
                        placeholderHolder = null;
                        multiImageHolder = null;
                        singleImageHolder = null;
                        break;

                    case TYPE_AD:
                        adHolder = (AdHolder) convertView.getTag();
                        holder = null;
                        placeholderHolder = null;
                        videoHolder = null;
                        multiImageHolder = null;
                        singleImageHolder = null;
                        break;

                    case TYPE_TEXT:
                        holder = new TextTopicHolder(convertView);
                        bindTextItem(holder, position);
                        adHolder = null;
                        placeholderHolder = null;
                        videoHolder = null;
                        multiImageHolder = null;
                        singleImageHolder = null;
                        break;

                    default:
                        placeholderHolder = (PlaceholderHolder) convertView.getTag();
                        holder = null;
                        adHolder = null;
                        videoHolder = null;
                        multiImageHolder = null;
                        singleImageHolder = null;
                        break;
                }
            }

            // Binds the row's data according to its type. The placeholder type binds nothing.
            switch (type) {
                case TYPE_MULTI_IMAGE:
                    bindMultiImage(multiImageHolder, position);
                    break;

                case TYPE_SINGLE_IMAGE:
                    bindSingleImage(singleImageHolder, position);
                    break;

                case TYPE_VIDEO:
                    bindSmallVideo(videoHolder, position);
                    break;

                case TYPE_AD:
                    bindAdItem(adHolder, position);
                    break;

                case TYPE_TEXT:
                    bindTextItem(holder, position);
                    break;

                default:
                    break;

            }
            return convertView;
        }
        /**
         * Views of one ad row, filled once in getView and reused through the view's tag.
         */
        class AdHolder{

            View bottomLine;
            View adRow;
            TextView contentText;
            CustomGifImageView adImage;
            TextView adTag;
            AdCustomView adView;
            AdImgWrapperView imageWrapper;
            TextView titleText;
            View firstSpace;
        }

        /**
         * Fills the text info and one thumbnail. When video URLs exist, the image is the first
         * video URL with ".mp4" replaced by ".jpg". ImageUrlHelper.parseWidth on that URL gives
         * the duration in seconds, which is shown as a clock, and a NumberFormatException leaves
         * the duration text unchanged. Otherwise the first image URL is used.
         */
        private void bindSingleImage(final SingleImageHolder holder, int position) {
            final ForumFeedItem item = getItem(position);

            bindTextInfo(item, holder);

            List<String> video = item.video;
            String imgUrl = null;
            if (!CheckUtils.isEmpty(video)) {
                if(CheckUtils.isNotEmpty(video)){
                    imgUrl = video.get(0).replace(".mp4", ".jpg");
                    try {
                        final int duration = ImageUrlHelper.parseWidth(video.get(0));
                        final String time = ClockUtils.formatMillisClock(duration * 1000);
                        holder.durationText.setText(time);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }else{
                    imgUrl = item.imgs.get(0);
                }

            } else {
                imgUrl = item.imgs.get(0);
            }
            loadImage(imgUrl, holder.thumbnail);

            // The divider indent depends on the next row. If the next row is single-image or
            // video, the line starts at imageWidth plus 25dp, otherwise at 15dp. The last row
            // keeps whatever margin its view already had.
            if (position + 1 < getCount()) {
                final int nextType = getItemViewType(position + 1);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.bottomLine.getLayoutParams();
                if (nextType == TYPE_SINGLE_IMAGE || nextType == TYPE_VIDEO) {
                    layoutParams.leftMargin = (int) imageWidth + DipUtils.dip2px(25);
                    holder.bottomLine.setLayoutParams(layoutParams);
                } else {
                    layoutParams.leftMargin = DipUtils.dip2px(15);
                    holder.bottomLine.setLayoutParams(layoutParams);
                }
            }
        }

        /**
         * Multi-image rows have at least three images, so count is 3 and images beyond the third
         * are not shown.
         */
        private void bindMultiImage(MultiImageHolder holder, int pos) {
            ForumFeedItem item = getItem(pos);
            bindTextInfo(item, holder);

            final int count = Math.min(item.imgs.size(), 3);
            for (int index = 0; index < count; index++) {
                CustomGifImageView thumbnail = (CustomGifImageView) holder.imageContainer.getChildAt(index);
                loadImage(item.imgs.get(index), thumbnail);

            }
        }

        /**
         * The title falls back to the content. If both are empty the view becomes INVISIBLE rather
         * than GONE, so it still takes up its space.
         */
        private void bindTextInfo(final ForumFeedItem item, TextTopicHolder holder) {
            final String title = item.title;
            if (!TextUtils.isEmpty(title)) {
                holder.titleView.setVisibility(View.VISIBLE);
                holder.titleView.setText(title);
            } else if (TextUtils.isEmpty(item.content)) {
                holder.titleView.setVisibility(View.INVISIBLE);
            } else {
                holder.titleView.setVisibility(View.VISIBLE);
                holder.titleView.setText(item.content);
            }

            // Read items get a lighter title colour. isRead is set by the click handler below.
            holder.titleView.setTextColor(item.isRead ? Color.parseColor("#999999") : Color.parseColor("#444444"));

            holder.sourceText.setText(item.src_name == null ? "" : item.src_name);
            String views = item.pv;
            // An empty pv is shown as "0" instead of being passed on empty.
            if (TextUtils.isEmpty(views)) {
                views = "0";
            }
            holder.viewsText.setText(TextHelper.formatWanCount(views));

            // A missing or non-numeric posts value counts as 0 replies.
            int replyCount = ValueUtils.parseIntOr(item.posts, 0);
            holder.replyText.setText(DrivingFormatter.formatCount(replyCount));
            // Opens src_url every time. Only on the first click it raises pv by one (for example
            // "41" becomes "42"; a non-numeric pv stays as it is), marks the item read and
            // refreshes the list so the read colours show.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.trackEvent(getContext(),"676_plate_home_list","车友说帖子");
                    Analytics.trackEvent(getActivity(),"676_plate_home","点击帖子");
                    WebActivity.openUrl(getActivity(), item.src_url);
                    if (item.isRead) {
                        return;
                    }
                    try {
                        String pvStr = item.pv;
                        int pv = Integer.parseInt(pvStr);
                        pv = pv + 1;
                        item.pv = String.valueOf(pv);
                    } catch (Throwable e) {
                    }
                    item.isRead = true;
                    notifyDataSetChanged();

                }
            });
            // Recycled views may carry an earlier item's user state, so the no-user look is
            // restored first: no avatar, three unellipsized title lines and the grey source
            // colour. It is then overridden only when the item has a user.
            if (holder.sourceIcon != null) {
                holder.sourceIcon.setVisibility(View.GONE);
                holder.titleView.setMaxLines(3);
                holder.titleView.setEllipsize(null);
                holder.sourceText.setTextColor(mContext.getResources().getColor(R.color.forum_999_black));

                final UserInfo user = item.user;
                if (item.user != null) {
                    holder.titleView.setMaxLines(2);
                    holder.titleView.setEllipsize(TextUtils.TruncateAt.END);
                    holder.sourceIcon.setVisibility(View.VISIBLE);
                    holder.sourceText.setText(user.getBeizName());

                    int textColor = item.isRead ? Color.parseColor("#999999") : Color.parseColor("#333333");
                    holder.sourceText.setTextColor(textColor);
                    // An auth value of 1 is passed to the avatar view as the VIP flag.
                    boolean isVIP = user.getAuth() == 1;
                    holder.sourceIcon.setImageUrl(user.getAvatar(), isVIP);
                    holder.sourceIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PersonCenterActivity.launch(mContext, user.getUid());
                        }
                    });
                }
            }

        }

        /**
         * Video rows use the first image as their thumbnail. The URL is null when there are no
         * images, and loadImage still receives it.
         */
        private void bindSmallVideo(SmallVideoHolder holder, int pos) {
            ForumFeedItem item = getItem(pos);
            bindTextInfo(item, holder);

            String thumbnail = null;
            if (item.imgs != null && !item.imgs.isEmpty()) {
                thumbnail = item.imgs.get(0);
            }
            loadImage(thumbnail, holder.thumbnail);
            if (pos + 1 < getCount()) {
                final int nextType = getItemViewType(pos + 1);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.bottomLine.getLayoutParams();
                if (nextType == TYPE_SINGLE_IMAGE || nextType == TYPE_VIDEO) {
                    layoutParams.leftMargin = (int) imageWidth + DipUtils.dip2px(25);
                    holder.bottomLine.setLayoutParams(layoutParams);
                } else {
                    layoutParams.leftMargin = DipUtils.dip2px(15);
                    holder.bottomLine.setLayoutParams(layoutParams);
                }
            }

            // The duration in seconds is parsed from the first video URL. It is shown as a clock
            // only when it is positive, otherwise the duration view is hidden.
            List<String> videoInfo = item.video;
            if (videoInfo != null && !videoInfo.isEmpty()) {
                final int duration = ImageUrlHelper.parseWidth(videoInfo.get(0));
                if (duration > 0) {
                    final String time = ClockUtils.formatMillisClock(duration * 1000);
                    holder.durationText.setText(time);
                    holder.durationText.setVisibility(View.VISIBLE);
                } else {
                    holder.durationText.setVisibility(View.GONE);
                }
            }
        }

        private void bindTextItem(TextTopicHolder holder, int pos) {
            ForumFeedItem item = getItem(pos);
            bindTextInfo(item, holder);

        }

        /**
         * Runs on every bind of an ad row, so the ad id and the listener always belong to the
         * current item. The first bind of an item (isAdNew 1) requests the ad, hides the row until
         * fillData answers and sets isAdNew to 0. Later binds reuse the ad stored on the item, or
         * keep the row hidden if none arrived.
         */
        private void bindAdItem(final AdHolder holder, int pos) {
            // 自拼广告
            final ForumFeedItem item = getItem(pos);


            holder.adView.setIds(item.adId);

            holder.adView.setCustomViewListener(new AdCustomView.CustomViewListener() {

                @Override
                public void prepareUI(AdCustomView adCustomView) {

                }
                @Override
                public void fillData(List<ClMsg> list) {
                    // An empty ad result keeps the row hidden.
                    if(list == null || list.size() <= 0)  {
                        holder.adRow.setVisibility(View.GONE);
                        holder.adView.setVisibility(View.GONE);
                        return;
                    }

                    if(list != null && list.size() > 0){
                        ClMsg itemAd = list.get(0);
                        String zoneId = String.valueOf(itemAd.getZoneid());
                        // A result is used only when its zone id equals this item's adId. It is
                        // then stored on the item, so later binds show it without a new request.
                        if(!TextUtils.equals(zoneId, item.adId)) return;
                        item.ad = itemAd;
                        bindAdContent(holder,itemAd);

                    }
                }
            });
            if(item.isAdNew == 1){
                holder.adView.reqAd(item.adId);
                holder.adRow.setVisibility(View.GONE);
                holder.adView.setVisibility(View.GONE);
                item.isAdNew = 0;
            }else{

                if(item.ad != null){
                    bindAdContent(holder,item.ad);
                }else{
                    holder.adRow.setVisibility(View.GONE);
                    holder.adView.setVisibility(View.GONE);
                }
            }

        }



        /**
         * The ad title comes from the supplier's extra title. When there is none, it comes from
         * the online config parameter named by a string resource, and when that is empty too, from
         * the default name resource.
         */
        private void bindAdContent(final AdHolder holder,final  ClMsg itemAd) {
            // 名字获取
            String adText = "";


            if (itemAd.getSupplierAdvert() != null) {
                String pangolinTevchenshe = itemAd.getSupplierAdvert().getExtraTitle();
                if (!TextUtils.isEmpty(pangolinTevchenshe)) {
                    adText = pangolinTevchenshe;
                } else {
                    adText = OnlineParams.getInstance().getConfigParam(mContext.getString(R.string.online_ad_helper_name));
                }
            } else {
                adText = OnlineParams.getInstance().getConfigParam(mContext.getString(R.string.online_ad_helper_name));
            }


            adText = ValueUtils.defaultIfEmpty(adText, mContext.getString(R.string.ad_helper_default_name));
            holder.titleText.setText(adText);

            // 处理广告正文部分
            holder.adRow.setVisibility(View.VISIBLE);
            // Shows the row again after bindAdItem hid it.
            holder.adView.setVisibility(View.VISIBLE);
            // A tap first records the click on the ad, then opens it.
            holder.adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.adView.clickAd(itemAd);
                    holder.adView.openAd(itemAd);
                }
            });
            // Uses a fixed label when AdUtils returns an empty one.
            holder.adTag.setText(ValueUtils.defaultIfEmpty(AdUtils.getAdLabel(itemAd),"广告"));
            holder.imageWrapper.initSourceWithType(itemAd,
                    2);
            holder.contentText.setText(ValueUtils.emptyIfNull(itemAd.getName()));

            // An ad with an image URL sizes the image through ImageUrlHelper.getAvatarSize from
            // the ad's reported width and height, then loads it with a grey placeholder. An ad
            // without one hides the image view.
            if (!TextUtils.isEmpty(itemAd.getImgURL())) {
                holder.adImage.setVisibility(View.VISIBLE);

                ImageSize imgSize = new ImageSize(itemAd.getImgWidth(), itemAd.getImgHeight());
                imgSize = ImageUrlHelper.getAvatarSize(getContext(), imgSize);
                ViewGroup.LayoutParams param = holder.adImage.getLayoutParams();
                param.width = imgSize.width;
                param.height = imgSize.height;
                holder.adImage.setLayoutParams(param);

                ImageConfig config = new ImageConfig.Builder()
                        .url(itemAd.getImgURL())
                        .into(holder.adImage)
                        .placeholder(new ColorDrawable(0xffe9e9e9)).build();
                ImageLoader.displayImage(holder.adImage.getContext(), config);
            } else {
                holder.adImage.setVisibility(View.GONE);
            }
        }

        /**
         * URLs in the app's domain get a size suffix from appendWifiSuffix based on imageWidth.
         * GIF playback is switched on only for GIF URLs, and Universal Image Loader then shows the
         * image with colour-placeholder options.
         */
        private void loadImage(String image, CustomGifImageView thumbnail) {
            if (AppWebUrlUtils.isInAppDomain(image)) {
                image = ImageUrlHelper.appendWifiSuffix(mContext, image, (int) imageWidth);
            }
            if (ForumImageHelper.isGifUrl(image)) {
                thumbnail.setShowGif(true);
            } else {
                thumbnail.setShowGif(false);
            }
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(image, thumbnail, ImageOptions.getColorOptions());
        }

        /**
         * The height is two thirds of imageWidth, a 3:2 ratio: 314 px wide gives 209 px high after
         * truncation. Layout params are only set when they differ, which avoids a needless layout
         * pass.
         */
        private void sizeImage(CustomGifImageView image) {
            final float imageHeight = 0.6666667f * imageWidth;
            ViewGroup.LayoutParams params = image.getLayoutParams();
            if (params.width != (int) imageWidth || params.height != (int) imageHeight) {
                params.width = (int) imageWidth;
                params.height = (int) imageHeight;
                image.setLayoutParams(params);
            }
        }

    }
}
