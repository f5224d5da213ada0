/*
 * Shows one image full screen from the "image_url" extra, loaded by Glide into a zoomable
 * PhotoView, and closes on a single tap. When the intent carries both a question id and a course
 * index, a clarity-feedback label is shown that sends a feedback request for that question. The
 * finished flag, set by the finish override, lets the asynchronous response tell whether the
 * screen is still open before it touches the dialog.
 */
package cn.branonex.drivingtest.ui.question;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.ToastUtils;

import com.android.volley.VolleyError;
import com.android.volley.extend.ResponseListener;
import com.bumptech.glide.Glide;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class QuestionPhotoView extends BaseActivity {

    private PhotoView photoView;
    public static String extraQuestionId = "extra_question_id";
    public static String extraCourseIndex = "extra_course_index";
    int questionId;
    int courseIndex;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_photo_view);
        String photoUrl = getIntent().getStringExtra("image_url");
        // Both extras fall back to -1 when absent, so feedback is offered only for a positive
        // question id and an explicitly passed course index; for example, id 0 or a missing index
        // hides the label.
        questionId = getIntent().getIntExtra(extraQuestionId,-1);
        courseIndex = getIntent().getIntExtra(extraCourseIndex,-1);
        clearnessView = (TextView) findViewById(R.id.pic_clearness_tv);
        photoView = (PhotoView)findViewById(R.id.iv_photo_view);
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                finish();
            }
        });
        if(questionId > 0 && courseIndex != -1){
            clearnessView.setVisibility(View.VISIBLE);
            clearnessView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Analytics.trackEvent(view.getContext(), "560_feedback");
                    if (tipDialog != null) {
                        tipDialog.showLoading("正在反馈中..");
                    }
                    // The request is queued under the "feedback" tag; tipDialog comes from
                    // BaseActivity and may be null, hence the check before showing the loading
                    // state.
                    ApiRequests.addToRequestQueue(ApiRequests.feedbackPic(courseIndex, questionId, new ResponseListener<BaseResponse>() {
                        @Override
                        public void onResponse(BaseResponse response) {
                            // Once the activity is finishing or finish has run, the dialog is left
                            // alone and the server message goes to a toast instead.
                            if(!isFinishing() && !finished){
                                tipDialog.showSuccess("我们会尽快优化，感谢亲的支持！", true);
                            }else{
                                ToastUtils.createCenterToast(response.getMsg());
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (tipDialog != null) {
                                tipDialog.hideLoading();
                            }
                            ToastUtils.showNetworkError();
                        }
                    }), "feedback");
                }
            });
        }else{
            clearnessView.setVisibility(View.GONE);
        }
        Glide.with(this).load(photoUrl).into(photoView);
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.onPageResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.onPagePause(this);
    }

    TextView clearnessView;
    /**
     * Set in finish after super.finish, and read by the feedback response callback.
     */
    boolean finished;
    @Override
    public void finish() {
        super.finish();
        finished = true;
        // Replaces the default exit animation with the zoom-out pair.
        overridePendingTransition(R.anim.activity_nothing, R.anim.umeng_xp_zoom_out);
    }
}
