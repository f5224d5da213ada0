/*
 * Decides, for one subject, whether the user sees the VIP course or the sign-up introduction.
 * onCreate reads the course type from the intent, sets the title, and tells VipExamManager the
 * current exam type before reading the membership. VipCourseFragment goes only to a VIP whose
 * stored membership is not marked expired; everyone else gets VipIntroFragment. showFragment gives
 * either fragment the course type, fromType and source, and replaces the container's content.
 * handleVipExpired uses it to switch to the introduction later.
 */
package cn.branonex.drivingtest.ui.vip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.ui.fragment.vip.VipCourseFragment;
import cn.branonex.drivingtest.ui.fragment.vip.VipIntroFragment;
import cn.branonex.drivingtest.vip.VipExamManager;
import cn.branonex.drivingtest.model.vip.VipMembership;

/**
 * VIP课程：已开通且未过期的会员看课程（VipCourseFragment），其他人看开通介绍（VipIntroFragment）。
 * extras：courseType（科目值），fromType，scource（来源）。
 */
public class VipCourseActivity extends BaseActivity {

    public static final String EXTRA_COURSE_TYPE = "courseType";
    public static final String EXTRA_FROM_TYPE = "fromType";
    public static final String EXTRA_SOURCE = "scource";

    public static void start(Context context, int courseType) {
        // Defaults for callers that pass only the subject: fromType 0 and source "默认".
        start(context, courseType, 0, "默认");
    }

    public static void start(Context context, int courseType, int fromType, String source) {
        Intent intent = new Intent(context, VipCourseActivity.class);
        intent.putExtra(EXTRA_COURSE_TYPE, courseType);
        intent.putExtra(EXTRA_FROM_TYPE, fromType);
        intent.putExtra(EXTRA_SOURCE, source);
        context.startActivity(intent);
    }

    public static void launch(Context context, int courseType, int fromType, String source) {
        start(context, courseType, fromType, source);
    }

    int courseType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_container);
        Toolbar toolbar = (Toolbar) findViewById(R.id.abs_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A missing extra means 1. The title treats 4 as 科四 and every other value, 1 included, as
        // 科一.
        courseType = getIntent().getIntExtra(EXTRA_COURSE_TYPE, 1);
        setTitle(courseType == 4 ? "科四VIP课程" : "科一VIP课程");
        VipExamManager.getInstance().setExamType(courseType); // 介绍页和课程按本科目的VIP题计数
        VipMembership membership = VipExamManager.getInstance().getVipInfo();
        // A null membership counts as not expired, so isVip alone decides. Example: isVip true
        // with expired 0 → course; isVip true with expired 1 → intro; isVip false → intro.
        boolean member = VipExamManager.getInstance().isVip() && (membership == null || membership.expired != 1);
        showFragment(member ? VipCourseFragment.newInstance() : VipIntroFragment.newInstance());
    }

    /** 会员已过期：换成开通介绍 */
    public void handleVipExpired() {
        showFragment(VipIntroFragment.newInstance());
    }

    void showFragment(Fragment fragment) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_COURSE_TYPE, courseType);
        // fromType and source are read from the intent on every call, so the intro shown by
        // handleVipExpired gets the same arguments as the first fragment.
        args.putInt(EXTRA_FROM_TYPE, getIntent().getIntExtra(EXTRA_FROM_TYPE, 0));
        String source = getIntent().getStringExtra(EXTRA_SOURCE);
        // The fragment reads the source under the key "source", not the intent's "scource" key. A
        // null source falls back to "默认", the same default start(Context, int) uses.
        args.putString("source", source == null ? "默认" : source);
        fragment.setArguments(args);
        // commitAllowingStateLoss lets the swap go ahead even after the activity's state has been
        // saved, at the cost that the change may not survive recreation.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.practice_fragment_container, fragment)
                .commitAllowingStateLoss();
    }
}
