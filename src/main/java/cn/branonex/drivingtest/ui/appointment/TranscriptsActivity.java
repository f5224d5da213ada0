/*
 * Lists the exam results of one subject. It fetches up to LIMIT of the user's appointments in a
 * single request and keeps those that filterResults picks for the subject. The kept appointments
 * are shown with the appointment list adapter, or a no-result text is shown when none match. A
 * failed request shows the network error instead.
 */
package cn.branonex.drivingtest.ui.appointment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.appointment.AppointmentListAdapter;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.model.appointment.Appointment;
import cn.branonex.drivingtest.model.wrap.AppointmentListResponse;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;

import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ResponseListener;

/**
 * 成绩单: the exams of one subject among my appointments that have a result (a pass or a fail, or
 * a score), shown as the appointment list shows them.
 */
public class TranscriptsActivity extends BaseActivity {

    static final String EXTRA_SUBJECT = "subject";
    /**
     * Only the first page, at offset 0 and of this size, is fetched, so results beyond the first
     * 100 appointments are not shown.
     */
    static final int LIMIT = 100;

    int subject;
    LoadingDataTipsView tipsView;
    AppointmentListAdapter adapter;

    public static void start(Context context, int subject) {
        Intent intent = new Intent(context, TranscriptsActivity.class);
        intent.putExtra(EXTRA_SUBJECT, subject);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transcripts);
        setSupportActionBar((Toolbar) findViewById(R.id.abs_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Without the extra, the page shows subject 2.
        subject = getIntent().getIntExtra(EXTRA_SUBJECT, SubjectLevel.Subject_2.value());
        setTitle(SubjectLevel.fromValue(subject).getName() + "成绩单");
        tipsView = (LoadingDataTipsView) findViewById(R.id.tips_view);
        ListView listView = (ListView) findViewById(R.id.listview);
        adapter = new AppointmentListAdapter(this);
        listView.setAdapter(adapter);
        load();
    }

    void load() {
        tipsView.showLoading();
        ApiRequests.addToRequestQueue(ApiRequests.myAppointments(0, LIMIT, CachePolicy.NETWORK_ELSE_CACHE,
                new ResponseListener<AppointmentListResponse>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        if (!isActivityDead()) {
                            tipsView.showNetworkError();
                        }
                    }

                    @Override
                    public void onResponse(AppointmentListResponse response) {
                        if (isActivityDead()) {
                            return;
                        }
                        List<Appointment> results = new ArrayList<>();
                        // A null reply, null data or null rows leaves results empty, which shows
                        // the no-result text rather than an error.
                        if (response != null && response.getData() != null && response.getData().getRows() != null) {
                            results = filterResults(response.getData().getRows(), subject);
                        }
                        if (results.isEmpty()) {
                            tipsView.showText("暂无成绩");
                            return;
                        }
                        tipsView.hideAll();
                        // The adapter gets the filtered list and is told to redraw; results is a
                        // new list on each load.
                        adapter.setContents(results);
                        adapter.notifyDataSetChanged();
                    }
                }), getReqPrefix() + "transcripts");
    }

    /**
     * The exams (course types other than practice, 1) of the subject that have a result.
     */
    static List<Appointment> filterResults(List<Appointment> appointments, int subject) {
        // Builds a new list in the server's order. For subject 2, for example, a practice (type 1)
        // is skipped, and a subject 2 exam with pass 0 is skipped as having no result.
        List<Appointment> results = new ArrayList<>();
        for (Appointment appointment : appointments) {
            if (appointment.getCourse() == subject && appointment.getCourseType() != 1 && appointment.getPass() != 0) {
                results.add(appointment);
            }
        }
        return results;
    }
}
