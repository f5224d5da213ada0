/*
 * Shows the schools and coaches recommended for the consultation named by the leaderId extra, in
 * one RecyclerView list. onCreate reads the isNeedLoad flag, then initViews either sends a
 * second-consultation request first, which on success code 1 chains into loadConsultResult, or
 * calls loadConsultResult directly. loadConsultResult polls the result endpoint, and scheduleRetry
 * reposts it every 2 seconds while retryCount stays above zero, so an empty or failed answer is
 * tried again. A non-empty answer is kept in mConsultResult, and showResult turns it into the
 * notice text and the adapter items, schools first and coaches after.
 */
package cn.branonex.drivingtest.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.RecommendVO;
import cn.branonex.drivingtest.model.apply.School;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import cn.branonex.drivingtest.model.response.DataResponse2;
import cn.branonex.drivingtest.ui.adapter.DataListAdapter;
import cn.branonex.drivingtest.ui.searchschoolandcoach.CoachAdapter2;
import cn.branonex.drivingtest.ui.searchschoolandcoach.SchoolAdapter;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;
import cn.branonex.supercoach.jsonbean.SuperJsonCoachInfo;

import com.android.volley.VolleyError;
import com.android.volley.extend.ResponseListener;
import com.dratetia.libraries.clui.list.ItemList;

/**
 * 描述：咨询结果
 */
public class ConsultationResultActivity extends BaseActivity {
    /**
     * Intent extra keys written by start and read back in onCreate and initViews.
     */
    public static final String EXTRA_LEADER_ID = "leaderId";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_IS_NEED_LOAD = "isNeedLoad";

    /**
     * Values for the type extra, passed unchanged to getConsultResult; TYPE_DEFAULT is also the
     * fallback when the extra is absent.
     */
    public static final int TYPE_DEFAULT = 1;
    public static final int TYPE_SECOND = 2;

    private String leaderId;
    private int type = TYPE_DEFAULT;
    private boolean isNeedLoad = false;

    private LoadingDataTipsView loadingView;
    private TextView warnText;
    private RecyclerView recyclerView;
    private ResultAdapter resultAdapter;
    private CoachAdapter2 coachModelViewBinder;
    private SchoolAdapter schoolModelViewBinder;
    private RecommendVO mConsultResult;
    /**
     * Attempts left for loadConsultResult. scheduleRetry decrements before it checks, so starting
     * from 10 the screen makes at most 10 requests: the first one plus 9 delayed retries.
     */
    private int retryCount = 10;
    /**
     * Created on the main thread in field initialisation, so posted retries run loadConsultResult
     * on that thread.
     */
    private Handler handler = new Handler();


    /**
     * Omits the isNeedLoad extra, so onCreate reads false and the screen loads the result directly
     * without a second consultation.
     */
    public static void start(Activity activity, String leaderId, int type) {
        Intent intent = new Intent(activity, ConsultationResultActivity.class);
        intent.putExtra(EXTRA_LEADER_ID, leaderId);
        intent.putExtra(EXTRA_TYPE, type);
        activity.startActivity(intent);
    }

