/*
 * Connects VerifyPhoneActivity's layout views to its fields and sends clicks to its handlers. bind
 * looks up each required view by id and casts it into the target field. For each clickable view it
 * attaches a debouncing listener, so rapid repeat taps on one button do not fire its handler
 * twice. unbind clears the same five fields, so the activity no longer refers to those views.
 */
package cn.branonex.drivingtest.ui.apply;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.branonex.drivingtest.R;

public class VerifyPhoneActivity$$ViewBinder<T extends VerifyPhoneActivity> implements ButterKnife.ViewBinder<T> {

    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // findRequiredView throws with the quoted description when the layout lacks the id, so a
        // layout change that drops one of these ids makes bind fail at runtime.
        view = finder.findRequiredView(source, R.id.apply_verify_code, "field 'codeView'");
        target.codeView = finder.castView(view, R.id.apply_verify_code, "field 'codeView'");
        view = finder.findRequiredView(source, R.id.apply_verify_desc, "field 'descView'");
        target.descView = finder.castView(view, R.id.apply_verify_desc, "field 'descView'");
        view = finder.findRequiredView(source, R.id.apply_verify_send, "field 'sendView' and method 'onSendClick'");
        target.sendView = finder.castView(view, R.id.apply_verify_send, "field 'sendView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onSendClick(clickedView);
            }
        });
        // The voice link calls the same onSendClick as the send button, and the handler tells the
        // two apart by the clicked view's id.
        view = finder.findRequiredView(source, R.id.apply_verify_voice, "field 'voiceView' and method 'onSendClick'");
        target.voiceView = finder.castView(view, R.id.apply_verify_voice, "field 'voiceView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onSendClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.apply_verify_submit, "field 'submitView' and method 'onSubmitClick'");
        target.submitView = finder.castView(view, R.id.apply_verify_submit, "field 'submitView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onSubmitClick();
            }
        });
        // The close button is only wired for clicks and has no field, so unbind has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.apply_verify_close, "method 'onCloseClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onCloseClick();
            }
        });
    }

    public void unbind(T target) {

        target.codeView = null;
        target.descView = null;
        target.sendView = null;
        target.voiceView = null;
        target.submitView = null;
    }
}
