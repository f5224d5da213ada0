/*
 * Fills the eight view fields of a LimitEventItemView.ViewHolder from a source view by resource
 * id, and later clears them. The holder's constructor calls ButterKnife.bind, which uses this
 * binder. bind looks up each id through the Finder and casts the result to the field's declared
 * type. unbind nulls the same fields, so the holder no longer references the views.
 */
package cn.branonex.drivingtest.widget.schooldetail;

import android.view.View;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

public class LimitEventItemView$ViewHolder$$ViewBinder<T extends LimitEventItemView.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T holder, Object source) {
        // findRequiredView fails with the quoted field description when the id is absent from the
        // inflated layout. A layout missing any of these ids therefore fails at bind time instead
        // of leaving a null field.
        holder.mLimitEventTag = finder.castView((View) finder.findRequiredView(source, R.id.limit_event_tag, "field 'mLimitEventTag'"), R.id.limit_event_tag, "field 'mLimitEventTag'");
        holder.mLimitEventCountDownView = finder.castView((View) finder.findRequiredView(source, R.id.limit_event_count_down_view, "field 'mLimitEventCountDownView'"), R.id.limit_event_count_down_view, "field 'mLimitEventCountDownView'");
        holder.mLimitEventNotice = finder.castView((View) finder.findRequiredView(source, R.id.limit_event_notice, "field 'mLimitEventNotice'"), R.id.limit_event_notice, "field 'mLimitEventNotice'");
        // mViewLine is declared as a plain View, so it needs no castView step.
        holder.mViewLine = (View) finder.findRequiredView(source, R.id.view_line, "field 'mViewLine'");
        holder.mLimitEventNoticeDetail = finder.castView((View) finder.findRequiredView(source, R.id.limit_event_notice_detail, "field 'mLimitEventNoticeDetail'"), R.id.limit_event_notice_detail, "field 'mLimitEventNoticeDetail'");
        holder.mLookAllView = finder.castView((View) finder.findRequiredView(source, R.id.lookAllView, "field 'mLookAllView'"), R.id.lookAllView, "field 'mLookAllView'");
        holder.mContainer = finder.castView((View) finder.findRequiredView(source, R.id.container, "field 'mContainer'"), R.id.container, "field 'mContainer'");
        holder.mTvLimitEventHasFinished = finder.castView((View) finder.findRequiredView(source, R.id.tv_limit_event_has_finished, "field 'mTvLimitEventHasFinished'"), R.id.tv_limit_event_has_finished, "field 'mTvLimitEventHasFinished'");
    }

    @Override
    public void unbind(T holder) {
        // Clears the same eight fields that bind assigned.
        holder.mLimitEventTag = null;
        holder.mLimitEventCountDownView = null;
        holder.mLimitEventNotice = null;
        holder.mViewLine = null;
        holder.mLimitEventNoticeDetail = null;
        holder.mLookAllView = null;
        holder.mContainer = null;
        holder.mTvLimitEventHasFinished = null;
    }
}
