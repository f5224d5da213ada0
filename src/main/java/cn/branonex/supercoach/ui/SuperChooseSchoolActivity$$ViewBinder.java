/*
 * Fills the five view fields of the choose-school screen from the given source by resource id,
 * wires two click handlers, and clears the same fields on unbind. Each lookup uses
 * findRequiredView, so a layout lacking any of these ids fails at bind time with the quoted
 * description rather than leaving a null field. The find-coach text and the clear-search icon get
 * debounced listeners that forward to the activity's no-argument onClick and onClearClick, which
 * therefore run only after bind has set the fields they use.
 */
package cn.branonex.supercoach.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.widget.LoadMoreListView;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;

public class SuperChooseSchoolActivity$$ViewBinder<T extends cn.branonex.supercoach.ui.SuperChooseSchoolActivity>implements ButterKnife.ViewBinder<T>{

@Override
public void bind(final ButterKnife.Finder finder,final T target,Object source){
View view;
target.mSearchEdit=(EditText)finder.castView((View)finder.findRequiredView(source,R.id.activity_select_school_search,"field \'mSearchEdit\'"),R.id.activity_select_school_search,"field \'mSearchEdit\'");
target.mListView=(LoadMoreListView)finder.castView((View)finder.findRequiredView(source,R.id.activity_select_school_list,"field \'mListView\'"),R.id.activity_select_school_list,"field \'mListView\'");
target.tipsView=(LoadingDataTipsView)finder.castView((View)finder.findRequiredView(source,R.id.tips_view,"field \'tipsView\'"),R.id.tips_view,"field \'tipsView\'");
// The description names both the field and the click method, so an error for this missing view
// reports both bindings that depend on it.
view=(View)finder.findRequiredView(source,R.id.find_coach_tv,"field \'findCoachTv\' and method \'onClick\'");
target.findCoachTv=(TextView)finder.castView(view,R.id.find_coach_tv,"field \'findCoachTv\'");
view.setOnClickListener(new DebouncingOnClickListener(){
@Override
public void doClick(View v){
target.onClick();
}
});
view=(View)finder.findRequiredView(source,R.id.iv_clear_search,"field \'ivClearSearch\' and method \'onClearClick\'");
target.ivClearSearch=(ImageView)finder.castView(view,R.id.iv_clear_search,"field \'ivClearSearch\'");
view.setOnClickListener(new DebouncingOnClickListener(){
@Override
public void doClick(View v){
target.onClearClick();
}
});
}


@Override
public void unbind(T target){
// Nulling every bound field drops the view references; the activity must not touch these fields
// again until bind runs.
target.mSearchEdit=null;
target.mListView=null;
target.tipsView=null;
target.findCoachTv=null;
target.ivClearSearch=null;
}
}
