/*
 * Sends a school name typed by the user, together with the city_id extra, to the submitSchool
 * request while a loading dialog is shown. A response code of 1 sets RESULT_OK and closes the
 * screen. Any other code shows the server's message, or a generic error when there is none, and
 * the screen stays open so the user can retry.
 */
package cn.branonex.drivingtest.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.extend.ResponseListener;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;

/**
 * 提交列表里没有的驾校（city_id 为所在城市）；提交成功后返回 RESULT_OK
 */
public class SubmitSchoolActivity extends BaseActivity {

    EditText nameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_school);
        setSupportActionBar((Toolbar) findViewById(R.id.abs_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.submit_school_title));
        nameView = (EditText) findViewById(R.id.submit_school_name);
        findViewById(R.id.submit_school_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    void submit() {
        // The name is trimmed, so a name of only spaces shows the hint toast and sends nothing.
        String name = nameView.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, R.string.submit_school_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        showLoadingDialog();
        // city_id is read when the user submits, not in onCreate; it is null when the caller did
        // not pass it.
        ApiRequests.addToRequestQueue(ApiRequests.submitSchool(name, getIntent().getStringExtra("city_id"),
                new ResponseListener<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {
                        dismissLoadingDialog();
                        // Only code 1 counts as success; a null response falls to the error toast.
                        if (response != null && response.getCode() == 1) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Toast.makeText(SubmitSchoolActivity.this,
                                    response != null && !TextUtils.isEmpty(response.getMsg()) ? response.getMsg()
                                            : getString(R.string.getdata_error), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure closes the dialog and shows the generic error, leaving
                        // the typed name for another try.
                        dismissLoadingDialog();
                        Toast.makeText(SubmitSchoolActivity.this, R.string.getdata_error, Toast.LENGTH_SHORT).show();
                    }
                }), getReqPrefix() + "submitSchool");
    }
}
