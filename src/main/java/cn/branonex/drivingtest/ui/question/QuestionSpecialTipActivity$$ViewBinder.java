/*
 * Binds the four view fields of the special-tip screen by id and wires the top view's click to the
 * activity's onClick. The click goes through a debouncing listener that ignores rapid repeat taps.
 * unbind clears the same four fields so the activity holds no view references after teardown.
 */
package cn.branonex.drivingtest.ui.question;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.branonex.drivingtest.R;

import com.dratetia.support.clwebview.CLWebView;

public class QuestionSpecialTipActivity$$ViewBinder<T extends QuestionSpecialTipActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing from the
    // layout, so a layout change must keep these ids.
    view = finder.findRequiredView(source, R.id.top_view, "field 'topView' and method 'onClick'");
    target.topView = (View) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.webview, "field 'webview'");
    target.webview = (CLWebView) finder.castView(view, R.id.webview, "field 'webview'");
    view = finder.findRequiredView(source, R.id.title_view, "field 'titleView'");
    target.titleView = (TextView) finder.castView(view, R.id.title_view, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.tip_layout, "field 'tipLayout'");
    target.tipLayout = (LinearLayout) finder.castView(view, R.id.tip_layout, "field 'tipLayout'");
  }

  @Override public void unbind(T target) {
    target.topView = null;
    target.webview = null;
    target.titleView = null;
    target.tipLayout = null;
  }
}
