/*
 * Builds a School by hand with one training ground, one class, an invitation and one comment, then
 * asks the adapter for each row in turn with no recycled view and reads the text by id. The header
 * view is bound to the same school on its own. A second school has nothing but a nameless class,
 * which checks that the class row does not rely on the name.
 */
package cn.branonex.drivingtest.widget.schooldetail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.SchoolDetailAdapter;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.apply.ClassInfo;
import cn.branonex.drivingtest.model.apply.Comment;
import cn.branonex.drivingtest.model.apply.FieldInfo;
import cn.branonex.drivingtest.model.apply.InviteJoinBean;
import cn.branonex.drivingtest.model.apply.School;

import static org.junit.Assert.assertEquals;

/**
 * The school detail page: its header with the school's name, then the list of its training ground
 * with the address, each class with its price, the invitation to join and the learners' comments,
 * in that order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class SchoolDetailSectionsTest {

    /**
     * Fails with a cast error if the id is not a TextView, and with a null error if the row lacks
     * that id.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void bindsGroundAddressClassPriceAndComment() {
        School school = new School();
        school.setId("42");
        school.setName("阳光驾校");
        FieldInfo field = new FieldInfo();
        field.setName("东区训练场");
        field.setDistrict("朝阳区");
        field.setAddress("幸福路1号");
        school.setFieldInfo(field);
        ClassInfo vipClass = new ClassInfo();
        vipClass.setName("VIP班");
        // A fractional price, used to check how the row formats it.
        vipClass.setPrice(3999.9f);
        ArrayList<ClassInfo> classes = new ArrayList<ClassInfo>();
        classes.add(vipClass);
        school.setClassList(classes);
        school.setShowClassCount(3);
        InviteJoinBean invite = new InviteJoinBean();
        invite.setTitle("两步入驻");
        invite.setUrl("https://example.com/join");
        school.setInviteJoin(invite);
        Comment comment = new Comment();
        comment.setName("小王");
        comment.setContent("教练很耐心");
        comment.setStars(5);
        // Seconds since the epoch: the current time in milliseconds divided by 1000.
        comment.setCtime(System.currentTimeMillis() / 1000);
        ArrayList<Comment> comments = new ArrayList<Comment>();
        comments.add(comment);
        school.setComment(comments);

        SchoolDetailAdapter adapter = new SchoolDetailAdapter(RuntimeEnvironment.getApplication(), school, "", "", false);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // Four rows, ground, class, invitation and comment, in the order the getView calls below
        // expect.
        assertEquals(4, adapter.getCount());

        View ground = adapter.getView(0, null, parent);
        assertEquals("东区训练场", text(ground, R.id.apply_school_item_name));
        // The district and the address are joined with no separator.
        assertEquals("朝阳区幸福路1号", text(ground, R.id.tv_address));

        View classRow = adapter.getView(1, null, parent);
        // 3999.9 shows as ￥3999, so the fraction is dropped rather than rounded up.
        assertEquals("￥3999", text(classRow, R.id.item_school_detail_class_price));
        assertEquals("VIP", text(classRow, R.id.item_school_detail_class_icon));

        View inviteRow = adapter.getView(2, null, parent);
        assertEquals("两步入驻", text(inviteRow, R.id.two_step_in_title));

        View commentRow = adapter.getView(3, null, parent);
        assertEquals("小王", text(commentRow, R.id.apply_comment_item_name));
        assertEquals("教练很耐心", text(commentRow, R.id.apply_comment_item_content));

        SchoolDetailHeaderView header = new SchoolDetailHeaderView(RuntimeEnvironment.getApplication());
        // The header is bound from the same school object the adapter uses.
        header.bind(school);
        assertEquals("阳光驾校", text(header, R.id.tv_name));
        // No adviser and no live broadcast: both of their parts stay hidden.
        assertEquals(View.GONE, header.getChildAt(1).getVisibility());
        assertEquals(View.GONE, header.getChildAt(2).getVisibility());
    }

    @Test
    public void classWithoutANameStillShowsItsPrice() {
        School school = new School();
        school.setId("43");
        ClassInfo nameless = new ClassInfo();
        nameless.setPrice(2800f);
        ArrayList<ClassInfo> classes = new ArrayList<ClassInfo>();
        classes.add(nameless);
        school.setClassList(classes);
        school.setShowClassCount(3);

        SchoolDetailAdapter adapter = new SchoolDetailAdapter(RuntimeEnvironment.getApplication(), school, "", "", false);
        // With no ground, invitation or comments set, the class row comes first, at index 0.
        View classRow = adapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals("￥2800", text(classRow, R.id.item_school_detail_class_price));
        // With no name the icon text is empty, while the price still shows, 2800 becoming ￥2800.
        assertEquals("", text(classRow, R.id.item_school_detail_class_icon));
    }
}
