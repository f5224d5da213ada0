/*
 * Uploads a batch of stats strings on the caller's thread and updates the matching requetStat rows
 * to fit the result. The rows named by id are first set to upload_status 1, and then the gzipped
 * body is POSTed. A reply code of 1 deletes those rows, and any other outcome sets them back to 0.
 * escapeIds builds the quoted id list used in each IN clause.
 */
package cn.branonex.analytics.upload;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dratetia.support.clutils.helper.HttpRequest;
import com.dratetia.support.clutils.utils.L;
import com.dratetia.support.clutils.utils.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsUploader {

    private static final String URL = "http://stats.example/app/stats/";
    private static final int CONNECT_TIMEOUT = 30000;
    private static final int READ_TIMEOUT = 30000;
    private static final String CODE_KEY = "code";

    /**
     * 上传统计数据，成功后删除对应记录，失败则恢复上传状态。
     */
    public static void uploadStats(Context context, String[] stats, SQLiteDatabase database, String[] cursor) {
        // True only while the rows sit at upload_status 1 and no outcome has been written yet; the
        // finally block reads it to set them back to 0.
        boolean pending = false;
        try {
            if (!NetworkUtils.isConnected(context)) return;
            ContentValues contentValues = new ContentValues();
            contentValues.put("upload_status", 1);
            // stats and cursor are separate arrays: the body comes only from stats, and only the
            // ids in cursor decide which rows are marked, deleted or reset.
            database.execSQL(String.format("UPDATE requetStat SET upload_status = 1  WHERE id IN (%s);", escapeIds(cursor)));
            pending = true;

            // Arrays.toString joins the elements as "[a, b]", so two JSON object strings become
            // one JSON array text; a null element appears as null.
            String json = Arrays.toString(stats);
            L.v(" json == " + json);

            byte[] b = json.getBytes("utf-8");
            ByteArrayOutputStream bs = new ByteArrayOutputStream(b.length);
            GZIPOutputStream gs = new GZIPOutputStream(bs);
            gs.write(b);
            gs.flush();
            gs.finish();
            gs.close();
            byte[] result = bs.toByteArray();
            HttpRequest request = HttpRequest.post(URL);
            request.connectTimeout(CONNECT_TIMEOUT);
            request.readTimeout(READ_TIMEOUT);
            request.send(result);
            String responseBody = request.body();
            boolean success = false;
            if (!TextUtils.isEmpty(responseBody)) {
                JSONObject js2 = new JSONObject(responseBody);
                int code = js2.optInt(CODE_KEY, -1);
                // Success here is code 1, not 0 as in RtAnalysisUploader; an empty body or a
                // missing code (-1) takes the reset path below.
                if (code == 1) {
                    success = true;
                    database.execSQL(String.format("DELETE FROM requetStat WHERE id IN (%s);", escapeIds(cursor)));
                }
            }

            if (!success) {
                database.execSQL(String.format("UPDATE requetStat SET upload_status = 0  WHERE id IN (%s);", escapeIds(cursor)));
            }
            // Cleared once the rows are deleted or reset, so the finally block does not reset them
            // a second time.
            pending = false;

            bs.close();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e1) {
            e1.printStackTrace();
        } finally {
            // Runs for caught and uncaught exceptions alike whenever the rows were marked but no
            // outcome was written.
            if (pending) {
                database.execSQL(String.format("UPDATE requetStat SET upload_status = 0  WHERE id IN (%s);", escapeIds(cursor)));
            }
        }

    }

    /**
     * 将 id 转义为 SQL 字面量后用逗号连接，防止 SQL 注入。
     */
    private static String escapeIds(String[] ids) {
        // Each id becomes a single-quoted SQL literal with embedded quotes doubled, and a null id
        // becomes NULL; for example {"3", "o'k"} gives '3', 'o''k'. A null array throws
        // NullPointerException.
        String[] escaped = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            escaped[i] = ids[i] == null ? "NULL" : DatabaseUtils.sqlEscapeString(ids[i]);
        }
        return TextUtils.join(", ", escaped);
    }

}
