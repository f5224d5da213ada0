/*
 * Shows the sprint test introduction page and a share button. The page is a bundled HTML file in a
 * WebFragment placed in the activity's own container. When sharing to the WeChat Moments channel
 * reports completion, the share is recorded and the app moves on to the success page for the
 * subject.
 */
package cn.branonex.drivingtest.ui.fragment.sprinttest;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.share.ShareChannel;
import cn.branonex.drivingtest.share.ShareConfig;
import cn.branonex.drivingtest.share.ShareDialogHelper;
import cn.branonex.drivingtest.share.ShareHelper;
import cn.branonex.drivingtest.ui.WebFragment;
import cn.branonex.drivingtest.ui.fragment.BaseFragment;
import cn.branonex.drivingtest.ui.sprinttest.SuccessOpenSprintTestActivity;
import cn.branonex.drivingtest.utils.Analytics;

import com.dratetia.clshare.listener.ShareListener;

/**
 * 考前冲刺分享fragment
 */
public class SprintShareFragment extends BaseFragment {

    public static SprintShareFragment newInstance() {
        return new SprintShareFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sprinttest_unshare,
                container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews(getView());
    }

    private void initViews(final View view) {
        Analytics.trackEvent(CustomApplication.getInstance(), "670_spring_share", "考前冲刺介绍页面");
        // There is no default here: a missing COURSETYPE gives 0, which is passed on to the share
        // config and to the success page.
        final int courseType = getArguments().getInt("COURSETYPE");
        LinearLayout layout = (LinearLayout) view
                .findViewById(R.id.ll_share);
        WebFragment webFragment = WebFragment.newInstance("file:///android_asset/spurt/exam_spurt.html");

        // Uses the activity's fragment manager, so apply_web_container must be in the activity
        // layout and the WebFragment is not a child of this fragment. The tag lets the activity's
        // fragment manager look it up later.
        FragmentManager manager = this.getActivity().getSupportFragmentManager();
        manager.beginTransaction().replace(R.id.apply_web_container, webFragment, "vp_sprinttest_web").commitAllowingStateLoss();

        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Analytics.trackEvent(CustomApplication.getInstance(), "670_spring_share", "考前冲刺介绍页面-分享按钮");
                final ShareChannel channel = ShareChannel.WechatCircle;
                String shareUrl = "http://share.example/url/TsEzan";
                // The config is built from a fixed URL and the course type.
                ShareConfig shareConfig = ShareHelper.buildCoachShare(shareUrl, courseType);

                if (channel != null) {
                    // Only onComplete acts; cancel and error leave the page as it is, so the user
                    // can tap again.
                    ShareDialogHelper.dispatchShare(SprintShareFragment.this.getActivity(), channel, shareConfig, new ShareListener() {
                        @Override
                        public void onComplete(Bundle extras) {
                            onShareSuccess(courseType);
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onError(int errorCode, String message) {

                        }
                    });

                }
            }

        });

    }

    /**
     * 分享成功后记录已分享状态
     *
     * @param courseType 科目类型
     */
    private void onShareSuccess(int courseType) {
        Analytics.trackEvent(CustomApplication.getInstance(), "670_spring_share", "考前冲刺分享成功");
        // Status 1 is stored before the finished check, so it is saved even when the page is
        // closing.
        PrefsProvider.getSprintTestPrefs().setShareStatus(1);
        // isFinished comes from BaseFragment. When it is false, the success page opens with the
        // course type and the flag set to true, and this activity finishes so that Back does not
        // return here.
        if (!isFinished()) {
            SuccessOpenSprintTestActivity.start(getActivity(), courseType, true);
            getActivity().finish();
        }
    }


}
