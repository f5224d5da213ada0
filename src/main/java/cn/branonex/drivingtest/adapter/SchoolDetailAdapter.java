/*
 * Builds a school detail page as one list of rows taken from a School, in this order: an optional
 * event row, an optional training ground row, the first class offers, recommended coaches, an
 * optional enrollment notice, an optional invite row, then comments. Each optional part counts as
 * a 0 or 1 int and each list by its size. getCount, getItem and getItemViewType find a row by
 * adding these counts in that fixed order. getView creates or reuses the item view for the row's
 * type and binds the item along with extra fields read from the School. All data is copied in the
 * constructor, and no method here changes it afterwards.
 */
package cn.branonex.drivingtest.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.branonex.drivingtest.model.apply.ClassInfo;
import cn.branonex.drivingtest.model.apply.Comment;
import cn.branonex.drivingtest.model.apply.EventInfo;
import cn.branonex.drivingtest.model.apply.FieldInfo;
import cn.branonex.drivingtest.model.apply.InviteJoinBean;
import cn.branonex.drivingtest.model.apply.School;
import cn.branonex.drivingtest.widget.logic.ApplyCommentItemView;
import cn.branonex.drivingtest.widget.schooldetail.HotSellingClassTypeNewItemView;
import cn.branonex.drivingtest.widget.schooldetail.LimitEventItemView;
import cn.branonex.drivingtest.widget.schooldetail.RecommendCoachNewItemView;
import cn.branonex.drivingtest.widget.schooldetail.SignUpNoticeItemView;
import cn.branonex.drivingtest.widget.schooldetail.TrainingGroundNewItemView;
import cn.branonex.drivingtest.widget.schooldetail.TwoStepInItemView;
import cn.branonex.supercoach.jsonbean.SuperJsonCoachInfo;

import java.util.ArrayList;

public class SchoolDetailAdapter extends BaseAdapter {

    /**
     * Must equal the number of TYPE_ constants below, 0 to 6, because the list view sizes its
     * recycle pools by it and getView casts a reused view to the class its type implies.
     */
    private static final int VIEW_TYPE_COUNT = 7;

    private static final int TYPE_LIMIT_EVENT = 0;
    private static final int TYPE_TRAINING_GROUND = 1;
    private static final int TYPE_HOT_SELLING = 2;
    private static final int TYPE_RECOMMEND_COACH = 3;
    private static final int TYPE_SIGN_UP_NOTICE = 4;
    private static final int TYPE_TWO_STEP_IN = 5;
    private static final int TYPE_COMMENT = 6;

    private EventInfo eventInfo;
    private FieldInfo fieldInfo;
    private ArrayList<ClassInfo> classList = new ArrayList<ClassInfo>();
    private ArrayList<Comment> commentList = new ArrayList<Comment>();
    private ArrayList<SuperJsonCoachInfo.InfolistEntity> coachList = new ArrayList<SuperJsonCoachInfo.InfolistEntity>();
    private InviteJoinBean inviteJoin;

    /**
     * Presence flags, each 0 or 1, kept as ints so they add straight into row counts and offsets.
     */
    private int hasEvent;
    private int hasFieldInfo;
    private int hasEnrollNotice;
    private int hasInviteJoin;
    private School school;
    private Context context;

    private String pageTag;
    private String sourceTag;
    private boolean hideInvite;

