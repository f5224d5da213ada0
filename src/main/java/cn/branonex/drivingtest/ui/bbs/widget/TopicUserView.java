/*
 * A user header for forum posts: name, badges for level, sex and manager roles, a car logo scaled
 * to a fixed height, a thread-starter tag and a floor label. Each set* method fills the same
 * inflated views for a different screen and decides which badges show. Every method that takes a
 * user makes the name open that user's PersonCenterActivity. getFloorText is static and turns a
 * reply's oid into the floor label that the reply methods display.
 */
package cn.branonex.drivingtest.ui.bbs.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.dratetia.ReplyToMeModel;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.ui.bbs.forum.helper.ForumImageHelper;
import cn.branonex.drivingtest.ui.bbs.user.PersonCenterActivity;
import cn.branonex.drivingtest.utils.DensityUtils;
import cn.branonex.drivingtest.utils.ImageOptions;
import cn.branonex.drivingtest.utils.ValueUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TopicUserView extends RelativeLayout {

    public View rootView;
    public TextView nameText;
    public TextView levelText;
    public TextView jialingText;
    public ImageView sexIcon;
    public ImageView carIcon;
    public ImageView bazhuIcon;
    public ImageView managerIcon;
    public ImageView subManagerIcon;
    /**
     * Holds the thread-starter tag and the floor label. setUser hides it; the reply and summary
     * methods show it.
     */
    public View lcLayout;
    public TextView lzText;
    public TextView lcText;
    public TextView rightText;
    public View extraView;
    public TextView manageView;
    public View manageDivider;

    private DisplayImageOptions imageOptions;
    /**
     * The height in px that car logos are scaled to. It is taken from the woman drawable so the
     * logo matches the sex icon's height.
     */
    private int iconHeight;

    public TopicUserView(Context context) {
        super(context);
        initViews(context);
    }

    public TopicUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // Passing this as the parent attaches the layout here, so inflate returns this view itself
        // and the lookups below search it.
        rootView = LayoutInflater.from(context).inflate(R.layout.include_person_info_item, this);

        iconHeight = getResources().getDrawable(R.drawable.woman).getIntrinsicHeight();
        nameText =  (TextView) findViewById(R.id.uname);
        managerIcon =  (ImageView) findViewById(R.id.manager_icon);
        bazhuIcon =  (ImageView) findViewById(R.id.bazhu_icon);
        levelText =  (TextView) findViewById(R.id.ulevel);
        sexIcon =  (ImageView) findViewById(R.id.usex);
        carIcon =  (ImageView) findViewById(R.id.che_icon);
        jialingText =  (TextView) findViewById(R.id.ujialing);
        lcLayout =  findViewById(R.id.lc_layout);
        lzText =  (TextView) findViewById(R.id.ulz);
        lcText =  (TextView) findViewById(R.id.ulc);
        subManagerIcon =  (ImageView) findViewById(R.id.sub_huiz_icon);
        rightText = (TextView) findViewById(R.id.right_text);
        extraView = findViewById(R.id.extra_view);
        manageView = (TextView) findViewById(R.id.manage_view);
        manageDivider = findViewById(R.id.manage_divider);

        imageOptions = ImageOptions.getAvatarOptions();
    }

    /**
     * A null user leaves the view unchanged. An empty or null tag hides jialingText, otherwise the
     * tag is shown there. Level, sex, bazhu and manager icons are hidden, while subManagerIcon,
     * lcLayout and the name colour keep earlier values.
     */
    public void setUserWithTag(final UserInfo user, String tag) {
        if (user == null) return;
        nameText.setText(ValueUtils.emptyIfNull(user.getBeizName()));
        if (TextUtils.isEmpty(tag)) {
            jialingText.setVisibility(View.GONE);
        } else {
            jialingText.setVisibility(View.VISIBLE);
            jialingText.setText(tag);
        }

        // The logo is loaded scaled to iconHeight.
        ForumImageHelper.loadScaledImage(carIcon, user.getSmall_logo(), iconHeight);
        levelText.setVisibility(View.GONE);
        sexIcon.setVisibility(View.GONE);
        bazhuIcon.setVisibility(View.GONE);
        managerIcon.setVisibility(View.GONE);
        nameText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PersonCenterActivity.enter(getContext(), user.getUid());
            }
        });
    }

    /**
     * Shows only role badges: bazhu when is_manager is 1, manager when admin_type is "1",
     * sub-manager when is_son_manager is 1. Tag, sex, level and the floor layout are hidden, and
     * the name is a fixed gray.
     */
    public void setUser(final UserInfo user) {
        if (user == null) return;
        nameText.setText(ValueUtils.emptyIfNull(user.getBeizName()));
        nameText.setTextColor(0xff525252);

        jialingText.setVisibility(View.GONE);
        sexIcon.setVisibility(View.GONE);
        levelText.setVisibility(View.GONE);
        if (user.getIs_manager() == 1) {
            bazhuIcon.setVisibility(View.VISIBLE);
            bazhuIcon.setImageResource(R.drawable.forum_generic_bazhu_icon);
        } else {
            bazhuIcon.setVisibility(View.GONE);
        }
        if("1".equals(user.getAdmin_type())){
            managerIcon.setVisibility(View.VISIBLE);
            managerIcon.setBackgroundResource(R.drawable.forum_generic_manager_icon);
        }else {
            managerIcon.setVisibility(View.GONE);
        }
        if (user.getIs_son_manager() == 1) {
            subManagerIcon.setVisibility(View.VISIBLE);
            subManagerIcon.setImageResource(R.drawable.forum_generic_fubazhu_icon);
        } else {
            subManagerIcon.setVisibility(View.GONE);
        }
        lcLayout.setVisibility(View.GONE);
        ForumImageHelper.loadScaledImage(carIcon, user.getSmall_logo(), iconHeight);

        nameText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PersonCenterActivity.enter(getContext(), user.getUid());
            }
        });
    }

    /**
     * The full reply header. A null data or userInfo returns early with no changes. uid is the
     * thread starter's id, and type picks the floor wording through getFloorText.
     */
    public void setReplyUser(final ReplyToMeModel data, final UserInfo userInfo, String uid, int type) {

        if (data == null) return;
        if (userInfo == null) return;

        final UserInfo user = userInfo;

        nameText.setText(ValueUtils.emptyIfNull(user.getBeizName()));
        // 设置等级
        ForumImageHelper.setLevelIcon(levelText, userInfo.getLevel());

        nameText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PersonCenterActivity.enter(getContext(), user.getUid());
            }
        });

        // 设置吧主
        if (user.getIs_manager() == 1) {
            bazhuIcon.setVisibility(View.VISIBLE);
            bazhuIcon.setImageResource(R.drawable.forum_generic_bazhu_icon);
        } else {
            bazhuIcon.setVisibility(View.GONE);
        }
        // 设置性别
        if ("0".equals(user.getSex())) {
            sexIcon.setVisibility(View.VISIBLE);
            sexIcon.setImageResource(R.drawable.woman);
        } else {
            sexIcon.setVisibility(View.GONE);
        }

        // 设置车标
        int w = ValueUtils.parseIntSafe(user.getSmall_logo_w());
        float h = ValueUtils.parseIntSafe(user.getSmall_logo_h());

        // Keeps the logo's aspect ratio at iconHeight. h is a float so the division is not
        // truncated: w 120, h 40 and iconHeight 30 give 120/40*30 = 90px wide. If either value is
        // 0 the layout params stay as they were and only the image is loaded.
        if (w != 0 && h != 0) {
            int width = (int) (((float) w / h) * iconHeight);

            ViewGroup.LayoutParams param = carIcon.getLayoutParams();
            param.width = width;
            param.height = iconHeight;

            carIcon.setLayoutParams(param);
        }
        ImageLoader.getInstance().displayImage(user.getSmall_logo(), carIcon, ImageOptions.getDefaultOptions());

        //管理员
        if("1".equals(user.getAdmin_type())){
            managerIcon.setVisibility(View.VISIBLE);
            managerIcon.setBackgroundResource(R.drawable.forum_generic_manager_icon);
        }else {
            managerIcon.setVisibility(View.GONE);
        }
        //副版
        if (user.getIs_son_manager() == 1) {
            subManagerIcon.setVisibility(View.VISIBLE);
            subManagerIcon.setImageResource(R.drawable.forum_generic_fubazhu_icon);
        } else {
            subManagerIcon.setVisibility(View.GONE);
        }
        lcLayout.setVisibility(View.VISIBLE);
        // "楼主" marks the thread starter. It shows only when uid is non-null and equals this user's
        // uid.
        if (uid == null) {
            lzText.setVisibility(View.GONE);
        } else if (user.getUid().equals(uid)) {
            lzText.setVisibility(View.VISIBLE);
            lzText.setText("楼主");
        } else {
            lzText.setVisibility(View.GONE);
        }
        String floorText = getFloorText(data, type);
        if (floorText == null) {
            lcText.setVisibility(View.GONE);
        } else {
            lcText.setVisibility(View.VISIBLE);
            lcText.setText(floorText);
        }
    }

    /**
     * Works like setReplyUser, but when flag is false the level, bazhu, sex, manager and
     * sub-manager badges and the floor label are hidden. The name, car logo and thread-starter tag
     * still show.
     */
    public void setReplyUserWithFlag(final ReplyToMeModel data, final UserInfo userInfo, String uid, int  type, boolean flag) {

        if (data == null) return;
        if (userInfo == null) return;

        final UserInfo user = userInfo;

        nameText.setText(ValueUtils.emptyIfNull(user.getBeizName()));
        // 设置等级
        if (flag) {
            ForumImageHelper.setLevelIcon(levelText, userInfo.getLevel());
        } else {
            levelText.setVisibility(View.GONE);
        }
        nameText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PersonCenterActivity.enter(getContext(), user.getUid());
            }
        });

        // 设置吧主
        if (user.getIs_manager() == 1 && flag) {
            bazhuIcon.setVisibility(View.VISIBLE);
            bazhuIcon.setImageResource(R.drawable.forum_generic_bazhu_icon);
        } else {
            bazhuIcon.setVisibility(View.GONE);
        }
        // 设置性别
        if ("0".equals(user.getSex()) && flag) {
            sexIcon.setVisibility(View.VISIBLE);
            sexIcon.setImageResource(R.drawable.woman);
        } else {
            sexIcon.setVisibility(View.GONE);
        }

        // 设置车标
        int w = ValueUtils.parseIntSafe(user.getSmall_logo_w());
        float h = ValueUtils.parseIntSafe(user.getSmall_logo_h());

        if (w != 0 && h != 0) {
            int width = (int) (((float) w / h) * iconHeight);

            ViewGroup.LayoutParams param = carIcon.getLayoutParams();
            param.width = width;
            param.height = iconHeight;

            carIcon.setLayoutParams(param);
        }
        ImageLoader.getInstance().displayImage(user.getSmall_logo(), carIcon, ImageOptions.getDefaultOptions());

        //管理员
        if("1".equals(user.getAdmin_type()) && flag){
            managerIcon.setVisibility(View.VISIBLE);
            managerIcon.setBackgroundResource(R.drawable.forum_generic_manager_icon);
        }else {
            managerIcon.setVisibility(View.GONE);
        }
        //副版
        if (user.getIs_son_manager() == 1 && flag) {
            subManagerIcon.setVisibility(View.VISIBLE);
            subManagerIcon.setImageResource(R.drawable.forum_generic_fubazhu_icon);
        } else {
            subManagerIcon.setVisibility(View.GONE);
        }
        lcLayout.setVisibility(View.VISIBLE);
        if (uid == null) {
            lzText.setVisibility(View.GONE);
        } else if (user.getUid().equals(uid)) {
            lzText.setVisibility(View.VISIBLE);
            lzText.setText("楼主");
        } else {
            lzText.setVisibility(View.GONE);
        }
        String floorText = getFloorText(data, type);
        // Clearing floorText ties the floor label to flag as well.
        if (!flag) {
            floorText = null;
        }
        if (floorText == null) {
            lcText.setVisibility(View.GONE);
        } else {
            lcText.setVisibility(View.VISIBLE);
            lcText.setText(floorText);
        }
    }

    /**
     * A summary header. Sex is always hidden, level and role badges are shown as in setReplyUser,
     * and the floor layout is visible with the thread-starter tag hidden. lcText is restyled but
     * its text is not set, so it keeps whatever text it had.
     */
    public void setSummaryUser(final UserInfo user) {
        if (user == null) return;
        nameText.setText(ValueUtils.emptyIfNull(user.getBeizName()));
        nameText.setTextColor(0xff525252);
        nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonCenterActivity.enter(getContext(), user.getUid());
            }
        });

        //隐藏性别
        sexIcon.setVisibility(View.GONE);
        // 设置等级
        ForumImageHelper.setLevelIcon(levelText, user.getLevel());
        // 设置吧主
        if (user.getIs_manager() == 1) {
            bazhuIcon.setVisibility(View.VISIBLE);
            bazhuIcon.setImageResource(R.drawable.forum_generic_bazhu_icon);
        } else {
            bazhuIcon.setVisibility(View.GONE);
        }
        //管理员
        if("1".equals(user.getAdmin_type())){
            managerIcon.setVisibility(View.VISIBLE);
            managerIcon.setBackgroundResource(R.drawable.forum_generic_manager_icon);
        }else {
            managerIcon.setVisibility(View.GONE);
        }
        //副版
        if (user.getIs_son_manager() == 1) {
            subManagerIcon.setVisibility(View.VISIBLE);
            subManagerIcon.setImageResource(R.drawable.forum_generic_fubazhu_icon);
        } else {
            subManagerIcon.setVisibility(View.GONE);
        }

        ForumImageHelper.loadScaledImage(carIcon, user.getSmall_logo(), iconHeight);
        lcLayout.setVisibility(View.VISIBLE);
        lzText.setVisibility(View.GONE);
        lcText.setBackgroundColor(Color.TRANSPARENT);

        // dip2px of 1 gives the px per dp used to scale the padding; at 2 px per dp, the left
        // padding becomes 20px.
        int unit = DensityUtils.dip2px(getContext(), 1.0F);
        lcText.setPadding(10 * unit, 4 * unit, 0, 4 * unit);
        lcText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
    }

    /**
     * Type 1 and unknown types label oid "1" as "沙发" (the first reply) and any other oid as "N楼".
     * Types 2 and 3 always use "N楼". So oid "1" gives "沙发" for type 1 and "1楼" for type 2, while
     * oid "5" gives "5楼" for every type. Both branches build a string, so the result is never
     * null.
     */
    public static String getFloorText(ReplyToMeModel replyToMeModel, int type) {

        String floorText;
        switch (type) {
            case 1:
                floorText = "1".equals(replyToMeModel.getOid()) ? "沙发" : replyToMeModel.getOid() + "楼";
                break;
            case 2:
                floorText = replyToMeModel.getOid() + "楼";
                break;
            case 3:
                floorText = replyToMeModel.getOid() + "楼";
                break;
            default:
                floorText = "1".equals(replyToMeModel.getOid()) ? "沙发" : replyToMeModel.getOid() + "楼";
                break;
        }

        return floorText;
    }

    /**
     * Only replaces the name text; badges and the click listener are left as they were.
     */
    public void setUserName(String name) {
        if (nameText != null) nameText.setText(name);
    }
}
