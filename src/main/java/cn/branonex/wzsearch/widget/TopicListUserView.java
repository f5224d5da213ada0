/*
 * Inflates a post-header layout and binds a UserInfo to it. The name, board-owner, admin and vice
 * icons are shown or hidden from the user's flags. The cheIcon image is loaded at the height of
 * the woman drawable, and tapping the name opens that user's person center. A null user leaves all
 * views unchanged. getAuthView and initAuth build white-text labels on rounded coloured
 * backgrounds.
 */
package cn.branonex.wzsearch.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.ui.bbs.forum.helper.ForumImageHelper;
import cn.branonex.drivingtest.ui.bbs.user.PersonCenterActivity;
import cn.branonex.drivingtest.utils.ValueUtils;

import com.dratetia.support.clutils.utils.DipUtils;

/**
 * 帖子顶部的用户view
 */
public class TopicListUserView extends LinearLayout {

    /**
     * Public handles to views looked up once in init; callers can change them directly after
     * binding.
     */
    public TextView uName;
    public ImageView bazIcon;
    public ImageView manangerIcon;
    public ImageView cheIcon;
    public ImageView subHuiZIv;
    public View userInfoView;


    /**
     * Intrinsic pixel height of the woman drawable, passed as the size when loading cheIcon.
     */
    private int sexHeight;
    private LinearLayout authLayout;

    public TopicListUserView(Context context) {
        super(context);
        init(context);
    }

    public TopicListUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // With a non-null root, the two-argument inflate attaches the layout and returns the root,
        // so userInfoView is this view itself.
        userInfoView = LayoutInflater.from(context).inflate(R.layout.include_topic_person_info_layout, this);
        sexHeight = getResources().getDrawable(R.drawable.woman).getIntrinsicHeight();
        uName = (TextView) findViewById(R.id.uname);
        manangerIcon = (ImageView) findViewById(R.id.manager_icon);
        bazIcon = (ImageView) findViewById(R.id.bazhu_icon);
        cheIcon = (ImageView) findViewById(R.id.che_icon);
        authLayout = (LinearLayout) findViewById(R.id.honor_layout);
        subHuiZIv = (ImageView) findViewById(R.id.sub_huiz_icon);
    }

    public void initUserInfoView(UserInfo info) {
        initUserInfoView(info, -1);
    }

    public void initUserInfoView(final UserInfo user, int topicType) {
        if (user != null) {
            uName.setText(ValueUtils.emptyIfNull(user.getBeizName()));

            manangerIcon.setVisibility(View.GONE);
            bazIcon.setVisibility(View.GONE);

            // 头衔
            handleAuth(user);

            // 吧主
            if (user.getIs_manager() == 1) {
                // Reached only when is_manager equals 1; any other value, including 0, takes the
                // else branch and hides the icon.
                bazIcon.setVisibility(View.VISIBLE);
                bazIcon.setImageResource(R.drawable.forum_generic_bazhu_icon);
            } else {
                bazIcon.setVisibility(View.GONE);
            }
            // Admin type is compared as the string "1", with equals called on the literal, so a
            // null admin type simply hides the icon.
            if ("1".equals(user.getAdmin_type())) {
                manangerIcon.setVisibility(View.VISIBLE);
                // The manager drawable is set as the background, not as the image source like the
                // other icons.
                manangerIcon.setBackgroundResource(R.drawable.forum_generic_manager_icon);
            } else {
                manangerIcon.setVisibility(View.GONE);
            }

            // 副会长
            if (user.getIs_son_manager() == 1) {
                // subHuiZIv is not reset above, but both branches here set its visibility, so each
                // bind decides it.
                subHuiZIv.setVisibility(View.VISIBLE);
                subHuiZIv.setImageResource(R.drawable.forum_generic_fubazhu_icon);
            } else {
                subHuiZIv.setVisibility(View.GONE);
            }

            // The flag is true only when auth is 1; it goes to ForumImageHelper with the small
            // logo, sexHeight as the size and no callback.
            ForumImageHelper.loadResizedBitmap(cheIcon, user.getAuth() == 1, user.getSmall_logo(), sexHeight, null);
            // Each bind replaces the earlier listener; user is final, so a tap opens the person
            // center for the user bound at that time.
            uName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonCenterActivity.enter(getContext(), user.getUid());
                }
            });
        }
    }


    private void handleAuth(UserInfo user) {
    }

    /**
     * Builds a wrap-content label with a 3dp left margin only when ml is true, 4dp horizontal and
     * 1dp bottom padding, and white text.
     */
    private TextView getAuthView(boolean ml) {
        TextView textView = new TextView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (ml) {
            params.leftMargin = DipUtils.dip2px(3);
        }
        int padding = DipUtils.dip2px(4);
        textView.setPadding(padding, 0, padding, DipUtils.dip2px(1));
        textView.setLayoutParams(params);
        textView.setTextColor(Color.WHITE);
        // COMPLEX_UNIT_PX is used because getDimensionPixelSize already returns pixels; a scaled
        // unit here would convert the size a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(cn.branonex.baojia.R.dimen.g_text_size_small));
        return textView;
    }

    /**
     * Gives the label a background with 2dp rounded corners. colorFull gets a leading # if missing
     * and is then parsed, so "ff6600" becomes "#ff6600". An empty or unparseable value falls back
     * to defaultColor.
     */
    private void initAuth(@NonNull TextView textView, String text, String colorFull, int defaultColor) {
        GradientDrawable color = new GradientDrawable();
        color.setCornerRadius(DipUtils.dip2px(2));
        if (!TextUtils.isEmpty(colorFull)) {
            if (!colorFull.startsWith("#")) {
                colorFull = "#" + colorFull;
            }
            try {
                // A parse failure is swallowed, leaving defaultColor as passed in.
                defaultColor = Color.parseColor(colorFull);
            } catch (Throwable th) {
            }
            color.setColor(defaultColor);
        } else {
            color.setColor(defaultColor);
        }
        // The label is made visible on every call, whatever its earlier state.
        textView.setVisibility(VISIBLE);
        textView.setText(text);
        textView.setBackgroundDrawable(color);
    }
}
