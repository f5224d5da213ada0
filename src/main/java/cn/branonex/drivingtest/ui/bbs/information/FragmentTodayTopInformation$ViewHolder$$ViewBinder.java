/*
 * Binds the header view holder of FragmentTodayTopInformation to its views, and is reached through
 * the ButterKnife.bind call in the holder's constructor. bind looks up five views by id in the
 * source view and stores them in the holder's fields. It wires three of those views to holder
 * methods through debounced click listeners. unbind clears the same five fields so the holder no
 * longer references those views.
 */
package cn.branonex.drivingtest.ui.bbs.information;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.branonex.drivingtest.R;

public class FragmentTodayTopInformation$ViewHolder$$ViewBinder<T extends FragmentTodayTopInformation.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error carrying this description string if the id is
        // absent from the inflated header, so a layout change that drops the view breaks binding
        // immediately rather than leaving a null field.
        view = (View) finder.findRequiredView(source, R.id.subject14_learn_self_exam_tips, "field 'subject14LearnSelfExamTips' and method 'selfExamTips'");
        target.subject14LearnSelfExamTips = finder.castView(view, R.id.subject14_learn_self_exam_tips, "field 'subject14LearnSelfExamTips'");
        // DebouncingOnClickListener filters rapid repeat clicks before doClick runs, so a double
        // tap does not open two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.selfExamTips();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.subject14_learn_self_exam_appointment, "field 'subject14LearnSelfExamAppointment' and method 'selfExamAppointment'");
        target.subject14LearnSelfExamAppointment = finder.castView(view, R.id.subject14_learn_self_exam_appointment, "field 'subject14LearnSelfExamAppointment'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.selfExamAppointment();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.subject14_learn_self_exam_circle, "field 'subject14LearnSelfExamCircle' and method 'selfExamCircle'");
        target.subject14LearnSelfExamCircle = finder.castView(view, R.id.subject14_learn_self_exam_circle, "field 'subject14LearnSelfExamCircle'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.selfExamCircle();
            }
        });
        // The title and divider only get a lookup and cast, with no listener, because the fragment
        // just toggles their visibility.
        target.titletv = finder.castView((View) finder.findRequiredView(source, R.id.header_title_tv, "field 'titletv'"), R.id.header_title_tv, "field 'titletv'");
        target.divider = (View) finder.findRequiredView(source, R.id.header_title_divider, "field 'divider'");
    }

    /**
     * Only the fields are cleared here; the click listeners set in bind stay attached to the
     * views.
     */
    @Override
    public void unbind(T target) {
        target.subject14LearnSelfExamTips = null;
        target.subject14LearnSelfExamAppointment = null;
        target.subject14LearnSelfExamCircle = null;
        target.titletv = null;
        target.divider = null;
    }
}
