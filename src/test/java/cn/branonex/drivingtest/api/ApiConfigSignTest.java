/*
 * Checks ApiConfig's GET signing: buildGetUrlWithSign adds the system parameters and a sign. The
 * test rebuilds the expected sign itself: it takes the parameter string without the sign, appends
 * "&", hashes it with Md5Utils and passes that hash to the module's protocol sign method. Values
 * are read back from getParamString with the param regex, so they are compared as they appear in
 * that string. The token saved in the prefs is the one expected as ac_token when the caller sets
 * none.
 */
package cn.branonex.drivingtest.api;

import com.android.volley.extend.RequestParams;
import com.tecxy.libapie.BranonexProtocol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.branonex.drivingtest.app.CoreTestApplication;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.utils.Md5Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * Every signed GET carries the system parameters (app, os, package, the user's token) and a sign:
 * the module's protocol sign over the MD5 of the parameter string without the sign's value.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class ApiConfigSignTest {

    /**
     * Matches the name only at the start or right after '&', so "sign" is not found inside a
     * longer name. It yields the first value as written, possibly empty, or null when the name is
     * absent.
     */
    private static String param(String query, String name) {
        Matcher m = Pattern.compile("(?:^|&)" + name + "=([^&]*)").matcher(query);
        return m.find() ? m.group(1) : null;
    }

    /**
     * Removes the sign to read the rest of the parameter string, then puts the sign back so the
     * params still carry it for the asserts that follow.
     */
    private static String unsigned(RequestParams params) {
        String sign = param(params.getParamString(), "sign");
        params.remove("sign");
        String rest = params.getParamString();
        params.put("sign", sign);
        return rest;
    }

    @Test
    public void systemParametersAndTheUsersTokenAreAdded() {
        PrefsProvider.getUserPrefs().saveTokens("token-1", "refresh-1", 0);
        RequestParams params = new RequestParams();
        params.put("qid", 12);

        String query = ApiConfig.buildGetUrlWithSign(params, ApiConfig.API_MODULE_DRIVING_TEST).getParamString();

        assertEquals("12", param(query, "qid"));
        assertEquals("DrivingTest", param(query, "app"));
        assertEquals("Android", param(query, "os"));
        assertEquals("token-1", param(query, "ac_token"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), param(query, "packagename"));
        assertTrue(query.endsWith("&sign=" + param(query, "sign")));
    }

    @Test
    public void signIsTheModulesProtocolSignOfTheParametersMd5() {
        RequestParams params = new RequestParams();
        // A caller-supplied ac_token must survive signing. The keyword's space and non-ASCII text
        // make the expected hash depend on the exact parameter string.
        params.put("ac_token", "callers-token");
        params.put("keyword", "科目一 模拟");
        ApiConfig.buildGetUrlWithSign(params, ApiConfig.API_MODULE_DRIVING_TEST);
        String sign = param(params.getParamString(), "sign");

        String signed = Md5Utils.md5String(unsigned(params) + "&");
        assertEquals(BranonexProtocol.generateDrivingTestSign(RuntimeEnvironment.getApplication(), signed), sign);
        assertEquals("callers-token", param(params.getParamString(), "ac_token"));
        // getGetSign gets the unsigned string followed by "&sign=" and must equal the DRATETIA
        // sign of the same hash. So it is expected to hash only the text up to and including that
        // last '&'.
        assertEquals(BranonexProtocol.generateDratetiaSign(RuntimeEnvironment.getApplication(), signed),
                ApiConfig.getGetSign(unsigned(params) + "&sign=", ApiConfig.API_MODULE_DRATETIA));
        assertEquals("noyetimplments", ApiConfig.getGetSign("a=1", ApiConfig.API_MODULE_COMMON));
    }

    @Test
    public void anyChangedParameterChangesTheSign() {
        RequestParams one = new RequestParams();
        one.put("page", 1);
        RequestParams two = new RequestParams();
        two.put("page", 2);

        assertNotEquals(param(ApiConfig.buildGetUrlWithSign(one, ApiConfig.API_MODULE_PUSH).getParamString(), "sign"),
                param(ApiConfig.buildGetUrlWithSign(two, ApiConfig.API_MODULE_PUSH).getParamString(), "sign"));
    }
}
