/*
 * Shows a paged feed of information articles and inserts one ad row into each page. initViews sets
 * up the adapter and the load-more listener and requests the first page. Each response clears the
 * list when pagingCursor is null (first page or refresh), restores each item's read state, saves
 * the items and inserts an ad item. It then appends the page and stores the server's next cursor.
 * Clicking an article records its position and tid, marks it read, bumps its view count and opens
 * the detail screen. A later reply-end broadcast for that tid increments the article's post count.
 */
package cn.branonex.drivingtest.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.database.InformationDao;
import cn.branonex.drivingtest.model.Information;
import cn.branonex.drivingtest.model.TopicList;
import cn.branonex.drivingtest.model.forum.ForumTopicModel;
import cn.branonex.drivingtest.model.forum.ImageSize;
import cn.branonex.drivingtest.model.response.DataResponse2;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.bbs.InformationDetailActivity;
import cn.branonex.drivingtest.ui.bbs.information.InformationListAdapter;
import cn.branonex.drivingtest.ui.fragment.home.ForumTopicListFragment;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.AdUtils;
import cn.branonex.drivingtest.utils.ImageUrlHelper;
import cn.branonex.drivingtest.utils.ValueUtils;
import cn.branonex.drivingtest.widget.LoadMoreListView;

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

import java.util.ArrayList;
import java.util.List;

public class InformationListFragment extends BaseListFragment {
    private InformationAdapter adapter;
    /**
     * Cursor the server returned for the next page. Null means the next response is treated as a
     * first page and clears the adapter.
     */
    private String pagingCursor;
    private InformationDao informationCache;
    /**
     * Optional callback that runs after every load, whether it succeeds or fails. Set through
     * setListener.
     */
    private ForumTopicListFragment.OnLoadFinishedListener listener;
    /**
     * Most recent request, kept so onCancel can cancel it. Cleared in onDestroyView.
     */
    public ObjectRequest<DataResponse2<TopicList>> request;

    /**
     * Chooses which of two ad ids the next page's ad item gets. It flips between 2 and 1 on every
     * non-empty page, so consecutive pages alternate ids.
     */
    private int alternateTidFlag = 2;   //广告条目在两条ID里交替显示

