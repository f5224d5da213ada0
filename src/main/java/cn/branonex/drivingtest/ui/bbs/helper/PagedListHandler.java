/*
 * Response handler for paged list requests. A successful body is parsed with Gson into the
 * subclass's concrete T on a background thread, and the result is posted back. There it is
 * classified into a ReqStatus code and reported through the onSuccess hooks. The onFinish
 * overloads then receive that status along with the list and the whole response, and failures set
 * ERROR. obtainMessage holds back the finish message until it has been requested twice, and the
 * sendFinishMessage calls after parsing supply one of those requests.
 */
package cn.branonex.drivingtest.ui.bbs.helper;

import android.os.Message;

import cn.branonex.drivingtest.model.dratetia.BaseListResponse;

import com.google.gson.Gson;
import com.network.async.http.HttpLog;
import com.network.async.http.TextResponseHandler;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

public class PagedListHandler<T extends BaseListResponse> extends TextResponseHandler {

    /**
     * Values stored in ReqStatus and handed to onFinish; ERROR is 16.
     */
    public static final int LOADING_DATA = 3;
    public static final int SUCCESS_DATA_HAS_MORE = 8;// 加载成功，并且有更多
    public static final int SUCCESS_DATA_NO_MORE = 7;// 加载成功，并且无更多
    public static final int SUCCESS_CODE_404 = 80;
    public static final int SUCCESS_CODE_200_DATA_EMPTY = 96;// 成功返回 数据为空
    public static final int ERROR = 1 << 4;

    /**
     * Number of finish requests needed before the finish message is let through.
     */
    private static final int MAX_CALL_FINISH_TIMES = 2;
    private final Gson mapper = new Gson();

    private T response;
    private List<?> list;
    /**
     * Last set by onStart, onFailure or handleSuccessData; this is the status every onFinish
     * overload receives.
     */
    private int ReqStatus;
    private int currentFinishTimes;
    /**
     * With the default of -1 no list is shorter than the page size, so every non-empty result is
     * SUCCESS_DATA_HAS_MORE.
     */
    private int pageSize = -1;

    /**
     * The lock is static, so every handler instance synchronises its finish counting on this one
     * object.
     */
    private static final Object locked = new Object();

    public PagedListHandler() {
    }

    public PagedListHandler(int pageSize) {
        this.pageSize = pageSize;
    }

    public void onSuccess(List<?> list) {
    }

    public void onSuccessCode200(T response) {
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final String content) {

        String finalContent;
        // The hook is called twice: a null return keeps the raw content, and otherwise its result
        // is trimmed.
        if (this.prepareSuccessContent(content) == null) finalContent = content;
        else finalContent = this.prepareSuccessContent(content).trim();


        if (statusCode != 204) {
            // T is read from the generic superclass, so the handler must be created as an
            // anonymous subclass with a concrete type argument; a plain instance fails this cast.
            final Type t = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            HttpLog.log(t.toString());

            final String body = finalContent;
            // Parsing runs on a new thread, and both the parsed result and any error are posted
            // back through postRunnable, each followed by a finish request.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        // Only a JSON object is accepted. An array or any other text becomes a
                        // JSONException, and the failure path receives the original content.
                        if (!body.startsWith("{")) {
                            if (body.startsWith("[")) {
                                throw new JSONException("不支持 数组类型的json");
                            } else {
                                throw new JSONException("Response is not Json string.");
                            }
                        }

                        final T data = PagedListHandler.this.mapper.fromJson(body, t);

                        Runnable handle = new Runnable() {
                            @Override
                            public void run() {
                                PagedListHandler.this.handleSuccessData(data);
                                PagedListHandler.this.sendFinishMessage();
                            }
                        };

                        postRunnable(handle);
                    } catch (final Exception e) {

                        postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                PagedListHandler.this.onFailure(statusCode, headers, content, e);
                                PagedListHandler.this.sendFinishMessage();
                            }
                        });
                    }
                }
            }).start();
        } else {
            // A 204 reports a null list and requests finish without parsing.
            onSuccess(null);
            sendFinishMessage();
        }

    }

    @Override
    protected Message obtainMessage(int responseMessage, Object response) {

        // Message 2 resets the finish counter, and message 1 sets it to 2 so the next finish
        // request passes at once.
        if (responseMessage == 2) {
            currentFinishTimes = 0;
        }

        if (responseMessage == 1) {
            currentFinishTimes = 2;
        }

        if (responseMessage == 3) {

            // the finish message passes only once it has been requested MAX_CALL_FINISH_TIMES times
            synchronized (locked) {
                currentFinishTimes++;

                // After a reset, the first finish request counts to 1 and is rewritten to 99; the
                // second counts to 2 and goes through.
                if (currentFinishTimes < MAX_CALL_FINISH_TIMES) {
                    responseMessage = 99;
                }
            }
        }

        return super.obtainMessage(responseMessage, response);
    }

    protected String prepareSuccessContent(String content) {
        return null;
    }

    protected void handleFailureMessage(Throwable error, String responseBody) {

        if (responseBody != null) {
            // A null body becomes an empty string, and status 0 with an empty header array is
            // passed in place of real values.
            onFailure(0, new Header[0], responseBody, error);
        } else {
            onFailure(0, new Header[0], "", error);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        ReqStatus = LOADING_DATA;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // Only records the status, so a subclass that overrides this must call super for ERROR to
        // reach onFinish.
        ReqStatus = ERROR;
    }

    @Override
    public void onFinish() {
        // All three overloads run with the same status. list stays null unless a non-empty list
        // arrived, and response stays null unless a body was parsed.
        onFinish(ReqStatus);
        onFinish(ReqStatus, list);
        onFinish(ReqStatus, response);
    }

    public void onFinish(int status) {

    }

    public void onFinish(int status, List<?> list) {

    }

    public void onFinish(int status, T response) {

    }

    private void handleSuccessData(T r) {
        response = r;
        // Code 1 counts as success and calls onSuccessCode200 before the list is classified; any
        // other code becomes SUCCESS_CODE_404.
        if (response.getCode() == 1) {
            onSuccessCode200(response);

            if (response == null || response.getListData() == null || response.getListData().size() == 0) {
                ReqStatus = SUCCESS_CODE_200_DATA_EMPTY;
            } else {
                // With pageSize 20, a list of 15 items gives SUCCESS_DATA_NO_MORE and 20 gives
                // SUCCESS_DATA_HAS_MORE. An empty or missing list gives
                // SUCCESS_CODE_200_DATA_EMPTY and skips onSuccess.
                if (response.getListData().size() < pageSize) {
                    ReqStatus = SUCCESS_DATA_NO_MORE;
                } else {
                    ReqStatus = SUCCESS_DATA_HAS_MORE;
                }
                list = response.getListData();
                onSuccess(response.getListData());
            }
        } else {
            ReqStatus = SUCCESS_CODE_404;
        }
    }
}