    public SchoolDetailAdapter(Context context, School school, String pageTag, String sourceTag, boolean hideInvite) {
        this.context = context;
        this.school = school;
        this.sourceTag = sourceTag;
        this.pageTag = pageTag;
        this.hideInvite = hideInvite;

        // With a null school every flag stays 0 and every list empty, so getCount is 0 and
        // getView, which reads school, is not asked for any row.
        if (school != null) {
            if (school.getEventInfo() != null) {
                eventInfo = school.getEventInfo();
                hasEvent = 1;
            }

            if (school.getFieldInfo() != null) {
                fieldInfo = school.getFieldInfo();
                hasFieldInfo = 1;
            }

            // Keeps only the first getShowClassCount classes, or all of them when there are fewer.
            // For example, 5 classes with a show count of 3 give 3 rows, and 2 classes give 2. The
            // full list and the count still go to each class row in getView.
            if (school.getClassList() != null && school.getClassList().size() > 0 && school.getShowClassCount() > 0) {
                if (school.getClassList().size() < school.getShowClassCount()) {
                    for (int i = 0; i < school.getClassList().size(); i++) {
                        classList.add(school.getClassList().get(i));
                    }
                } else {
                    for (int i = 0; i < school.getShowClassCount(); i++) {
                        classList.add(school.getClassList().get(i));
                    }
                }
            }

            if (school.getRecommendCoach() != null && school.getRecommendCoach().size() > 0) {
                coachList.addAll(school.getRecommendCoach());
            }

            if (!TextUtils.isEmpty(school.getEnrollNotice())) {
                hasEnrollNotice = 1;
            }

            // hideInvite drops the invite row even when the school has one.
            if (school.getInviteJoin() != null && !hideInvite) {
                hasInviteJoin = 1;
                inviteJoin = school.getInviteJoin();
            }

            if (school.getComment() != null && school.getComment().size() > 0) {
                commentList.addAll(school.getComment());
            }
        }
    }

    @Override
    public int getCount() {
        // Example: event present, no field info, 3 classes, 2 coaches, a notice, no invite and 4
        // comments give 1+0+3+2+1+0+4 = 11 rows.
        return hasEvent + hasFieldInfo + classList.size() + coachList.size() + hasEnrollNotice + hasInviteJoin + commentList.size();
    }

