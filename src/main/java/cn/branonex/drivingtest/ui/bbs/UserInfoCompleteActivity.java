/*
 * Lets the user set a nickname. The current nick is pre-filled from saved user info, and the
 * trimmed value is sent with the access token. Only a code-1 reply writes the nick and the
 * profile-complete flag to prefs and closes the screen. Anything else shows a toast and leaves the
 * form open.
 */
package cn.branonex.drivingtest.ui.bbs;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.prefs.UserInfoPrefs;
import cn.branonex.drivingtest.utils.ToastUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.extend.RequestParams;
import com.android.volley.extend.ResponseListener;

/**
 * 补充资料：填写昵称后提交（user/save_info），成功后记下资料已完整
 */
public class UserInfoCompleteActivity extends BaseToolbarActivity {

    private EditText nickEdit;

    public static void open(Context context) {
        context.startActivity(new Intent(context, UserInfoCompleteActivity.class));
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_user_info_complete;
    }

    @Override
    protected void initViews() {
        setTitle("完善资料");
        UserInfoPrefs prefs = PrefsProvider.getUserInfoPrefs();
        nickEdit = (EditText) findViewById(R.id.nick_edit);
        // Pre-fills the box with the saved nickname so the user can keep or edit it.
        nickEdit.setText(prefs.getUserInfo().getNick());
        findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Trimmed first, so input that is only spaces counts as empty and is rejected below.
        final String nick = nickEdit.getText().toString().trim();
        if (TextUtils.isEmpty(nick)) {
            ToastUtils.createCenterToast(this, "请输入昵称");
            return;
        }
        RequestParams params = new RequestParams();
        // The saved access token goes with the nick so the server knows whose profile to update.
        params.put("ac_token", PrefsProvider.getUserInfoPrefs().getAcToken());
        params.put("nick", nick);
        Request request = ApiRequests.updateUserInfo(params, new ResponseListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                if (response.getCode() == 1) {
                    UserInfoPrefs prefs = PrefsProvider.getUserInfoPrefs();
                    // The nick is written locally only after the server accepts it, and the
                    // completion flag is set with it.
                    prefs.putStringIfNotEmpty(UserInfoPrefs.NICK_NAME, nick);
                    prefs.putBooleanPref(UserInfoPrefs.PREFS_USERINFO_COMPLETE, true);
                    finish();
                } else {
                    ToastUtils.createCenterToast(UserInfoCompleteActivity.this, response.getMsg());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.createCenterToast(UserInfoCompleteActivity.this, "网络异常");
            }
        });
        // On a network error the screen stays open with the text, so the user can tap submit
        // again.
        ApiRequests.addToRequestQueue(request, "user info complete");
    }
}
