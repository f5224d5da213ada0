/*
 * Creates a screen that sets its layout, binds views and sends one request for added-service
 * detail through ApiRequests. A successful response goes from the listener's onResponse through
 * onDataLoaded to showServiceDetail. The request is queued with a tag built from getReqPrefix()
 * and the call name. Broadcast handling goes through the BaseActivity hooks registerReceiver and
 * doReceive.
 */
package cn.branonex.drivingtest.detail;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.appointment.ValuePackage;
import cn.branonex.drivingtest.model.response.DataResponse2;
import cn.branonex.drivingtest.ui.BaseActivity;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ResponseListener;

public class ServiceDetailActivity extends BaseActivity {

    /**
     * Starts the screen with a plain Intent that carries no extras, so every launch sends the same
     * request.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ServiceDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Binding has to come after setContentView, because ButterKnife looks up views in the
        // layout that is already inflated.
        ButterKnife.bind(this);

        loadServiceDetail(true);
    }

    /**
     * Builds a listener that sends a successful response to showServiceDetail and leaves errors to
     * the ResponseListener default, then builds the request and queues it.
     */
    private void loadServiceDetail(boolean needCache) {
        ResponseListener<DataResponse2<ValuePackage>> listener
                = new ResponseListener<DataResponse2<ValuePackage>>() {
            @Override
            public void onResponse(DataResponse2<ValuePackage> response) {
                onDataLoaded(response);
            }

            public void onDataLoaded(DataResponse2<ValuePackage> package0) {
                showServiceDetail(package0);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors go only to the inherited ResponseListener handling, and this screen
                // changes nothing.
                super.onErrorResponse(error);
            }
        };

        Request request = ApiRequests.getAddedServiceDetail("id", "id", CachePolicy.NETWORK_ONLY, listener);
        // The tag is the activity's request prefix followed by "getAddedServiceDetail", which
        // gives this call its own name in the shared queue.
        ApiRequests.addToRequestQueue(request, getReqPrefix() + "getAddedServiceDetail");
    }

    private void showServiceDetail(DataResponse2<ValuePackage> package0) {
    }

    @Override
    protected boolean registerReceiver(IntentFilter intentFilter) {
        return super.registerReceiver(intentFilter);
    }

    @Override
    protected void doReceive(Intent intent) {
    }
}