    /**
     * With isNeedLoad true, initViews first asks the server for a second consultation and loads
     * the result only after that succeeds.
     */
    public static void start(Activity activity, String leaderId, int type, boolean isNeedLoad) {
        Intent intent = new Intent(activity, ConsultationResultActivity.class);
        intent.putExtra(EXTRA_LEADER_ID, leaderId);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_IS_NEED_LOAD, isNeedLoad);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultationresult);
        Toolbar toolbar = (Toolbar) findViewById(R.id.abs_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("推荐中");
        // Must be read before initViews, which branches on it to choose the first request.
        isNeedLoad = getIntent().getBooleanExtra(EXTRA_IS_NEED_LOAD, false);
        initViews();
        // Runs before any result arrives: mConsultResult is still null, so this only shows the
        // contact notice with no count line and leaves the list untouched.
        showResult();
    }


    //二次咨询
    private void consultSchoolAgain() {
        // The dialog is dismissed on both the response and the error path.
        showLoadingDialog();
        ApiRequests.addToRequestQueue(ApiRequests.consultSchoolAgain(leaderId, new ResponseListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                handleResponse(response);
            }

            public void handleResponse(BaseResponse response) {
                dismissLoadingDialog();
                if (response != null) {
                    // Code 1 is the success code and the only case that goes on to load the
                    // result; a null response just closes the dialog.
                    if (response.getCode() == 1) {
                        loadConsultResult();
                    } else {
                        // Default text, replaced by the server message when one is present.
                        String info = "二次咨询失败";
                        if (!TextUtils.isEmpty(response.getMessage())) {
                            info = response.getMessage();
                        }
                        ToastUtils.createCustomToast(ConsultationResultActivity.this, info);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // An error ends this flow without calling loadConsultResult.
                dismissLoadingDialog();
            }
        }), getReqPrefix() + "consultSchoolAgain");
    }

    private void initViews() {
        // leaderId and type come from the extras written by start; a missing type falls back to
        // TYPE_DEFAULT.
        leaderId = getIntent().getStringExtra(EXTRA_LEADER_ID);
        type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_DEFAULT);
        loadingView = (LoadingDataTipsView) findViewById(R.id.alertView);
        warnText = ((TextView) findViewById(R.id.tvWarn));
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        coachModelViewBinder = new CoachAdapter2(this);
        schoolModelViewBinder = new SchoolAdapter(this);

        // Items are routed to a binder by class: School objects to SchoolAdapter and coach entries
        // to CoachAdapter2, so the list built in showResult can mix both types.
        resultAdapter = new ResultAdapter();
        // Paging is off; the whole result is handed over at once by showResult.
        resultAdapter.setLoadMoreEnabled(false);
        resultAdapter.register(School.class, schoolModelViewBinder);
        resultAdapter.register(SuperJsonCoachInfo.InfolistEntity.class, coachModelViewBinder);
        recyclerView.setAdapter(resultAdapter);

        if (isNeedLoad) {
            consultSchoolAgain();
        } else {
            loadConsultResult();
        }
    }

    /**
     * Empty subclass of DataListAdapter; all behaviour comes from the base class.
     */
    class ResultAdapter extends DataListAdapter {
        public ResultAdapter() {
        }
    }

    /**
     * Called from initViews, from the second-consultation success path and from each delayed
     * retry.
     */
    private void loadConsultResult() {
        if (loadingView != null) {
            loadingView.showLoading();
        }
        ApiRequests.addToRequestQueue(ApiRequests.getConsultResult(leaderId, type, new ResponseListener<DataResponse2<RecommendVO>>() {
            @Override
            public void onResponse(DataResponse2 response) {
                handleResult(response);
            }

            public void handleResult(DataResponse2<RecommendVO> response) {
                if (ConsultationResultActivity.this.loadingView != null) {
                    ConsultationResultActivity.this.loadingView.hideAll();
                }
                // Zero threshold: a list counts as empty when it is null or its size is 0 or less.
                final int coaches_size = 0;
                if (response != null && response.getData() != null) {
                    // Both coaches and schools are empty, so the notice says nothing was found
                    // yet; a later attempt that finds data replaces this text through showResult.
                    if ((response.getData().getCoaches() == null || response.getData().getCoaches().size() <= coaches_size) && (response.getData().getSchools() == null || response.getData().getSchools().size() <= coaches_size)) {
                        warnText.setText("亲,暂时没有找到推荐的驾校和教练");
                    }
                }
                final int coaches_size11 = 0;
                // The same emptiness test, now also covering a null response or null data; any
                // such case schedules another attempt instead of showing results.
                if (response == null || response.getData() == null || ((response.getData().getCoaches() == null || response.getData().getCoaches().size() <= coaches_size11) && (response.getData().getSchools() == null || response.getData().getSchools().size() <= coaches_size11))) {
                    scheduleRetry();
                    try {
                        // Only after the last attempt: retryCount reaches 0 on the tenth failed
                        // answer, and then a non-success code with a non-empty server message is
                        // shown as a toast.
                        if (retryCount <= 0) {
                            if (response != null && response.getData() != null) {
                                if (response.getCode() != 1 && ConsultationResultActivity.this != null && !ConsultationResultActivity.this.isFinishing()) {
                                    if (!TextUtils.isEmpty(response.getMessage())) {
                                        ToastUtils.createCustomToast(ConsultationResultActivity.this, response.getMessage());
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Kept so showResult can build both the notice and the list from it.
                    mConsultResult = response.getData();
                    showResult();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (ConsultationResultActivity.this.loadingView != null) {
                    ConsultationResultActivity.this.loadingView.hideAll();
                }
                // Network errors use up the same retry budget as empty answers.
                scheduleRetry();
                super.onErrorResponse(error);
            }
        }), "getConsultResult");
    }

    /**
     * Decrements first, then posts loadConsultResult after 2000 ms only while attempts remain.
     * Example: with retryCount at 1, a failure lowers it to 0 and no further request is posted.
     */
    private void scheduleRetry() {
        retryCount--;
        if (retryCount > 0 && handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadConsultResult();
                }
            }, 2000);
        }
    }

    /**
     * Counts schools and coaches, builds the notice line from the counts, then fills the adapter
     * with schools followed by coaches.
     */
    private void showResult() {
        int schoolSize = 0;
        int coachSize = 0;
        if (mConsultResult != null) {
            if (mConsultResult.getSchools() != null) {
                final int size1 = 0;
                if (mConsultResult.getSchools().size() > size1) {
                    schoolSize = mConsultResult.getSchools().size();
                }
            }
            if (mConsultResult.getCoaches() != null) {
                final int size2 = 0;
                if (mConsultResult.getCoaches().size() > size2) {
                    coachSize = mConsultResult.getCoaches().size();
                }
            }
        }
        String finalWarn = "";
        // Example: 3 schools and 2 coaches give the combined line naming both counts; with no
        // entries finalWarn stays empty and only the contact line is shown.
        if (schoolSize > 0 && coachSize > 0) {
            finalWarn = "已通知" + schoolSize + "家驾校和" + coachSize + "名教练";
        } else if (schoolSize > 0) {
            finalWarn = "已通知" + schoolSize + "家驾校";
        } else if (coachSize > 0) {
            finalWarn = "已通知" + coachSize + "名教练";
        }
        if (warnText != null) {
            warnText.setText(finalWarn + "\n驾校工作人员或教练会尽快与您联系,请保持电话畅通");
            warnText.setVisibility(View.VISIBLE);
        }
        // The list is filled only when a result exists, so the first call from onCreate leaves it
        // as it is.
        if (mConsultResult != null) {
            ItemList allList = new ItemList();
            if (mConsultResult.getSchools() != null) {
                final int size11 = 0;
                if (mConsultResult.getSchools().size() > size11) {
                    for (int i = 0; i < mConsultResult.getSchools().size(); i++) {
                        School data = mConsultResult.getSchools().get(i);
                        // Each group marks its own first and last item, and a group of one gets
                        // both flags. Example: 3 schools and 2 coaches give S0 first, S2 last, C0
                        // first, C1 last. The flags are only ever set here, never cleared.
                        if (i == 0) {
                            data.isFirst = true;
                        }
                        if (i == mConsultResult.getSchools().size() - 1) {
                            data.isLast = true;
                        }
                        allList.add(data);
                    }
                }
            }
            if (mConsultResult.getCoaches() != null) {
                final int size2 = 0;
                if (mConsultResult.getCoaches().size() > size2) {
                    for (int i = 0; i < mConsultResult.getCoaches().size(); i++) {
                        SuperJsonCoachInfo.InfolistEntity data = mConsultResult.getCoaches().get(i);
                        if (i == 0) {
                            data.isFirst = true;
                        }
                        if (i == mConsultResult.getCoaches().size() - 1) {
                            data.isLast = true;
                        }
                        allList.add(data);
                    }
                }
            }
            // Hands the combined list of both groups to the adapter in one call.
            if (resultAdapter != null) {
                resultAdapter.replaceItems(allList);
            }
        }
    }
}
