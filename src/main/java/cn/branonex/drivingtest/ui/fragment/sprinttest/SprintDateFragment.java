/*
 * Lets the user pick an exam date from a wheel of the next 30 days and saves it for one subject.
 * fillDates builds the list of timestamps, and initViews binds it to the wheel through
 * DateWheelAdapter. The adapter shares that same list and highlights the current item as the wheel
 * turns. Confirming sends the date in seconds to the server, stores it in the sprint test
 * preferences, and opens SprintTestActivity.
 */
package cn.branonex.drivingtest.ui.fragment.sprinttest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.fragment.BaseFragment;
import cn.branonex.drivingtest.ui.sprinttest.SprintTestActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.DateFormatUtils;
import cn.branonex.drivingtest.utils.TextHelper;

import com.dratetia.libraries.clui.wheel.AbstractWheel;
import com.dratetia.libraries.clui.wheel.OnWheelChangedListener;
import com.dratetia.libraries.clui.wheel.WheelView;
import com.dratetia.libraries.clui.wheel.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.Date;

/**
 * 考前冲刺设定考试日期fragment
 */
public class SprintDateFragment extends BaseFragment {


    /**
     * Millisecond timestamps with index 0 as tomorrow; this is also the adapter's backing list.
     */
    private ArrayList<Long> dates = new ArrayList<>();
    private WheelView wheelView;
    private Button confirmButton;
    private DateWheelAdapter adapter;

    public static SprintDateFragment newInstance() {
        return new SprintDateFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setcoursetestexamtime,
                container, false);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // The dates are filled before initViews, so the adapter sees the full list when it is
        // bound.
        fillDates();
        initViews(getView());
    }

    private void fillDates() {

        // Cleared first so that a second onActivityCreated does not append another run of 30 days.
        dates.clear();
        Date today = new Date();
        // i runs from 1 to 30, so today is not offered and the list always holds 30 entries.
        for (int i = 1; i < 31; i++) {
            dates.add(DateFormatUtils.addDays(today, i));
        }
    }

    private void initViews(final View v) {
        // Arguments must be set; without a COURSETYPE key the course type falls back to 1.
        final int courseType = getArguments().getInt("COURSETYPE", 1);
        wheelView = (WheelView) v.findViewById(R.id.wv_date);
        confirmButton = (Button) v.findViewById(R.id.btn_sure);
        wheelView.setVisibleItems(6);
        adapter = new DateWheelAdapter(getActivity(), 0, dates);
        wheelView.setViewAdapter(adapter);
        wheelView
                .addChangingListener(new OnWheelChangedListener() {

                    @Override
                    public void onChanged(AbstractWheel wheel,
                                             int oldValue,
                                             int newValue) {

                        // Keeps the adapter's highlight on the wheel's current item.
                        // notifyDataChangedEvent redraws the rows so the old item loses its bold
                        // text and larger size.
                        adapter.setSelectedIndex(((WheelView) wheel)
                                .getCurrentItem());
                        adapter.notifyDataChangedEvent();
                    }
                });
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The item index plus one is the number of days ahead, since index 0 is tomorrow;
                // picking the third row reports 3.
                Analytics.trackEvent(CustomApplication.getInstance(), "670_sprint_date",
                        "考前冲刺设置考试时间" + TextHelper.formatRangeLabel(wheelView.getCurrentItem() + 1) + "");
                submitExamTime(courseType, dates.get(wheelView.getCurrentItem()));
            }
        });
    }

    private void submitExamTime(final int courseType, final long date) {

        // Both the server and the prefs get seconds (date / 1000). The request has no listener,
        // and the prefs are written right away without waiting for a reply.
        ApiRequests.addToRequestQueue(ApiRequests.setExamTime(courseType, date / 1000L,
                null), "setExamTime");

        // Course type 1 writes the subject 1 fields and any other value writes the subject 4
        // fields. In both cases the need-exam-time flag is set to false.
        if (1 == courseType) {

            PrefsProvider.getSprintTestPrefs().setSubject1ExamTime(date / 1000L);
            PrefsProvider.getSprintTestPrefs().setSubject1NeedExamTime(false);
        } else {

            PrefsProvider.getSprintTestPrefs().setSubject4ExamTime(date / 1000L);
            PrefsProvider.getSprintTestPrefs().setSubject4NeedExamTime(false);
        }
        Intent intent = new Intent(getActivity(), SprintTestActivity.class);
        intent.putExtra("COURSETYPE", courseType);
        // CLEAR_TOP removes the activities above an existing SprintTestActivity in the task
        // instead of stacking another copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // The host activity closes itself only when its own intent asked for it with needFinish
        // set to true.
        if (getActivity() != null && getActivity().getIntent() != null &&
                getActivity().getIntent().getBooleanExtra("needFinish", false)) {
            getActivity().finish();
        }
    }

    /**
     * Shares the fragment's dates list, so changes to that list show on the next redraw.
     * selectedIndex starts at 0, the first date.
     */
    private class DateWheelAdapter extends AbstractWheelTextAdapter {

        // Selected
        private int selectedIndex;
        private ArrayList<Long> dates;


        public DateWheelAdapter(Context context, int selectedIndex,
                                ArrayList<Long> dates) {

            super(context, R.layout.item_wheel_datepicker,
                    R.id.tv_text);

            this.selectedIndex = selectedIndex;
            this.dates = dates;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return DateFormatUtils.formatTimeGmt8(dates.get(index),
                    "");
        }

        @Override
        public int getItemsCount() {
            return dates.size();
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            // The selected row is bold, size 14 and dark; the other rows are plain, size 12 and
            // gray. setTextSize treats these numbers as sp.
            boolean selected = selectedIndex == index;

            TextView tvText = (TextView) view.findViewById(R.id.tv_text);

            // A row whose layout lacks tv_text is returned unstyled.
            if (tvText != null) {

                applyBoldStyle(tvText, selected);
                tvText.setTextColor(getTextColor(selected));
                tvText.setTextSize(getTextSize(selected));
                tvText.setText(getItemText(index));
            }

            return view;
        }


        public int getTextSize(boolean selected) {
            return selected ? 14 : 12;
        }


        public int getTextColor(boolean selected) {
            return selected ? context.getResources().getColor(
                    R.color.font_dark) : context.getResources().getColor(
                    R.color.font_gray);
        }


        /**
         * Apply bold style
         *
         * @param view  The text view
         * @param bold  Use bold style
         */
        private void applyBoldStyle(TextView view, boolean bold) {
            if (!bold) {
                view.getPaint().setFakeBoldText(false);
            } else {
                view.getPaint().setFakeBoldText(true);
            }
        }

        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

        /**
         * Null is ignored and the current list is kept; a new list triggers a redraw.
         */
        public void setDates(ArrayList<Long> dates) {
            if (dates != null) {
                this.dates = dates;
                notifyDataChangedEvent();
            }
        }

        @Override
        protected void notifyDataChangedEvent() {
            super.notifyDataChangedEvent();
        }

        @Override
        protected void notifyDataInvalidatedEvent() {
            super.notifyDataInvalidatedEvent();
        }
    }
}
