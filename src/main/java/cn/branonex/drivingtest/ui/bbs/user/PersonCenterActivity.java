/*
 * Profile page for the user whose id arrives as an intent extra. initViews binds the views and
 * then queues two independent requests. loadUserInfo fills the nickname, signature, topic count,
 * avatar, cover and circle names, while loadSchoolAndCoach fills the school and coach lines; they
 * touch separate views, so they may finish in either order. When the id matches the logged-in
 * user's id, tapping the cover opens the gallery through a PhotoTaker, and onActivityResult
 * forwards results to it. Its finish callback runs uploadCover, which uploads the picked image and
 * then saves the returned address as the cover.
 */
package cn.branonex.drivingtest.ui.bbs.user;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.api.DrivingTestApi;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import cn.branonex.drivingtest.model.dratetia.PersonCenterResponse;
import cn.branonex.drivingtest.model.dratetia.PersonCenterSchoolInfo;
import cn.branonex.drivingtest.model.dratetia.PersonCenterUserInfo;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.model.forum.ForumModel;
import cn.branonex.drivingtest.model.forum.UploadResponse;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.bbs.BaseToolbarActivity;
import cn.branonex.drivingtest.ui.apply.SchoolDetailActivity;
import cn.branonex.drivingtest.ui.bbs.forum.TopicsListActivity;
import cn.branonex.drivingtest.utils.PhotoTaker;
import cn.branonex.drivingtest.utils.ToastUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ResponseListener;
import com.example.http.client.JsonResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 个人中心：某个用户的封面、头像、昵称、签名、帖子数、所在圈子和学车的驾校、教练，点“话题”看他发过的帖子，
 * 点驾校看驾校详情；自己的主页点封面可换一张图库里的图片
 */
public class PersonCenterActivity extends BaseToolbarActivity {
    public static final String EXTRA_UID = "extra_uid";

    /**
     * May be null when the extra is absent; the owner checks test for null first, and the value is
     * otherwise passed as is to the requests, their tags and the topic list.
     */
    private String uid;

    private ImageView avatarView;
    private TextView nickView;
    private TextView signView;
    private TextView topicsView;
    private View loadingView;
    private ImageView coverView;
    private TextView forumsView;
    private TextView schoolView;
    private TextView coachView;
    /**
     * Created only on the owner's own page and null everywhere else, which is why onActivityResult
     * checks it before forwarding.
     */
    private PhotoTaker photoTaker;

