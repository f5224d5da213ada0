/*
 * Lets the user pick one or more question tags from a list loaded from the server and returns
 * their ids. loadTags flattens each group's items into two parallel lists: tags for the ids, and
 * names for the "group / tag" labels that the multiple-choice list shows. A row's position is
 * therefore also its index in tags. confirm reads the checked positions, joins their ids with
 * commas and finishes with RESULT_OK, or keeps the page open with a toast when nothing is checked.
 */
package cn.branonex.drivingtest.ui.ask;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.category.CategoryGroup;
import cn.branonex.drivingtest.model.response.DataResponse;
import cn.branonex.drivingtest.ui.bbs.BaseToolbarActivity;
import cn.branonex.drivingtest.utils.ToastUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 发问题时选标签：列出问答标签（分组名/标签名），可多选，确定后把选中标签的 id
 * 以逗号连接放在 key_tags 里返回
 */
public class AnswerTopicSelectActivity extends BaseToolbarActivity {
    public static final String KEY_TAGS = "key_tags";

    /**
     * Kept index-aligned with names, since loadTags appends to both together.
     */
    private final List<CategoryGroup.CategoryItem> tags = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView listView;

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, AnswerTopicSelectActivity.class), requestCode);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_answer_topic_select;
    }

    @Override
    protected void initViews() {
        setTitle("选择标签");
        listView = (ListView) findViewById(R.id.tag_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // The adapter is built over names itself, so loadTags only has to append and notify.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names);
        listView.setAdapter(adapter);
        findViewById(R.id.tag_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        loadTags();
    }

    private void loadTags() {
        Request request = ApiRequests.kyqAskTopic(CachePolicy.NETWORK_ELSE_CACHE,
                new ResponseListener<DataResponse<CategoryGroup>>() {
                    @Override
                    public void onResponse(DataResponse<CategoryGroup> response) {
                        // A code other than 1, or missing data, shows the server's message and
                        // leaves the list as it was.
                        if (response.getCode() != 1 || response.getData() == null) {
                            ToastUtils.createCenterToast(AnswerTopicSelectActivity.this, response.getMsg());
                            return;
                        }
                        for (CategoryGroup group : response.getData()) {
                            // Groups without items add no rows.
                            if (group.items == null) {
                                continue;
                            }
                            for (CategoryGroup.CategoryItem item : group.items) {
                                tags.add(item);
                                names.add(group.name + " / " + item.name);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtils.createCenterToast(AnswerTopicSelectActivity.this, "网络异常");
                    }
                });
        ApiRequests.addToRequestQueue(request, "ask tags");
    }

    private void confirm() {
        List<String> ids = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        // Positions run over tags, which line up with the rows through the parallel lists. For
        // example, checking rows 0 and 2 when tags holds ids a, b and c returns "a,c".
        for (int i = 0; i < tags.size(); i++) {
            if (checked != null && checked.get(i)) {
                ids.add(tags.get(i).id);
            }
        }
        if (ids.isEmpty()) {
            ToastUtils.createCenterToast(this, "请至少选择一个标签");
            return;
        }
        Intent data = new Intent();
        // Ids are joined in list order, not in the order they were checked.
        data.putExtra(KEY_TAGS, TextUtils.join(",", ids));
        setResult(RESULT_OK, data);
        finish();
    }
}
