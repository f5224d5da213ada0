/*
 * Shows a driving-school adviser card with an avatar, a name, a line giving how many students the
 * adviser helped get licences, and a consult button. Each constructor inflates the layout into
 * this RelativeLayout and binds the holder before any data arrives. setConsultantInfo stores the
 * BDInfo that both click handlers read, or hides the card when given null. Tapping the avatar
 * opens a photo viewer on that one image. Tapping consult logs an analytics event and then dials
 * the adviser's number, unless the call-permission check returns true.
 */
package cn.branonex.drivingtest.widget.schooldetail;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.apply.BDInfo;
import cn.branonex.drivingtest.model.forum.ImageModel;
import cn.branonex.drivingtest.ui.bbs.forum.ForumShowPhotoActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.CallPermissionUtils;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.ImageUrlHelper;
import cn.branonex.drivingtest.utils.PhoneUtils;
import cn.branonex.drivingtest.utils.StringUtils2;
import cn.branonex.drivingtest.widget.roundimg.RoundedImageView;

import java.util.ArrayList;

/**
 * 驾校详情页-学车顾问咨询
 */

public class AdviserConsultationView extends RelativeLayout {

    /**
     * Only a non-null call to setConsultantInfo sets this. A later null call hides the view but
     * keeps the earlier info, so the click handlers still see it.
     */
    private BDInfo bdInfo;

    private ViewHolder viewHolder;

    public AdviserConsultationView(Context context) {
        super(context);
        initView(context);
    }

    public AdviserConsultationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AdviserConsultationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = 21)
    public AdviserConsultationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_adviserconsultation, this);
        // The holder is built after inflate so that the bound ids already exist among this view's
        // children.
        viewHolder = new ViewHolder(this);

        viewHolder.ivAvatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until info with a non-empty avatar URL has been set; the viewer is
                // given a list that holds only that URL.
                if (bdInfo != null && !TextUtils.isEmpty(bdInfo.getAvatar())) {
                    ArrayList<ImageModel> imageModels = new ArrayList<>();
                    ImageModel imageModel = new ImageModel();
                    imageModel.setUrl(bdInfo.getAvatar());
                    imageModels.add(imageModel);
                    ForumShowPhotoActivity.showPhotos(getContext(), imageModels);
                }

            }
        });
        viewHolder.tvConsultation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is logged on every tap, even when no info is set and the tap then does
                // nothing more.
                Analytics.trackEvent(CustomApplication.getInstance(), "600_bm_school_clicks",
                        "学车顾问");
                if (bdInfo == null) {
                    return;
                }

                // A true result ends the tap without dialling; only a false result goes on to call
                // the stored number.
                if (CallPermissionUtils.checkCallPermission(getContext(), true)) {
                    return;
                }
                PhoneUtils.callPhone(getContext(), bdInfo.getTel());
            }
        });
    }

    public void setConsultantInfo(BDInfo bdInfo, String schoolName) {
        if (bdInfo != null) {
            setVisibility(VISIBLE);
            this.bdInfo = bdInfo;
            // The avatar URL gets a size suffix with argument 4 before it loads, and avatar_pic2
            // is the fallback drawable.
            ImageLoaderHelper.displayImage3(
                    ImageUrlHelper.appendSizeSuffix(4,
                            bdInfo.getAvatar()), viewHolder.ivAvatar, true, true, R.drawable.avatar_pic2, null);
            viewHolder.tvName.setText(StringUtils2.toDisplayText(bdInfo.getName()));
            // The enroll value fills the %s slot as it is, so a null value shows as the text null.
            viewHolder.tvIntro.setText(String.format("已成功帮助%s名学员拿到驾照", bdInfo.getEnroll()));
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Holds the card's four child views. Its constructor binds them from the view passed in, so
     * that layout must already be inflated.
     */
    static class ViewHolder {
        @Bind(R.id.iv_avatar)
        RoundedImageView ivAvatar;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_intro)
        TextView tvIntro;
        @Bind(R.id.tv_consultation)
        TextView tvConsultation;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
