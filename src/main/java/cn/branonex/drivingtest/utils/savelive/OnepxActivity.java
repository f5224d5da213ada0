package cn.branonex.drivingtest.utils.savelive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * A one-pixel screen started while the app is in the background, so that the system treats the
 * app as visible; LiveReporter closes it when the user comes back.
 */
public class OnepxActivity extends Activity {

    public static void start(Context context) {
        Intent intent = new Intent(context, OnepxActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.START | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = 1;
        params.height = 1;
        window.setAttributes(params);
        LiveActivityTracker.getInstance(this).setActivity(this);
    }
}