    /**
     * Puts position into the arguments, where BaseListFragment.onCreate reads it back.
     */
    public static InformationListFragment newInstance(int position) {
        InformationListFragment fragment = new InformationListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Runs only when BaseListFragment first inflates the content view. The adapter, cache,
     * listener and first load are therefore set up once per cached view.
     */
    @Override
    public void initViews(View contentView) {
        super.initViews(contentView);
        this.adapter = new InformationAdapter(getActivity());
        this.informationCache = CustomApplication.getInstance().getAuxManager();
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Analytics.trackEvent(CustomApplication.getInstance(), "660_headlines", "上拉加载");
                loadPage();
            }
        });
        // First load. pagingCursor is still null here, so the response replaces whatever the
        // adapter holds.
        loadPage();
    }

    @Override
    public void onRefresh() {
        // Clearing the cursor makes the next response replace the list instead of appending to it.
        pagingCursor = null;
        Analytics.trackEvent(CustomApplication.getInstance(), "660_headlines", "下拉刷新");
        loadPage();
    }

    @Override
    public void onCancel() {
        // Only the request stored by the most recent loadPage call is cancelled.
        if (request != null) {
            request.cancel();
        }
    }

    private void loadPage() {
        // Each call overwrites request. The response handler reads pagingCursor when it runs, not
        // when the request was built.
        request = ApiRequests.getInfoList(1, pagingCursor, PAGE_SIZE, new ResponseListener<DataResponse2<TopicList>>() {

            @Override
            public void onResponse(DataResponse2<TopicList> response) {
                applyResponse(response);
            }

            public void applyResponse(DataResponse2<TopicList> response) {
                // hasItems needs a non-null response, non-null data and a topic list with at least
                // one element. Anything else goes to the branch that stops paging.
                boolean hasItems = response != null && response.getData() != null && response.getData().getTopic() != null && response.getData().getTopic().size() > 0;
                listView.onRefresh();
                if (hasItems) {
                    List<Information> tempList = response.getData().getTopic();
                    // A null cursor means first page or refresh, so the old rows are dropped
                    // before new ones are added.
                    if (pagingCursor == null) {
                        adapter.clear();
                    }

                    // A full page means more may remain. With PAGE_SIZE 20, a page of 20 keeps
                    // load-more on and a page of 12 turns it off. The size is read before the ad
                    // item is inserted.
                    boolean isHasMore = tempList.size() >= PAGE_SIZE;
                    listView.setHasMore(isHasMore);
                    if (tempList != null && !tempList.isEmpty()) {
                        for (Information info : tempList) {
                            // Copies each item's locally stored read flag onto it before display.
                            informationCache.loadReadStatus(info);
                        }
                        informationCache.saveInformationList(23, tempList);

                        //广告条目ID交替显示
                        Information ad = new Information();
                        // The flag starts at 2, so the first page gets the first id, the second
                        // page gets the other, and so on.
                        if (alternateTidFlag == 2) {
                            ad.setTid("1270");
                            alternateTidFlag = 1;
                        } else {
                            ad.setTid("1271");
                            alternateTidFlag = 2;
                        }
                        // TYPE_AD sends this item to the ad layout in getItemViewType. isAdNew = 1
                        // makes bindAdView request the ad the first time the row is bound.
                        ad.viewType = InformationAdapter.TYPE_AD;
                        ad.isAdNew = 1;

                        if (tempList != null && tempList.size() > 0) {
                            // Pages with at least 4 items get the ad at index 3, the fourth row of
                            // the page. Shorter pages get it at the end, so a 2-item page becomes
                            // article, article, ad.
                            if (tempList.size() < 4) {
                                tempList.add(ad);
                            } else {
                                tempList.add(3, ad);
                            }
                        }

                        adapter.addItems(tempList);
                        adapter.notifyDataSetChanged();

                        // The stored expiry is moved 7 days ahead when it is missing (default 0)
                        // or already past. An expiry still in the future is left as it is.
                        long expireTime = PrefsProvider.getInstance().getLong("practice_local_expire_time", 0L);
                        if (expireTime <= System.currentTimeMillis()) {
                            // 7*24*60*60 = 604800 seconds, and multiplying by the long 1000L gives
                            // 604,800,000 ms as a long.
                            expireTime = System.currentTimeMillis() + 7 * 24 * 60 * 60 * 1000l;
                            PrefsProvider.getInstance().putLong("practice_local_expire_time", expireTime);
                        }
                    }


                    // The server's position becomes the cursor for the next load-more request.
                    pagingCursor = response.getData().getPos();
                } else {
                    // An empty or missing page stops load-more and keeps the rows already shown.
                    listView.setHasMore(false);
                }
                if (listener != null) {
                    listener.onLoadFinished();
                }
                listView.onRefresh();

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // On error the load-more footer is hidden. The cursor is unchanged, so the next
                // load asks for the same page again.
                listView.setShowLoadMore(false);
                if (adapter.getCount() == 0) {
                }
                if (listener != null) {
                    listener.onLoadFinished();
                }
            }

        });
        // Queued under a tag made from getReqPrefix() plus the request name.
        ApiRequests.addToRequestQueue(request,
                getReqPrefix() + "getInfoList");
    }

    public void setListener(ForumTopicListFragment.OnLoadFinishedListener listener) {
        this.listener = listener;
    }


    @Override
    public void onDestroyView() {
        // Reports how many distinct article positions were opened while this view existed.
        Analytics.trackEvent(CustomApplication.getInstance(), "660_headlines_reading_count", String.valueOf(readPositions.size()));
        super.onDestroyView();
        // Cancels the pending request before the reference is dropped, so Volley does not deliver
        // its response afterwards.
        onCancel();
        request = null;
    }

    /**
     * Adds an ad row type to InformationListAdapter's article rows.
     */
    class InformationAdapter extends InformationListAdapter {
        public final static int TYPE_NORMAL = 0;
        public final static int TYPE_AD = 1;
        private final static int TYPE_RESERVED = 2;


        public InformationAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemViewType(int position) {
            Information data = getInformation(position);
            // Only items marked TYPE_AD use the ad layout. Every other viewType value maps to
            // TYPE_NORMAL.
            return data.viewType == InformationAdapter.TYPE_AD ?
                    InformationAdapter.TYPE_AD : InformationAdapter.TYPE_NORMAL;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Ad rows keep their own holder. Because getViewTypeCount declares two types, ListView
            // hands back a convertView of the ad type here.
            if (getItemViewType(i) == TYPE_AD) {
                final AdViewHolder holder;

                if (view == null) {
                    holder = new AdViewHolder();
                    view = LayoutInflater.from(context).inflate(R.layout.zx_ad_item, null);
                    holder.adCustomView = (AdCustomView) view.findViewById(R.id.ad_custom_view);
                    holder.rowView = view.findViewById(R.id.row_tem);
                    holder.imageWrapperView = (AdImgWrapperView) view.findViewById(R.id.wrapper_view);
                    holder.imageView = (CustomGifImageView) view.findViewById(R.id.single_iv);
                    holder.titleView = (TextView) view.findViewById(R.id.tvTitle);
                    holder.contentView = (RichTextView) view.findViewById(R.id.tvContent);
                    holder.adTagView = (TextView) view.findViewById(R.id.tvGG);
                    holder.bottomLine = view.findViewById(R.id.bottom_line);
                    holder.firstSpace = view.findViewById(R.id.first_space);

                    view.setTag(holder);
                } else {
                    holder = (AdViewHolder) view.getTag();
                }

                bindAdView(holder, i);

                return view;
            }

            return super.getView(i, view, viewGroup);
        }

        @Override
        public int getViewTypeCount() {
            // Must cover both values getItemViewType returns, so ListView keeps a separate recycle
            // pool for each type.
            return 2;
        }

        class AdViewHolder {
            AdCustomView adCustomView;

            View rowView;

            AdImgWrapperView imageWrapperView;

            CustomGifImageView imageView;

            TextView titleView;     //广告助手名称

            TextView contentView;   //广告内容

            TextView adTagView;  //[广告]

            View bottomLine;

            View firstSpace;
        }

        /**
         * Ad data is fetched once per ad item. The first bind requests it and hides the row until
         * fillData runs. Later binds reuse the ClMsg cached on the item, or keep the row hidden if
         * none arrived.
         */
        private void bindAdView(final AdViewHolder holder, final int position) {
            final Information information = getInformation(position);
            holder.adCustomView.setIds(information.getTid());
            holder.adCustomView.setCustomViewListener(new AdCustomView.CustomViewListener() {
                @Override
                public void prepareUI(AdCustomView view) {

                }

                @Override
                public void fillData(List<ClMsg> clMsgs) {
                    if (clMsgs != null && clMsgs.size() > 0) {
                        ClMsg msg = clMsgs.get(0);
                        // Only a result whose zone id equals this item's tid is cached on the item
                        // and bound.
                        if (TextUtils.equals(String.valueOf(msg.getZoneid()), information.getTid())) {
                            information.ad = msg;
                            bindAdData(holder, msg);
                        }
                    } else {
                        holder.rowView.setVisibility(View.GONE);
                        holder.adCustomView.setVisibility(View.GONE);
                    }
                }
            });

            if (information.isAdNew == 1) {
                holder.adCustomView.reqAd(information.getTid());
                holder.rowView.setVisibility(View.GONE);
                holder.adCustomView.setVisibility(View.GONE);
                // Cleared so that rebinding the same item, for example after notifyDataSetChanged
                // or a scroll, does not request the ad again.
                information.isAdNew = 0;
            } else {
                if (information.ad != null) {
                    bindAdData(holder, information.ad);
                } else {
                    holder.rowView.setVisibility(View.GONE);
                    holder.adCustomView.setVisibility(View.GONE);
                }
            }
        }

        private void bindAdData(final AdViewHolder holder, final ClMsg msg) {
            String title = "";
            // The title prefers the supplier's extra title, then an online config value, then a
            // string resource if both are empty.
            if (msg.getSupplierAdvert() != null && !TextUtils.isEmpty(msg.getSupplierAdvert().getExtraTitle())) {
                title = msg.getSupplierAdvert().getExtraTitle();
            } else {
                title = OnlineParams.getInstance().getConfigParam(context.getString(R.string.online_ad_helper_name));
            }

            holder.titleView.setText(ValueUtils.defaultIfEmpty(title, context.getString(R.string.ad_helper_default_name)));
            holder.rowView.setVisibility(View.VISIBLE);
            holder.adCustomView.setVisibility(View.VISIBLE);
            holder.adCustomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击打点
                    holder.adCustomView.clickAd(msg);
                    holder.adCustomView.openAd(msg);
                }
            });
            // The label falls back to fixed text when AdUtils returns an empty label.
            holder.adTagView.setText(ValueUtils.defaultIfEmpty(AdUtils.getAdLabel(msg), "广告"));
            holder.imageWrapperView.initSourceWithType(msg, 2);
            holder.contentView.setText(ValueUtils.emptyIfNull(msg.getName()));
            // With an image URL, the image view is sized from the ad's width and height through
            // ImageUrlHelper and loaded with a light grey placeholder. Without a URL, the image is
            // hidden.
            if (!TextUtils.isEmpty(msg.getImgURL())) {
                holder.imageView.setVisibility(View.VISIBLE);
                ImageSize size = ImageUrlHelper.getAvatarSize(getContext(),
                        new ImageSize(msg.getImgWidth(), msg.getImgHeight()));
                ViewGroup.LayoutParams lps = holder.imageView.getLayoutParams();
                lps.width = size.width;
                lps.height = size.height;
                holder.imageView.setLayoutParams(lps);
                ImageLoader.displayImage(holder.imageView.getContext(), new ImageConfig.Builder()
                        .url(msg.getImgURL()).into(holder.imageView)
                        .placeholder(new ColorDrawable(0xffe9e9e9))
                        .build());
            } else {
                holder.imageView.setVisibility(View.GONE);
            }
        }

        @Override
        public void bindInformation(int position, ViewHolder holder, final Information info) {
            super.bindInformation(position, holder, info);

            holder.rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (info != null) {
                        try {
                            // Kept so that a later reply broadcast for this tid can update the
                            // article's post count in doReceive.
                            replyTopicTid = info.getTid();
                            // Each position is stored once, so readPositions.size() counts
                            // distinct rows opened.
                            if (!readPositions.contains(position)) {
                                readPositions.add(position);
                            }

                            info.setRead(true);
                            CustomApplication.getInstance().getAuxManager().saveReadStatus(info);
                            holder.titleView.setTextColor(Color.parseColor("#999999"));

                            //浏览量 + 1
                            String viewCount = info.getView_count();
                            // Increments view_count when present, otherwise the topic's pv, so
                            // "41" becomes "42". A non-numeric value throws NumberFormatException,
                            // which is caught below after the read state has already been saved.
                            if (!TextUtils.isEmpty(viewCount)) {
                                int count = Integer.parseInt(viewCount);
                                info.setView_count(count + 1 + "");
                            } else if (info.getTopic() != null && !TextUtils.isEmpty(info.getTopic().getPv())) {
                                int count = Integer.parseInt(info.getTopic().getPv());
                                info.getTopic().setPv(count + 1 + "");
                            }
                            notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Opens of position 0 are tracked apart from other rows.
                        if (position == 0) {
                            Analytics.trackEvent(CustomApplication.getInstance(), "660_headlines", "推荐文章");
                        } else {
                            Analytics.trackEvent(CustomApplication.getInstance(), "660_headlines", "其他文章");
                        }
                        Analytics.trackEvent(getContext(), "676_plate_home_list", "驾考头条帖子");
                        Analytics.trackEvent(getActivity(), "676_plate_home", "点击帖子");

                        InformationDetailActivity.start(
                                getActivity(), info.getInfo_tid(), null);
                    }
                }
            });

            // The first row shows the leading space, hides the bottom line and uses a separate
            // background. Other rows show the line on white. Both branches set all three views
            // because holders are recycled.
            if (position == 0) {
                holder.firstSpace.setVisibility(View.VISIBLE);
                holder.bottomLine.setVisibility(View.GONE);
                holder.rootView.setBackgroundResource(R.drawable.bg_line_with_white);
            } else {
                holder.firstSpace.setVisibility(View.GONE);
                holder.bottomLine.setVisibility(View.VISIBLE);
                holder.rootView.setBackgroundColor(getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * Positions of rows opened during this view's life, read in onDestroyView.
     */
    private List<Integer> readPositions = new ArrayList<>();
    private String replyTopicTid;

    @Override
    protected boolean registerReceiver(IntentFilter filter) {
        // Subscribes to the reply-end broadcast that doReceive handles.
        filter.addAction("action_send_reply_end");
        return true;
    }

    @Override
    protected void doReceive(Intent intent) {
        if (intent != null) {
            if ("action_send_reply_end".equals(intent.getAction())) {
                ForumTopicModel model = intent.getParcelableExtra("reply_topic_model");
                // Acts only when the reply is for the article opened last and the adapter has
                // rows.
                if (model != null && !TextUtils.isEmpty(replyTopicTid) && replyTopicTid.equals(model.getTid()) &&
                        adapter != null && adapter.getItems() != null && adapter.getItems().size() > 0) {
                    for (Information info : adapter.getItems()) {
                        if (info != null && replyTopicTid.equals(info.getTid()) && info.getTopic() != null) {
                            String postsCount = info.getTopic().getPosts();
                            try {
                                // Increments the post count, so "7" becomes "8". If the value
                                // cannot be parsed, the original string is written back unchanged.
                                postsCount = (Integer.parseInt(postsCount) + 1) + "";
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            info.getTopic().setPosts(postsCount);
                            adapter.notifyDataSetChanged();
                            // Only the first item with a matching tid is updated.
                            break;
                        }
                    }
                }
            }
        }
        // The base class still receives every intent after this handling.
        super.doReceive(intent);
    }

}
