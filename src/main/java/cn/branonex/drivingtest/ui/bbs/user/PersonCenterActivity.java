package cn.branonex.drivingtest.ui.bbs.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.dratetia.PersonCenterResponse;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.bbs.BaseToolbarActivity;
import cn.branonex.drivingtest.ui.bbs.forum.TopicsListActivity;
import cn.branonex.drivingtest.utils.ToastUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ResponseListener;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 个人中心：某个用户的头像、昵称、签名和帖子数，点“话题”看他发过的帖子
 */
public class PersonCenterActivity extends BaseToolbarActivity {
    public static final String EXTRA_UID = "extra_uid";

    private String uid;

    private ImageView avatarView;
    private TextView nickView;
    private TextView signView;
    private TextView topicsView;
    private View loadingView;

    public static void start(Context context, String uid) {
        Intent intent = new Intent(context, PersonCenterActivity.class);
        intent.putExtra(EXTRA_UID, uid);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void enter(Context context, String uid) {
        start(context, uid);
    }

    public static void launch(Context context, String uid) {
        start(context, uid);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_person_center;
    }

    @Override
    protected void initViews() {
        uid = getIntent().getStringExtra(EXTRA_UID);
        if (uid != null && uid.equals(PrefsProvider.getUserPrefs().getUserId())) {
            setTitle("我的主页");
        } else {
            setTitle("个人主页");
        }
        avatarView = (ImageView) findViewById(R.id.person_avatar);
        nickView = (TextView) findViewById(R.id.person_nick);
        signView = (TextView) findViewById(R.id.person_sign);
        topicsView = (TextView) findViewById(R.id.person_topics);
        loadingView = findViewById(R.id.loading_view);
        topicsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = createIntent(TopicsListActivity.class);
                intent.putExtra(TopicsListActivity.EXTRA_UID, uid);
                startActivity(intent);
            }
        });
        loadUserInfo();
    }

    private void loadUserInfo() {
        loadingView.setVisibility(View.VISIBLE);
        Request request = ApiRequests.userInfo(uid, CachePolicy.NETWORK_ELSE_CACHE,
                new ResponseListener<PersonCenterResponse>() {
                    @Override
                    public void onResponse(PersonCenterResponse response) {
                        loadingView.setVisibility(View.GONE);
                        if (response.getCode() == 1 && response.getData() != null
                                && response.getData().getBase_info() != null) {
                            showUser(response.getData().getBase_info());
                        } else {
                            ToastUtils.createCenterToast(PersonCenterActivity.this, response.getMsg());
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingView.setVisibility(View.GONE);
                        ToastUtils.createCenterToast(PersonCenterActivity.this, "网络异常");
                    }
                });
        ApiRequests.addToRequestQueue(request, "person center " + uid);
    }

    private void showUser(UserInfo user) {
        nickView.setText(user.getNick());
        signView.setText(user.getSign());
        topicsView.setText("话题 " + (user.getTopics() == null ? "0" : user.getTopics()));
        ImageLoader.getInstance().displayImage(user.getAvatar(), avatarView);
    }
}
