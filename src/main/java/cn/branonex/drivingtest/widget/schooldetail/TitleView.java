/*
 * Builds a section header for the school-detail screens: a heading text, a divider line, a bottom
 * spacer, an optional rating row and one optional right-side link. After construction, callers
 * pick the heading with setTitleType. They may then turn on one of the link modes, which show the
 * fee breakdown, the class list, the field list or the coach ranking. All four link modes share
 * the same feeDetailText view, so whichever setter runs last decides its text and its click
 * target. The hide and show methods only flip visibility and never reset anything the other
 * methods set.
 */
package cn.branonex.drivingtest.widget.schooldetail;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.apply.ClassInfo;
import cn.branonex.drivingtest.ui.CoachRankListActivity;
import cn.branonex.drivingtest.ui.CostDetailActivity;
import cn.branonex.drivingtest.ui.apply.ClassListActivity;
import cn.branonex.drivingtest.ui.apply.FieldListActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.supercoach.jsonbean.SuperJsonCoachInfo;

import java.util.ArrayList;

/**
 * 标题控件
 */
public class TitleView extends LinearLayout {

    /**
     * Heading codes passed to setTitleType; each of the values 0x01 to 0x0A maps to one fixed
     * heading string there.
     */
    public static final int TYPE_RECOMMEND_CLASS = 0x01;//推荐班型
    public static final int TYPE_TRAINING_FIELD = 0x02;//练车场地
    public static final int TYPE_LEARNER_COMMENT = 0x03;//学员评价
    public static final int TYPE_TRAINING_DETAIL = 0x04;//培训详情
    public static final int TYPE_SPECIAL_NOTICE = 0x05;//特别说明
    public static final int TYPE_SERVICE_GUARANTEE = 0x06;//服务保障
    public static final int TYPE_FEE_DETAIL = 0x07;//费用详情
    public static final int TYPE_CLASS_DESCRIPTION = 0x08;//班型描述
    public static final int TYPE_SCHOOL_TEACHERS = 0x09;//本校教练
    public static final int TYPE_REGISTRATION_NOTICE = 0x0A;//报名须知

    /**
     * Each field is filled once by initView from the inflated layout and is never reassigned.
     */
    private TextView titleText;
    private View lineView;
    private TextView spaceText;
    /**
     * Shared by setFeeDetailVisible, setClassListVisible, setTrainingFieldVisible and
     * setRankCoachListVisible; each replaces the click listener and, except the fee setter, the
     * text.
     */
    private TextView feeDetailText;
    private RatingBar ratingBar;
    private TextView commentText;

    public TitleView(Context context) {
        super(context);
        initView(context);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = 21)
    public TitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Every constructor calls this, so the child fields are looked up as soon as the view exists.
     * The layout is inflated with this view as its root, so the children are searched inside this
     * view.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_titleview, this);
        titleText = (TextView) findViewById(R.id.tv_title);
        lineView = findViewById(R.id.view_line);
        spaceText = (TextView) findViewById(R.id.tvSpace);
        feeDetailText = (TextView) findViewById(R.id.tv_feedetail);
        ratingBar = (RatingBar) findViewById(R.id.rating_learnercommentschool);
        commentText = (TextView) findViewById(R.id.textview_learnercommentschool);
    }

    /**
     * A value outside the ten codes matches no branch, so the heading keeps whatever text it had
     * before.
     */
    public void setTitleType(int type) {
        if (type == TYPE_RECOMMEND_CLASS) {
            titleText.setText("推荐班型");
        } else if (type == TYPE_TRAINING_FIELD) {
            titleText.setText("练车场地");
        } else if (type == TYPE_LEARNER_COMMENT) {
            titleText.setText("学员评价");
        } else if (type == TYPE_TRAINING_DETAIL) {
            titleText.setText("培训详情");
        } else if (type == TYPE_SPECIAL_NOTICE) {
            titleText.setText("特别说明");
        } else if (type == TYPE_SERVICE_GUARANTEE) {
            titleText.setText("服务保障");
        } else if (type == TYPE_FEE_DETAIL) {
            titleText.setText("费用详情");
        } else if (type == TYPE_CLASS_DESCRIPTION) {
            titleText.setText("班型描述");
        } else if (type == TYPE_SCHOOL_TEACHERS) {
            titleText.setText("本校教练");
        } else if (type == TYPE_REGISTRATION_NOTICE) {
            titleText.setText("报名须知");
        }
    }

    /**
     * 隐藏尾部分割线
     */
    public void hideLine() {
        lineView.setVisibility(GONE);
    }

    /**
     * 隐藏底部的空白部分
     */
    public void hideSpace() {
        spaceText.setVisibility(GONE);
    }

    /**
     * 显示费用详情
     */
    public void setFeeDetailVisible(final String url) {
        // No text is set here, so the link keeps the layout's text, or the text of an earlier
        // setter call on the same view.
        feeDetailText.setVisibility(VISIBLE);
        feeDetailText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is recorded before the activity is started, on every tap.
                Analytics.trackEvent(CustomApplication.getInstance(), "600_bm_class_clicks", "费用明细");
                CostDetailActivity.start(getContext(), url);
            }
        });
    }

    /**
     * 显示班型数目列表
     */
    public void setClassListVisible(final ArrayList<ClassInfo> classes
            , final String schoolId, final String coachId) {
        feeDetailText.setVisibility(VISIBLE);
        // The link shows the list size, so three classes show "3个班型"; classes must not be null,
        // because size() is called on it right away.
        feeDetailText.setText(classes.size() + "个班型");
        feeDetailText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener holds the same list reference it was given, so later changes to
                // that list show up in what is passed on tap.
                ClassListActivity.start(getContext(), classes, schoolId, coachId);
            }
        });
    }

    /**
     * 显示分校训练场数目列表
     *
     * @param count 场地数目
     */
    public void setTrainingFieldVisible(int count, final String schoolId, final int courseType, final int trainingType, final ArrayList<String> images) {
        feeDetailText.setVisibility(VISIBLE);
        // The count is shown as given and is not checked, so 5 gives "5个场地".
        feeDetailText.setText(count + "个场地");
        feeDetailText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent(CustomApplication.getInstance(), "644_internet_school_detail", "全部训练场");
                // The image list and type values are the ones captured when this setter ran, not
                // read again at tap time.
                FieldListActivity.start(getContext(), schoolId, courseType, trainingType, images);
            }
        });
    }

    /**
     * 显示排行榜
     */
    public void setRankCoachListVisible(final SuperJsonCoachInfo.InfolistEntity infoEntity) {
        feeDetailText.setVisibility(VISIBLE);
        feeDetailText.setText("教练排行");
        feeDetailText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null entity the link is still shown with its text, but tapping it does
                // nothing.
                if (infoEntity != null) {
                    // The id is turned into a string by concatenating it with an empty string; the
                    // final argument is passed as the fixed value 1.
                    CoachRankListActivity.launchWithPosition(getContext(), "" + infoEntity.infoid, infoEntity.getMobile(), 1);
                }
            }
        });
    }

    /**
     * Shows the rating bar set to rate and the comment text; nothing in this class hides them
     * again.
     */
    public void setMulCommentVisible(float rate) {
        ratingBar.setVisibility(VISIBLE);
        ratingBar.setRating(rate);
        commentText.setVisibility(VISIBLE);
    }
}
