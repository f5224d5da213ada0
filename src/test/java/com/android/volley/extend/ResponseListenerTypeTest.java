/*
 * Builds the school rank request with a typed listener and feeds a hand-made JSON body through
 * parseNetworkResponse. It then passes the parsed result to deliverResponse, checking that the
 * listener received exactly one DataResponse2 carrying the code and the first row's name.
 */
package com.android.volley.extend;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.SchoolRankList;
import cn.branonex.drivingtest.model.response.DataResponse2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * A typed listener's request parses the body into the listener's model (here a generic one, the
 * school rank page) and hands that model to onResponse.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class ResponseListenerTypeTest {

    @Test
    public void bodyReachesTheListenerAsItsModel() {
        final List<DataResponse2<SchoolRankList>> received = new ArrayList<>();
        ObjectRequest<DataResponse2<SchoolRankList>> request = ApiRequests.getSchoolRank(1, "110100",
                new ResponseListener<DataResponse2<SchoolRankList>>() {
                    @Override
                    public void onResponse(DataResponse2<SchoolRankList> response) {
                        received.add(response);
                    }
                });
        String body = "{\"code\":1,\"data\":{\"total\":1,\"rows\":[{\"id\":\"7\",\"name\":\"东方驾校\"}]}}";
        // A NetworkResponse made from the body alone, so parsing and delivery both run on the test
        // thread, one after the other, with no queue or network.
        Response<DataResponse2<SchoolRankList>> parsed = request.parseNetworkResponse(
                new NetworkResponse(body.getBytes(StandardCharsets.UTF_8)));
        request.deliverResponse(parsed.result);

        assertEquals(1, received.size());
        assertEquals(1, received.get(0).getCode());
        // The JSON's rows array is read back through getList, so a mismatch between the model and
        // the field name would fail here.
        assertEquals("东方驾校", received.get(0).getData().getList().get(0).getName());
    }
}
