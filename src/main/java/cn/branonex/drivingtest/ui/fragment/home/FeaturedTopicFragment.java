/*
 * Loads the featured forum topic list page by page into the inherited list and shows it in the
 * adapter's simple mode. Each load asks for 20 topics after the saved page cursor. On success the
 * pinned topics are merged to the front, one ad row is added, and the rows are handed to the
 * adapter. A null cursor marks the first page, which clears the adapter, and the response's
 * position becomes the next cursor. Load-more completion and the finish listener run after both
 * success and error.
 */
package cn.branonex.drivingtest.ui.fragment.home;

import android.os.Bundle;
import android.text.TextUtils;

import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.forum.ForumTopicListResponse;
import cn.branonex.drivingtest.model.forum.ForumTopicModel;
import cn.branonex.drivingtest.ui.bbs.forum.adapter.ForumTopicAdapter;

import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class FeaturedTopicFragment extends ForumTopicListFragment {

    /**
     * Puts the position in the argument bundle under the "position" key, so the value stays with
     * the fragment's arguments.
     */
    public static FeaturedTopicFragment newInstance(int position) {
        FeaturedTopicFragment pf = new FeaturedTopicFragment();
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
    public void onPrepareList() {
        // Rows of this list use the adapter's simple mode instead of its default one.
        topicAdapter.setMode(ForumTopicAdapter.MODE_SIMPLE);
    }

    /**
     * Flips between 2 and 1 on every page that has topic data, so neighbouring pages get different
     * ad ids. It starts at 2, so the first page uses the first id.
     */
    private int featuredAdToggle  = 2;
    /*
     * 加载精华话题列表
     */
    @Override
    public void loadTopics(){
        // onCancel runs before topicRequest is reassigned, because after that the earlier request
        // can no longer be reached through this field.
        onCancel();
        // Asks for 20 topics starting at pageCursor, trying the network first and falling back to
        // cache. The same 20 is the threshold in the paging check further down.
        topicRequest = ApiRequests.featuredTopicList(20, pageCursor,
                CachePolicy.NETWORK_ELSE_CACHE, new ResponseListener<ForumTopicListResponse>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the cursor and the rows are left unchanged, so the next
                        // load-more asks for the same page again.
                        listView.onLoadMoreComplete();
                        if (listener != null) {
                            listener.onLoadFinished();
                        }
                    }

                    @Override
                    public void onResponse(ForumTopicListResponse response) {
                        onFeaturedLoaded(response);
                    }

                    public void onFeaturedLoaded(ForumTopicListResponse event) {
                        if (listener != null) {
                            listener.onLoadFinished();
                        }
                        listView.onLoadMoreComplete();
                        // A response without data ends paging and leaves the rows and the cursor
                        // as they were.
                        if (event.getData() == null) {
                            listView.setHasMore(false);
                            return;
                        }
                        if (event.getData().getTopic() != null) {

                            // A null cursor means this is the first page, so rows from an earlier
                            // load are dropped before the new ones are added.
                            if (pageCursor == null) {
                                topicAdapter.clear();
                            }
                            topicAdapter.putUserInfos(event.getData().getUser());
                            List<ForumTopicModel> topics = event.getData().getTopic();
                            if (topics == null) {
                                topics = new ArrayList<>();
                            }
                            // Moves pinned topics to the front. For each pinned tid, the first
                            // topic with the same non-empty tid is removed, then all pinned topics
                            // are inserted at index 0 in their own order. Example: pinned [B] with
                            // page [A, B, C] gives [B, A, C].
                            if (event.getData().getTop_topic() != null && event.getData().getTop_topic().size() > 0) {
                                for (int i = 0; i < event.getData().getTop_topic().size(); i++) {
                                    for (int j = 0; j < topics.size(); j++) {
                                        if (!TextUtils.isEmpty(topics.get(j).getTid())) {
                                            if (topics.get(j).getTid().equals(event.getData().getTop_topic().get(i).getTid())) {
                                                topics.remove(j);
                                                break;
                                            }
                                        }
                                    }
                                }
                                topics.addAll(0, event.getData().getTop_topic());
                            }

                            // One ad row per page. Its tid takes one of two ad ids according to
                            // featuredAdToggle, and viewType and isAdNew are both set to 1.
                            ForumTopicModel itemAd = new ForumTopicModel();
                            if (featuredAdToggle == 2) {
                                itemAd.setTid("1286");
                                featuredAdToggle = 1;
                            } else {
                                itemAd.setTid("1287");
                                featuredAdToggle = 2;
                            }
                            itemAd.viewType = 1;
                            itemAd.isAdNew = 1;
                            // The ad goes to index 3 when there are at least four rows (pinned
                            // ones included), otherwise to the end: 2 rows give index 2, 10 rows
                            // give index 3. An empty list gets no ad, although the toggle has
                            // already flipped.
                            if (topics != null && topics.size() > 0) {
                                if (topics.size() < 4) {// 如果没有4条,加到末尾
                                    topics.add(itemAd);
                                } else {
                                    topics.add(3, itemAd);
                                }
                            }

                            topicAdapter.addItems(topics);
                            topicAdapter.notifyDataSetChanged();

                            // The response position becomes the cursor for the next request.
                            pageCursor = event.getData().getPos();
                            // Fewer than 20 topics in the response ends paging, and 20 or more
                            // keeps load-more on.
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
        // The request is only sent once it is added to the queue under this tag.
        ApiRequests.addToRequestQueue(topicRequest,"get forum topics ");
    }
}
