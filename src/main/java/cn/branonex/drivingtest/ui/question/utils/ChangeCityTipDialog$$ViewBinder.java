/*
 * Connects each view field of a ChangeCityTipDialog to its view in the inflated layout, and clears
 * those fields again. bind looks up each id with findRequiredView and then uses castView to
 * convert the view to the field's declared type. unbind sets the same nine fields back to null.
 */
package cn.branonex.drivingtest.ui.question.utils;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

public class ChangeCityTipDialog$$ViewBinder<T extends ChangeCityTipDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single view variable is reused for every lookup. The quoted field description is only
    // used in the error that is raised when an id is missing or the view has the wrong type.
    view = finder.findRequiredView(source, R.id.god_view, "field 'godView'");
    target.godView = finder.castView(view, R.id.god_view, "field 'godView'");
    view = finder.findRequiredView(source, R.id.city_name, "field 'mCityName'");
    target.mCityName = finder.castView(view, R.id.city_name, "field 'mCityName'");
    view = finder.findRequiredView(source, R.id.text_subject_1_center, "field 'mTextSubject1Center'");
    target.mTextSubject1Center = finder.castView(view, R.id.text_subject_1_center, "field 'mTextSubject1Center'");
    view = finder.findRequiredView(source, R.id.text_subject_1_left, "field 'mTextSubject1Left'");
    target.mTextSubject1Left = finder.castView(view, R.id.text_subject_1_left, "field 'mTextSubject1Left'");
    view = finder.findRequiredView(source, R.id.text_subject_4_center, "field 'mTextSubject4Center'");
    target.mTextSubject4Center = finder.castView(view, R.id.text_subject_4_center, "field 'mTextSubject4Center'");
    view = finder.findRequiredView(source, R.id.text_subject_4_left, "field 'mTextSubject4Left'");
    target.mTextSubject4Left = finder.castView(view, R.id.text_subject_4_left, "field 'mTextSubject4Left'");
    view = finder.findRequiredView(source, R.id.all_country_question_center, "field 'mAllCountryQuestionCenter'");
    target.mAllCountryQuestionCenter = finder.castView(view, R.id.all_country_question_center, "field 'mAllCountryQuestionCenter'");
    view = finder.findRequiredView(source, R.id.all_country_question_left, "field 'mAllCountryQuestionLeft'");
    target.mAllCountryQuestionLeft = finder.castView(view, R.id.all_country_question_left, "field 'mAllCountryQuestionLeft'");
    view = finder.findRequiredView(source, R.id.local_question, "field 'mLocalQuestion'");
    target.mLocalQuestion = finder.castView(view, R.id.local_question, "field 'mLocalQuestion'");
  }

  @Override
  public void unbind(T target) {
    // unbind must clear exactly the fields that bind set. A field bound above but left out here
    // would keep a reference to a view that has been torn down.
    target.godView = null;
    target.mCityName = null;
    target.mTextSubject1Center = null;
    target.mTextSubject1Left = null;
    target.mTextSubject4Center = null;
    target.mTextSubject4Left = null;
    target.mAllCountryQuestionCenter = null;
    target.mAllCountryQuestionLeft = null;
    target.mLocalQuestion = null;
  }
}
