/*
 * Opens a tapped operation link in WebActivity, passing it under the extra "url"; a null context
 * or empty url does nothing.
 */
package cn.branonex.wzsearch.extra;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.branonex.drivingtest.ui.WebActivity;

import com.dratetia.support.cloperationview.OperationProvider;

public class AppOperationProvider implements OperationProvider {

    @Override
    public void handleClick(Context context, String url, String data) {
        if(null != context){
            if(!TextUtils.isEmpty(url)) {
                Intent intent = new Intent();
                intent.setClass(context, WebActivity.class);
                // An Application context has no task of its own, so starting an activity from it
                // needs FLAG_ACTIVITY_NEW_TASK.
                if(context instanceof Application){
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.putExtra("url", url);
                context.startActivity(intent);
            }
        }
    }

}