    public static void start(Context context, String uid) {
        Intent intent = new Intent(context, PersonCenterActivity.class);
        intent.putExtra(EXTRA_UID, uid);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same behaviour as start; it only delegates.
     */
    public static void enter(Context context, String uid) {
        start(context, uid);
    }

    /**
     * Same behaviour as start; it only delegates.
     */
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
        // Compares against the stored user id to pick the title; the same comparison further down
        // decides whether the cover can be changed.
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
        coverView = (ImageView) findViewById(R.id.person_cover);
        forumsView = (TextView) findViewById(R.id.person_forums);
        schoolView = (TextView) findViewById(R.id.person_school);
        coachView = (TextView) findViewById(R.id.person_coach);
        topicsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The uid extra tells the topic list whose posts to show; it is read when the tap
                // happens, not when the listener is created.
                Intent intent = createIntent(TopicsListActivity.class);
                intent.putExtra(TopicsListActivity.EXTRA_UID, uid);
                startActivity(intent);
            }
        });
        // Both loads are queued before the picker setup and neither waits for the other.
        loadUserInfo();
        loadSchoolAndCoach();
        // Only the owner may change the cover, so the picker and the cover click listener are
        // created only on this branch.
        if (uid != null && uid.equals(PrefsProvider.getUserPrefs().getUserId())) {
            photoTaker = new PhotoTaker(this);
            photoTaker.setFinishListener(new PhotoTaker.FinishListener() {
                @Override
                public void onFinish(String path, Uri newPath) {
                    // The uploaded image is newPath; the path string from the callback is not
                    // used.
                    uploadCover(newPath);
                }
            });
            coverView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    photoTaker.pickFromGallery();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // photoTaker is null on other users' pages, so results are forwarded only on the owner's
        // page.
        if (photoTaker != null) {
            photoTaker.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 上传选中的图片，再把它的地址存为封面（ApiRequests.updatePhotos）
     */
    private void uploadCover(Uri image) {
        try {
            // openInputStream can throw FileNotFoundException, which is caught below and turned
            // into a toast. The "temp" key passed here is the same key read back from the
            // response's data map.
            DrivingTestApi.uploadStream(getContentResolver().openInputStream(image), new JsonResponseHandler<UploadResponse>() {
                @Override
                public void onSuccess(UploadResponse response) {
                    // The upload counts as successful on code 0 with data present, whereas the
                    // follow-up updatePhotos call and the profile requests treat code 1 as
                    // success.
                    if (response.getCode() != 0 || response.getData() == null) {
                        ToastUtils.createCenterToast(PersonCenterActivity.this, "上传失败");
                        return;
                    }
                    // The address of the uploaded file is taken from the "temp" entry of the data
                    // map and is then sent to updatePhotos.
                    final String url = response.getData().get("temp");
                    ApiRequests.addToRequestQueue(ApiRequests.updatePhotos(url, new ResponseListener<BaseResponse>() {
                        @Override
                        public void onResponse(BaseResponse result) {
                            // The cover switches to the new image only on code 1; any other result
                            // leaves the old cover in place without a message.
                            if (result.getCode() == 1) {
                                ImageLoader.getInstance().displayImage(url, coverView);
                            }
                        }
                    }), "person center cover");
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String res, Throwable throwable) {
                    ToastUtils.createCenterToast(PersonCenterActivity.this, "网络异常");
                }
            }, "temp", 1);
        } catch (FileNotFoundException e) {
            ToastUtils.createCenterToast(PersonCenterActivity.this, "图片文件未找到");
        }
    }

    private void loadUserInfo() {
        // The loading view stays visible until one of the two callbacks hides it.
        loadingView.setVisibility(View.VISIBLE);
        Request request = ApiRequests.userInfo(uid, CachePolicy.NETWORK_ELSE_CACHE,
                new ResponseListener<PersonCenterResponse>() {
                    @Override
                    public void onResponse(PersonCenterResponse response) {
                        loadingView.setVisibility(View.GONE);
                        // Base info must be present as well as data; otherwise nothing is
                        // displayed and the server's message is shown instead.
                        if (response.getCode() == 1 && response.getData() != null
                                && response.getData().getBase_info() != null) {
                            showUser(response.getData().getBase_info());
                            // Receives the whole data object, because the wallpaper and forum list
                            // sit beside the base info rather than inside it.
                            showCoverAndForums(response.getData());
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
        // A null topic count shows as "话题 0".
        topicsView.setText("话题 " + (user.getTopics() == null ? "0" : user.getTopics()));
        ImageLoader.getInstance().displayImage(user.getAvatar(), avatarView);
    }

    private void showCoverAndForums(PersonCenterUserInfo info) {
        // Only the first wallpaper is shown; a null or empty list leaves the current cover
        // untouched.
        if (info.getWallpaper() != null && !info.getWallpaper().isEmpty()) {
            ImageLoader.getInstance().displayImage(info.getWallpaper().get(0), coverView);
        }
        List<String> names = new ArrayList<>();
        if (info.getForum() != null) {
            for (ForumModel forum : info.getForum()) {
                names.add(forum.getName());
            }
        }
        // For example, circles named A and B give "圈子 A、B", and a null or empty forum list gives
        // "圈子 无".
        forumsView.setText("圈子 " + (names.isEmpty() ? "无" : TextUtils.join("、", names)));
    }

    /**
     * 学车的驾校和教练（ApiRequests.userSchoolAndCoachInfo），有驾校时点开驾校详情
     */
    private void loadSchoolAndCoach() {
        Request request = ApiRequests.userSchoolAndCoachInfo(uid, CachePolicy.NETWORK_ELSE_CACHE,
                new ResponseListener<PersonCenterResponse>() {
                    @Override
                    public void onResponse(PersonCenterResponse response) {
                        // Failures are ignored here: there is no toast, no loading view, and the
                        // school and coach lines keep their layout text.
                        if (response.getCode() != 1 || response.getData() == null) {
                            return;
                        }
                        // Declared final so the click listener below can read the school's id and
                        // name.
                        final PersonCenterSchoolInfo school = response.getData().getSchoolInfo();
                        if (school != null) {
                            schoolView.setText("驾校 " + school.getName());
                            // The school line becomes clickable only when school info was
                            // returned.
                            schoolView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SchoolDetailActivity.enter(PersonCenterActivity.this, school.getSchoolId(), "person_center", uid, school.getName(), true);
                                }
                            });
                        }
                        // The coach line is set independently of the school, so either one can
                        // appear without the other.
                        if (response.getData().getCoachInfo() != null) {
                            coachView.setText("教练 " + response.getData().getCoachInfo().getName());
                        }
                    }
                });
        // The tag differs from the user-info request's tag, so the two requests for the same uid
        // are tagged separately.
        ApiRequests.addToRequestQueue(request, "person center school " + uid);
    }
}
