/*
 * Generated ButterKnife binder for MockScoreFragment. bind looks up each required view by id in
 * the source, casts it and stores it in the fragment's package-visible fields. It also routes
 * clicks on the go button to onGo. unbind clears the same fields. ButterKnife.bind in onCreateView
 * calls bind, and ButterKnife.unbind in onDestroyView calls unbind, so the fields hold views only
 * between those two calls.
 */
package cn.branonex.drivingtest.ui.fragment.exam;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.widget.StateGifView;
import cn.branonex.drivingtest.widget.exam.ExamResultUpdateView;
import cn.branonex.drivingtest.widget.listview.CustomMeasureHeightListView;
import cn.branonex.drivingtest.widget.roundimg.RoundedImageView;

/**
 * Bounded by MockScoreFragment, so the same binder fills these fields on any subclass of the
 * fragment.
 */
public class MockScoreFragment$$ViewBinder<T extends MockScoreFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with the quoted description when the id is absent from the
   * inflated layout, and castView fails when the view has the wrong type, so a layout change that
   * drops or retypes one of these ids breaks here.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_mock_score_image, "field 'fragmentMockScoreImage'");
    target.fragmentMockScoreImage = finder.castView(view, R.id.fragment_mock_score_image, "field 'fragmentMockScoreImage'");
    view = finder.findRequiredView(source, R.id.fragment_mock_score_name, "field 'fragmentMockScoreName'");
    target.fragmentMockScoreName = finder.castView(view, R.id.fragment_mock_score_name, "field 'fragmentMockScoreName'");
    view = finder.findRequiredView(source, R.id.fragment_mock_score_number, "field 'fragmentMockScoreNumber'");
    target.fragmentMockScoreNumber = finder.castView(view, R.id.fragment_mock_score_number, "field 'fragmentMockScoreNumber'");
    view = finder.findRequiredView(source, R.id.fragment_mock_score_average, "field 'fragmentMockScoreAverage'");
    target.fragmentMockScoreAverage = finder.castView(view, R.id.fragment_mock_score_average, "field 'fragmentMockScoreAverage'");
    view = finder.findRequiredView(source, R.id.fragment_mock_score_forecast, "field 'fragmentMockScoreForecast'");
    target.fragmentMockScoreForecast = finder.castView(view, R.id.fragment_mock_score_forecast, "field 'fragmentMockScoreForecast'");
    view = finder.findRequiredView(source, R.id.fragment_mock_score_text, "field 'fragmentMockScoreText'");
    target.fragmentMockScoreText = finder.castView(view, R.id.fragment_mock_score_text, "field 'fragmentMockScoreText'");
    // The description names both the field and onGo because this one lookup serves both the field
    // binding and the click listener.
    view = finder.findRequiredView(source, R.id.fragment_mock_score_go, "field 'fragmentMockScoreGo' and method 'onGo'");
    target.fragmentMockScoreGo = finder.castView(view, R.id.fragment_mock_score_go, "field 'fragmentMockScoreGo'");
    // ButterKnife's debouncing listener ignores further clicks until the main thread re-enables
    // it, so a quick double tap reaches onGo only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onGo(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_mock_score_list_title, "field 'fragmentMockScoreListTitle'");
    target.fragmentMockScoreListTitle = finder.castView(view, R.id.fragment_mock_score_list_title, "field 'fragmentMockScoreListTitle'");
    view = finder.findRequiredView(source, R.id.fragment_mock_score_list, "field 'fragmentMockScoreList'");
    target.fragmentMockScoreList = finder.castView(view, R.id.fragment_mock_score_list, "field 'fragmentMockScoreList'");
    view = finder.findRequiredView(source, R.id.state_gif, "field 'stateGifView'");
    target.stateGifView = finder.castView(view, R.id.state_gif, "field 'stateGifView'");
    // content is kept as a plain View, so it is stored straight from findRequiredView without a
    // cast.
    target.content = finder.findRequiredView(source, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.exam_update_view, "field 'examUpdateView'");
    target.examUpdateView = finder.castView(view, R.id.exam_update_view, "field 'examUpdateView'");
  }

  /**
   * Clears every field assigned in bind so the fragment stops referencing the view tree after
   * onDestroyView; the click listener stays on the view itself.
   */
  @Override
  public void unbind(T target) {
    target.fragmentMockScoreImage = null;
    target.fragmentMockScoreName = null;
    target.fragmentMockScoreNumber = null;
    target.fragmentMockScoreAverage = null;
    target.fragmentMockScoreForecast = null;
    target.fragmentMockScoreText = null;
    target.fragmentMockScoreGo = null;
    target.fragmentMockScoreListTitle = null;
    target.fragmentMockScoreList = null;
    target.stateGifView = null;
    target.content = null;
    target.examUpdateView = null;
  }
}
