/*
 * Adds an exam-booking tab to a subject page, and the tab's presence and content follow the
 * appointment flow link for the subject. The flow link is read in onCreate and read again whenever
 * the appointment-status broadcast arrives. Each read is followed by refreshTabs, which replaces
 * the pages with that tab only when the status is positive, the app is in appointment mode and the
 * subject is not the Zgz one. The link type picks the tab body: 3 gives a readme text page, 4
 * gives nothing, and any other type gives the booking list.
 */
package cn.branonex.drivingtest.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.app.QuestionImages;
import cn.branonex.drivingtest.model.appointment.FlowLink;
import cn.branonex.drivingtest.model.wrap.MapDataResponse;
import cn.branonex.drivingtest.ui.WebFragment;
import cn.branonex.drivingtest.utils.LogUtils2;

/**
 * 按约车状态追加约考Tab的科目页
 */
public class AppointmentExamFragment extends BaseSubjectFragment {

    /**
     * Null until onCreate runs, or when no link exists for the subject; refreshTabs then adds
     * nothing.
     */
    FlowLink flowLink;

    BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "cn.branonex.drivingtest.ACTION_APPOINT_STATUS_CHANGED".equals(intent.getAction())) {
                LogUtils2.log("ACTION_APPOINT_STATUS_CHANGED received");
                // The status may have changed, so the link is looked up again before the pages are
                // rebuilt.
                flowLink = FlowLink.getFlowLink(subject, FlowLink.Source.APPOINTMENT);
                refreshTabs();
            }
        }
    };

    public AppointmentExamFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the view exists, so the refreshTabs call in onViewCreated already sees a
        // link.
        this.flowLink = FlowLink.getFlowLink(subject, FlowLink.Source.APPOINTMENT);
    }

    @Override
    public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.branonex.drivingtest.ACTION_APPOINT_STATUS_CHANGED");
        // Registration is tied to the view's lifetime and is undone in onDestroyView, so each new
        // view registers once.
        registerLocalBroadcastReceiver(statusReceiver, filter);
        refreshTabs();
    }

    private void refreshTabs() {
        // When the status is 0 or below, or the exam cannot be shown, the current pages are left
        // as they are rather than cleared.
        if (flowLink != null) {
            // clearPages runs before addPage, so repeated refreshes do not stack duplicate
            // appointment tabs. getTabFragment may return null for type 4, or for type 3 with no
            // readme.
            if (flowLink.getStatus() > 0 && canShowExam()) {
                clearPages();
                addPage(getTabFragment(), getString(R.string.order_exam));
            }
        }
    }

    boolean canShowExam() {
        return CustomApplication.getInstance().isAppointmentMode()
                && !QuestionImages.isZgzSubject();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterLocalBroadcastReceiver(statusReceiver);
    }

    public static AppointmentExamFragment newInstance(int subject) {
        AppointmentExamFragment fragment = new AppointmentExamFragment();
        Bundle bundle = new Bundle();
        // Stored under the "subject" argument key.
        bundle.putInt("subject", subject);
        fragment.setArguments(bundle);
        return fragment;
    }



    /**
     * Example: a type 1 link gives the booking list for this subject, type 4 gives null, and type
     * 3 gives a readme page or null.
     */
    private Fragment getTabFragment() {
        Fragment fragment = null;
        if (flowLink != null) {
            if (flowLink.getType() == 3) {
                fragment = createReadmeFragment(flowLink);
            } else if (flowLink.getType() == 4) {
                // 类型4不显示约车页
            } else {
                // 默认约车列表
                fragment = Subject14FragmentAppointment.newInstance(subject.value());
            }
        }
        return fragment;
    }

    Fragment createReadmeFragment(FlowLink link) {
        // The tip is looked up by the link number as a decimal string, so getNo() 5 looks up "5".
        MapDataResponse.MapEntryData flowLinkTip = CustomApplication.getInstance().getFlowLinkTip(link.getNo() + "");
        String readme = null;
        // An empty readme is treated the same as a missing tip, so no blank page is built.
        if (flowLinkTip != null && !TextUtils.isEmpty(flowLinkTip.getReadme())) {
            readme = flowLinkTip.getReadme();
        }
        if (readme != null) {
            return WebFragment.newTextInstance(readme);
        }
        return null;
    }


}
