/*
 * Shows a screen listing avatar pictures fetched from the server in a list backed by
 * PicRowAdapter. initViews sets the title, builds the list and adapter, then starts the request,
 * whose response fills the adapter. onDestroy releases the list's views and the adapter's
 * resources.
 */
package cn.branonex.drivingtest.ui.bbs.login;

import android.widget.ListView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.PicRowAdapter;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.dratetia.AvatarItem;
import cn.branonex.drivingtest.model.dratetia.ItemListResponse;
import cn.branonex.drivingtest.ui.bbs.BaseToolbarActivity;
import cn.branonex.drivingtest.utils.ViewRecycler;

import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ResponseListener;

import java.util.List;

public class DefaultAvatarActivity extends BaseToolbarActivity {
    public static final int DEFAULT_AVATAR_REQUEST = 61002;

    private ListView listView;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_default_avatar_list;
    }

    private PicRowAdapter avatarAdapter;

    @Override
    protected void initViews() {
        initTitle();
        initListView();
        // Runs after initListView, because the response callback writes into avatarAdapter.
        loadAvatars();
    }

    private void initTitle() {
        setTitle("设计师作品");
    }

    private void initListView() {
        listView = (ListView) findViewById(R.id.listview);
        avatarAdapter = new PicRowAdapter(this);
        listView.setAdapter(avatarAdapter);
    }


    private void loadAvatars() {
        ApiRequests.addToRequestQueue(ApiRequests.getDefaultAvatar(CachePolicy.CACHE_THEN_NETWORK, new ResponseListener<ItemListResponse>() {
            @Override
            public void onResponse(ItemListResponse response) {
                // Only a response code of 1 updates the list; any other code and any request error
                // leave the list unchanged.
                if (response.getCode() == 1) {
                    List<AvatarItem> items = response.getData();
                    avatarAdapter.updateItems(items);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }), "get default avatar");
    }

    @Override
    protected void onDestroy() {
        // Releases the list and adapter before super.onDestroy, while both still exist.
        ViewRecycler.recycle(listView);
        avatarAdapter.recycle();
        super.onDestroy();
    }

}
