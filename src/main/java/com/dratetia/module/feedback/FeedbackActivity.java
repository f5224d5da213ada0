/*
 * Entry screen for user feedback. Two buttons open the fill form and the record list. When a
 * toolbar exists, a records menu item with a badge is also added. The badge starts hidden, and
 * every onResume asks FeedbackApi.checkReadState, showing the badge only when the reply's
 * hasUnread is the string "true"; a failed request leaves the badge as it was. Both the menu item
 * and the records button open FeedbackRecordsActivity.
 */
package com.dratetia.module.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.dratetia.module.feedback.api.FeedbackApi;
import com.dratetia.module.feedback.model.ReadCheckResult;
import com.dratetia.module.feedback.widget.badge.BadgeMenuHelper;
import com.dratetia.support.cldata.CLData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 用户反馈首页：进入填写反馈，标题栏的“反馈记录”带未读标识
 */
public class FeedbackActivity extends BaseFeedbackActivity implements View.OnClickListener {

    /**
     * Item id used to recognise the records entry in the toolbar menu listener.
     */
    private static final int MENU_RECORDS = 1;

    public static void enterActivity(Context context) {
        start(context);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity; an Activity
        // context starts it in its own task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Stays null when there is no toolbar, which the network callback checks before touching it.
     */
    private MenuItem recordsItem;

    @Override
    protected int getLayoutId() {
        return R.layout.clfb_activity_feedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.clfb_feedback));
        findViewById(R.id.clfb_feedback_fill_btn).setOnClickListener(this);
        findViewById(R.id.clfb_feedback_records_btn).setOnClickListener(this);

        if (getToolbar() != null) {
            recordsItem = BadgeMenuHelper.addBadgeItem(getToolbar().getMenu(), this, 0, MENU_RECORDS, 0,
                    getString(R.string.clfb_feedback_records));
            // Hidden until an unread check says otherwise.
            BadgeMenuHelper.setBadgeVisible(recordsItem, false);
            getToolbar().setOnMenuItemClickListener(new android.support.v7.widget.Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == MENU_RECORDS) {
                        FeedbackRecordsActivity.start(FeedbackActivity.this);
                        return true;
                    }
                    // Other item ids are left unconsumed.
                    return false;
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checking on every resume means the badge is refreshed when the user returns from another
        // screen.
        checkUnread();
    }

    private void checkUnread() {
        CLData.create(FeedbackApi.class).checkReadState().enqueue(new Callback<ReadCheckResult>() {
            @Override
            public void onResponse(Call<ReadCheckResult> call, Response<ReadCheckResult> response) {
                ReadCheckResult result = response.body();
                // Only a reply with code 0 and data changes the badge; any other reply leaves it
                // unchanged.
                if (recordsItem != null && result != null && result.getCode() == 0 && result.getData() != null) {
                    // TextUtils.equals accepts null, so a missing hasUnread value hides the badge.
                    BadgeMenuHelper.setBadgeVisible(recordsItem, TextUtils.equals(result.getData().getHasUnread(), "true"));
                }
            }

            @Override
            public void onFailure(Call<ReadCheckResult> call, Throwable t) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.clfb_feedback_fill_btn) {
            // The event is logged once per tap, before the form opens.
            FeedbackLogger.logEvent(this, "feedback_fill");
            FillFeedbackActivity.enterActivity(this, null, null, null);
        } else if (v.getId() == R.id.clfb_feedback_records_btn) {
            FeedbackRecordsActivity.start(this);
        }
    }
}
