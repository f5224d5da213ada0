/*
 * Header block for a subject screen: a LinearLayout that inflates a fixed layout into itself,
 * binds its icon, title, detail text, clickable title row and RecyclerView, and exposes setters
 * for them. All three constructors lead to the three-argument one, so inflation and binding run
 * once per instance, before any subclass constructor body sees the fields. Subclasses fill the
 * list and override onTitleContainerClick to react to taps on the title row.
 */
package cn.branonex.drivingtest.widget.subject;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.branonex.drivingtest.R;

public class BaseSubjectHeaderGroupView extends LinearLayout {

  @Bind(R.id.leftImageView)
  public ImageView leftImageView;
  @Bind(R.id.titleView)
  public TextView titleView;
  @Bind(R.id.detailView)
  public TextView detailView;
  @Bind(R.id.title_container)
  public LinearLayout titleContainer;
  @Bind(R.id.mListView)
  public RecyclerView mListView;

  public BaseSubjectHeaderGroupView(Context context) {
    this(context, null);
  }

  public BaseSubjectHeaderGroupView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BaseSubjectHeaderGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  private void initView() {
    // Inflating with this as the root attaches the layout's children directly to this view, which
    // must happen before bind so the ids can be found.
    LayoutInflater.from(getContext()).inflate(R.layout.layout_subject_base_header_group_view, this);
    ButterKnife.bind(this);
  }

  public void setLeftImageView(int resId) {
    if (leftImageView != null) {
      leftImageView.setImageResource(resId);
    }
  }

  public void setDetail(String detail) {
    if (detailView != null) {
      detailView.setText(detail);
    }
  }

  public void setTitle(String title) {
    if (titleView != null) {
      titleView.setText(title);
    }
  }

  public void clearDetailIcon() {
    if (detailView != null) {
      detailView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }
  }

  /**
   * Unlike the setters above, this has no null check and relies on binding having already set
   * mListView.
   */
  public void showListView() {
    mListView.setVisibility(View.VISIBLE);
  }

  @OnClick(R.id.title_container)
  public void onTitleContainerClick() {
    // Subclasses handle the title click.
  }
}
