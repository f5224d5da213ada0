/*
 * Shows the bound coach's name, school and avatar, and dials the coach when the consultation view
 * is tapped. Every constructor runs initView, which inflates the layout, caches the child views
 * and installs the click listener. Neither the click handler nor bindInfo takes arguments. Both
 * read the coach's details from the shared preferences store at the moment they run, so the view
 * must be rebound with bindInfo after those stored values change.
 */
package cn.branonex.drivingtest.widget.mycoach;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.PhoneUtils;
import cn.branonex.drivingtest.widget.roundimg.RoundedImageView;

public class MyCoachInformationInfoView extends LinearLayout {
    private RoundedImageView avatarView;
    private TextView consultationView;
    private TextView introView;
    private TextView nameView;
    private TextView schoolNameView;

    public MyCoachInformationInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyCoachInformationInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = 21)
    public MyCoachInformationInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public MyCoachInformationInfoView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_mycoach_information, this);
        this.avatarView = ((RoundedImageView) findViewById(R.id.iv_avatar));
        this.nameView = ((TextView) findViewById(R.id.tv_name));
        this.schoolNameView = ((TextView) findViewById(R.id.tv_schoolname));
        this.introView = ((TextView) findViewById(R.id.tv_intro));
        this.consultationView = ((TextView) findViewById(R.id.tv_consultation));
        this.consultationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The phone number is read on each click, not at setup, so a coach bound after the
                // view was built can still be called. With no saved phone, the tap does nothing.
                String coachPhone = PrefsProvider.getL().getString("sc_bind_coachphone", "");
                if (!TextUtils.isEmpty(coachPhone)) {
                    PhoneUtils.callPhone(MyCoachInformationInfoView.this.getContext(), coachPhone);
                }

            }
        });
    }

    public void bindInfo() {
        // Each preference defaults to "", so a missing key ends up as an empty field rather than
        // null.
        String name = PrefsProvider.getL().getString("sc_coach_name", "");//jiaolian name
        String uAvatar = PrefsProvider.getL().getString("sc_bind_coachavatar", "");
        String schoolName = PrefsProvider.getL().getString("sc_bind_coachschoolname", "");

        // Empty values are written explicitly so that a rebind clears text left over from an
        // earlier coach.
        if (!TextUtils.isEmpty(name)) {
            this.nameView.setText(name);
        } else {
            this.nameView.setText("");
        }

        if (!TextUtils.isEmpty(schoolName)) {
            this.schoolNameView.setText(schoolName);
        } else {
            this.schoolNameView.setText("");
        }

        // The avatar URL is passed to the loader as read, even when empty, together with a default
        // avatar drawable resource.
        ImageLoaderHelper.displayImage3(uAvatar, avatarView, true, true, R.drawable.exam_avatar_default, null);
    }
}