    @Override
    public Object getItem(int position) {

        // With hasEvent 0 this compares against -1, which no position equals, so position 0 falls
        // to the next test and becomes the field row when hasFieldInfo is 1. In the example above,
        // 0 is the event, 1 to 3 are classes 0 to 2, 4 and 5 are coaches, 6 is the notice, and 7
        // to 10 are comments; position 7 maps to index 7-1-0-3-2-1-0 = 0.
        if (position == hasEvent - 1) {
            return eventInfo;
        } else if (position < hasEvent + hasFieldInfo) {
            return fieldInfo;
        } else if (position < classList.size() + hasEvent + hasFieldInfo) {
            return classList.get(position - hasEvent - hasFieldInfo);
        } else if (position < classList.size() + hasEvent + hasFieldInfo + coachList.size()) {
            return coachList.get(position - hasEvent - hasFieldInfo - classList.size());
        } else if (position < classList.size() + hasEvent + hasFieldInfo + coachList.size() + hasEnrollNotice) {
            return school.getEnrollNotice();
        } else if (position < classList.size() + hasEvent + hasFieldInfo + coachList.size() + hasEnrollNotice + hasInviteJoin) {
            return inviteJoin;
        } else if (position < classList.size() + hasEvent + hasFieldInfo + coachList.size() + hasEnrollNotice + hasInviteJoin + commentList.size()) {
            return commentList.get(position - hasEvent - hasFieldInfo - classList.size() - coachList.size() - hasEnrollNotice - hasInviteJoin);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each branch reuses convertView by casting it to the view class of its type, which relies
        // on the list view handing back only views created for the same getItemViewType value.
        View ret = convertView;
        int type = getItemViewType(position);
        if (type == TYPE_LIMIT_EVENT) {
            LimitEventItemView view;
            if (convertView == null) {
                view = new LimitEventItemView(context);
            } else {
                view = (LimitEventItemView) convertView;
            }
            view.bindData((EventInfo) getItem(position), school.getId(), school.getRealAuth() == 1);
            ret = view;
        } else if (type == TYPE_TRAINING_GROUND) {
            TrainingGroundNewItemView view;
            if (convertView == null) {
                view = new TrainingGroundNewItemView(context);
            } else {
                view = (TrainingGroundNewItemView) convertView;
            }
            view.bindData((FieldInfo) getItem(position), school.getLat(), school.getLng(), school.getFieldTotal(),school.getRealAuth(),school.getHasCoach(),school.getContactTels(),school.getId());
            ret = view;
        } else if (type == TYPE_HOT_SELLING) {
            HotSellingClassTypeNewItemView view;
            if (convertView == null) {
                view = new HotSellingClassTypeNewItemView(context);
            }else {
                view = (HotSellingClassTypeNewItemView) convertView;
            }

            // The two booleans are true for the first and for the last class row respectively,
            // computed from the same offsets getItem uses.
            view.bindData((ClassInfo)  getItem(position),sourceTag,pageTag,
                    position == hasEvent + hasFieldInfo,
                    position == classList.size() + hasEvent + hasFieldInfo - 1,school.getClassList(),hideInvite,school.getShowClassCount());
            ret = view;
        } else if (type == TYPE_RECOMMEND_COACH) {
            RecommendCoachNewItemView view;
            if (convertView == null) {
                view = new RecommendCoachNewItemView(context);

            }else {
                view = (RecommendCoachNewItemView) convertView;
            }
            // The same first and last flags, here for the coach block.
            view.bindData((SuperJsonCoachInfo.InfolistEntity) getItem(position),position == hasEvent + hasFieldInfo + classList.size(),
                    position == classList.size() + hasEvent + hasFieldInfo + coachList.size() - 1);
            ret = view;
        } else if (type == TYPE_SIGN_UP_NOTICE) {
            SignUpNoticeItemView signUpNoticeItemView;
            if (convertView == null) {
                signUpNoticeItemView = new SignUpNoticeItemView(context);
            } else {
                signUpNoticeItemView = (SignUpNoticeItemView) convertView;
            }
            signUpNoticeItemView.bindData((String) getItem(position));
            ret = signUpNoticeItemView;
        } else if (type == TYPE_TWO_STEP_IN) {
            TwoStepInItemView twoStepInItemView;
            if (convertView == null) {
                twoStepInItemView = new TwoStepInItemView(context);
            } else {
                twoStepInItemView = (TwoStepInItemView) convertView;
            }
            twoStepInItemView.bindData((InviteJoinBean) getItem(position), school.getRealAuth() == 1);
            ret = twoStepInItemView;
        } else if (type == TYPE_COMMENT) {
            ApplyCommentItemView commentView;
            if (convertView == null) {
                commentView = new ApplyCommentItemView(context);
            } else {
                commentView = (ApplyCommentItemView) convertView;
            }
            Comment comment = (Comment) getItem(position);
            commentView.bindComment(comment);
            // getItem returns an element of commentList for every comment position, so the GONE
            // branch is reached only if that list holds a null entry.
            if (comment != null){
                commentView.setVisibility(View.VISIBLE);
            }else {
                commentView.setVisibility(View.GONE);
            }

            // The flags mark the first and last comment rows; the school's comment totals, id and
            // stars go along with each row.
            commentView.setPositionInfo(position == hasEvent + hasFieldInfo + classList.size() + coachList.size() + hasEnrollNotice + hasInviteJoin,
                    position == hasEvent + hasFieldInfo + classList.size() + coachList.size() + hasEnrollNotice + hasInviteJoin + commentList.size() - 1, school.getComments(),
                    null, school.getId(), school.getStars());
            ret = commentView;
        }
        // ret stays convertView only when the type matches no branch, and getItemViewType returns
        // only 0 to 6, all of which are handled.
        return ret;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Must keep the same branch order and bounds as getItem; otherwise a row's view would be
        // bound to an item of another class and the casts in getView would fail.
        if (position == hasEvent - 1) {
            return TYPE_LIMIT_EVENT;
        } else if (position < hasEvent + hasFieldInfo) {
            return TYPE_TRAINING_GROUND;
        } else if (position < classList.size() + hasEvent + hasFieldInfo) {
            return TYPE_HOT_SELLING;
        } else if (position < classList.size() + hasEvent + hasFieldInfo + coachList.size()) {
            return TYPE_RECOMMEND_COACH;
        } else if (position < classList.size() + hasEvent + hasFieldInfo + coachList.size() + hasEnrollNotice) {
            return TYPE_SIGN_UP_NOTICE;
        } else if (position < classList.size() + hasEvent + hasFieldInfo + coachList.size() + hasEnrollNotice + hasInviteJoin) {
            return TYPE_TWO_STEP_IN;
        } else if (position < classList.size() + hasEvent + hasFieldInfo + coachList.size() + hasEnrollNotice + hasInviteJoin + commentList.size()) {
            return TYPE_COMMENT;
        }
        // Positions past the last comment fall back to the event type.
        return TYPE_LIMIT_EVENT;
    }
}
