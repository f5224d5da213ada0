/*
 * Opens four detail screens in turn from one bare host activity: school, class, appointment and
 * order. For each, it fires the toolbar's share action and checks the WeChat share title and
 * target URL. `share` performs the menu action, idles the looper so the panel dialog shows, and
 * reads `ShareDialogHelper`'s private `config` from the page's share delegate by reflection. Each
 * detail is started through its static start method and built from the host with
 * `SchoolAndClassDetailTest.open`.
 */
package cn.branonex.drivingtest.ui.apply;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.share.ShareConfig;
import cn.branonex.drivingtest.share.ShareDialogHelper;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.ui.appointment.AppointmentDetailActivity;

import com.dratetia.clshare.model.ShareParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import stubserver.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The share action of the school, class, appointment and order details: the share panel opens with
 * what each detail shares.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class DetailSharesJobTest {

    /** Taps the toolbar's share; the panel shows and shares this. */
    static ShareParams share(BaseActivity page) throws Exception {
        ((Toolbar) page.findViewById(R.id.abs_toolbar)).getMenu().performIdentifierAction(R.id.share, 0);
        // Idling runs the posted work that shows the panel, so the latest dialog is the share
        // panel and already showing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // `getDeclaredField` sees only fields declared on `ShareDialogHelper` itself, and
        // `setAccessible` is needed because `config` is private; the read expects the page's share
        // delegate to be a `ShareDialogHelper`.
        Field config = ShareDialogHelper.class.getDeclaredField("config");
        config.setAccessible(true);
        return ((ShareConfig) config.get(page.getShareDelegate())).wechat;
    }

    @Test
    public void eachDetailSharesItsContent() throws Exception {
        // The bare activity only serves as the launcher: each start call records its intent there,
        // and `open` builds the detail from it.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SchoolDetailActivity.start(from, "101", "list", "");
        SchoolDetailActivity school = SchoolAndClassDetailTest.open(SchoolDetailActivity.class, from);
        // The share waits until the school's list exists, so the title and link come from the
        // loaded school.
        Await.until("the school", () -> school.findViewById(R.id.listview) != null);
        ShareParams shared = share(school);
        assertEquals("阳光驾校", shared.getTitle());
        assertEquals("http://studyapp.example/url/epi2W3?school_id=101", shared.getTargetUrl());

        ClassDetailActivity.start(from, "1011", true, "school", "");
        ClassDetailActivity detail = SchoolAndClassDetailTest.open(ClassDetailActivity.class, from);
        // The class detail's bottom bar turns visible once the class has loaded, which marks the
        // point to share.
        Await.until("the class", () -> detail.findViewById(R.id.class_detail_bottom).getVisibility() == View.VISIBLE);
        shared = share(detail);
        assertEquals("C1 标准班(阳光驾校)", shared.getTitle());
        assertEquals("http://studyapp.example/url/AjE2Wg?class_id=1011", shared.getTargetUrl());

        AppointmentDetailActivity.start(from, "1", true);
        // The appointment share has a fixed title, and only that title is checked.
        shared = share(SchoolAndClassDetailTest.open(AppointmentDetailActivity.class, from));
        assertEquals("我在星途学驾宝App里预约驾照考试了", shared.getTitle());

        OrderDetailActivity.start(from, "5000");
        shared = share(SchoolAndClassDetailTest.open(OrderDetailActivity.class, from));
        assertEquals("星途学驾宝，学车特轻松", shared.getTitle());
        // Unlike the school and class links, the order's link carries no id query.
        assertEquals("http://studyapp.example/url/fR62WW", shared.getTargetUrl());
    }
}
