/*
 * Stores per-request network statistics in SQLite and sends them out in fixed-size batches.
 * saveRequestStat inserts a row with network info taken at save time and hands the new row id to
 * the caller. The caller later passes that id to updateResult to add the parse result and data
 * code. Only rows with every column filled and still marked pending can be read back, five at a
 * time, oldest request first. They are turned into StatsReport JSON strings and passed, along with
 * their ids and the open database, to StatsUploader. Rows that stay incomplete for more than a day
 * are deleted during a later save.
 */
package cn.branonex.analytics.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import cn.branonex.analytics.LastUploadPrefs;
import cn.branonex.analytics.NetworkSubType;
import cn.branonex.analytics.StatsCallback;
import cn.branonex.analytics.model.AnalyticsConstants;
import cn.branonex.analytics.model.StatsReport;
import cn.branonex.analytics.upload.StatsUploader;

import com.dratetia.support.clutils.utils.NetworkUtils;
import com.google.gson.GsonBuilder;

public class RequestStatDb {
    /**
     * These values mark both upload_status (pending is FLAG_OFF) and json_parse.
     */
    public static final int FLAG_ON = 1;
    public static final int FLAG_OFF = 0;
    private Context context;
    /**
     * 86400 seconds. It is compared against the stored cleanup time, which is also kept in
     * seconds.
     */
    public static final int ONE_DAY_SECONDS = 60 * 60 * 24;

    public RequestStatDb(Context context) {
        this.context = context;
    }

    /**
     * 保存网络请求数据
     */
    public void saveRequestStat(final StatsReport.RequestStat requestStat, final StatsCallback.InsertCallback callback) {
        // With no context nothing is stored, and the callback is never called.
        if (context == null) {
            return;
        }
        SQLiteDatabase roDb = null;
        try {
            roDb = RequestStatDbHelper.getInstance(context).getWritableDatabase();
            // The insert, the optional cleanup and the batch upload share this one transaction.
            // Only a run that reaches setTransactionSuccessful is meant to commit.
            roDb.beginTransaction();
            ContentValues values = new ContentValues();

            // The network type and sub-type are read when the row is saved, not passed in with
            // requestStat.
            values.put("network_type", NetworkUtils.getNetworkStr(context));
            values.put("network_sub_type", NetworkSubType.get(context));
            values.put("request_time", requestStat.getRequestTime());
            values.put("method", requestStat.getMethod());
            values.put("post_length", requestStat.getPostLength());
            values.put("header_time", requestStat.getHeaderTime());
            values.put("body_time", requestStat.getBodyTime());
            values.put("url", requestStat.getUrl());
            values.put("code", requestStat.getCode());
            values.put("body_length", requestStat.getBodyLength());
            // Stored in epoch seconds, which is the form deleteInvalidStats expects when it
            // compares dates with 'unixepoch'.
            values.put("insert_time", System.currentTimeMillis() / 1000);
            // json_parse and data_code are left unset here, so the row stays out of the upload
            // query until updateResult fills them.
            values.put("upload_status", FLAG_OFF);
            values.put("time", requestStat.getTime());
            // SQLiteDatabase.insert returns -1 on failure. Either way the value goes straight to
            // the callback, which must not be null.
            long insertId = roDb.insert("requetStat", null, values);
            callback.onInserted(insertId);

            long lastUpload = LastUploadPrefs.getDeleteNotCompleteTime(context);
            // Cleanup runs only when a cleanup time has been recorded before and is at least 86400
            // seconds old. For example, a time stored 90000 seconds ago triggers it, and a stored
            // value of 0 skips it.
            if (lastUpload != 0 && (System.currentTimeMillis() / 1000) - lastUpload >= ONE_DAY_SECONDS) {
                // 距上次清理已超过一天，删除一天前的不完整记录
                deleteInvalidStats(roDb);
            }
            // Runs on every save. It sends a batch only when enough complete pending rows exist.
            uploadPendingStats(roDb);
            roDb.setTransactionSuccessful();
        } catch (Exception exp) {
            // The exception is printed and not rethrown. Because setTransactionSuccessful was not
            // reached, the transaction ends uncommitted, even if the callback already received an
            // id.
            exp.printStackTrace();
        } finally {
            LogDatabaseHelper.endTransactionQuietly(roDb);
        }
    }

    /**
     * id is the value handed to saveRequestStat's callback. This update is what lets the row
     * become eligible for upload.
     */
    public void updateResult(StatsReport.RequestStat requestStat, long id) {
        SQLiteDatabase roDb = null;
        try {
            roDb = RequestStatDbHelper.getInstance(context).getWritableDatabase();
            roDb.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("json_parse", requestStat.isJsonParse() ? FLAG_ON : FLAG_OFF);
            values.put("data_code", requestStat.getDataCode());
            // The row id is bound as a string argument.
            roDb.update("requetStat", values, "id = ?", new String[]{"" + id});
            roDb.setTransactionSuccessful();
        } catch (Exception exp) {
            exp.printStackTrace();
        } finally {
            LogDatabaseHelper.endTransactionQuietly(roDb);
        }
    }

    /**
     * 清除一天前的无效统计数据
     */
    public void deleteInvalidStats(SQLiteDatabase roDb) {
        // Compares calendar dates in UTC, not elapsed seconds. A row inserted two days ago with
        // any column still NULL is deleted. A row inserted earlier today is kept.
        StringBuilder whereClause = new StringBuilder("date(insert_time,'unixepoch') < date('now','-1 day') ");
        whereClause.append(" and (");
        whereClause.append(" network_type IS NULL ");
        whereClause.append(" or network_sub_type IS NULL ");
        whereClause.append(" or url IS NULL ");
        whereClause.append(" or request_time IS NULL ");
        whereClause.append(" or method IS NULL ");
        whereClause.append(" or post_length IS NULL ");
        whereClause.append(" or header_time IS NULL ");
        whereClause.append(" or body_time IS NULL ");
        whereClause.append(" or code IS NULL ");
        whereClause.append(" or data_code IS NULL ");
        whereClause.append(" or json_parse IS NULL ");
        whereClause.append(" or body_length IS NULL ");
        whereClause.append(" or time IS NULL");
        whereClause.append(" )");
        roDb.delete("requetStat", whereClause.toString(), null);
        // Records the cleanup time in seconds, which saveRequestStat reads to space cleanups a day
        // apart.
        LastUploadPrefs.setDeleteNotCompleteTime(context, System.currentTimeMillis() / 1000);
    }

    /**
     * 上传待上传日志
     */
    public void uploadPendingStats(SQLiteDatabase roDb) {
        // Selects only rows where every column the upload reads is non-null and the status is
        // still pending. The oldest requests come first, limited to BATCH_SIZE / 2 rows.
        StringBuilder sqlBuffer = new StringBuilder("select ");
        sqlBuffer.append("id");
        sqlBuffer.append(",");
        sqlBuffer.append("network_type");
        sqlBuffer.append(",");
        sqlBuffer.append("network_sub_type");
        sqlBuffer.append(", ");
        sqlBuffer.append("url");
        sqlBuffer.append(", ");
        sqlBuffer.append("request_time");
        sqlBuffer.append(", ");
        sqlBuffer.append("method");
        sqlBuffer.append(", ");
        sqlBuffer.append("post_length");
        sqlBuffer.append(",");
        sqlBuffer.append("header_time");
        sqlBuffer.append(",");
        sqlBuffer.append("body_time");
        sqlBuffer.append(",");
        sqlBuffer.append("code");
        sqlBuffer.append(",");
        sqlBuffer.append("body_length");
        sqlBuffer.append(",");
        sqlBuffer.append("json_parse");
        sqlBuffer.append(",");
        sqlBuffer.append("data_code");
        sqlBuffer.append(",");
        sqlBuffer.append("time");
        sqlBuffer.append(" ");
        sqlBuffer.append(" from ");
        sqlBuffer.append("requetStat");
        sqlBuffer.append(" where ");
        sqlBuffer.append("NOT network_type IS NULL");
        sqlBuffer.append(" and ");
        sqlBuffer.append("NOT network_sub_type IS NULL");
        sqlBuffer.append(" and ");
        sqlBuffer.append("NOT url IS NULL");
        sqlBuffer.append(" and ");
        sqlBuffer.append("NOT request_time IS NULL");
        sqlBuffer.append(" and ");
        sqlBuffer.append("NOT method IS NULL");
        sqlBuffer.append(" and ");
        sqlBuffer.append("NOT post_length IS NULL");
        sqlBuffer.append(" and ");
        sqlBuffer.append("NOT header_time IS NULL");
        sqlBuffer.append(" and ");
        sqlBuffer.append("NOT body_time IS NULL");
        sqlBuffer.append(" and ");
        sqlBuffer.append("NOT code IS NULL");
        sqlBuffer.append(" and ");
        sqlBuffer.append("NOT data_code IS NULL");
        sqlBuffer.append(" and ");
        sqlBuffer.append("NOT json_parse IS NULL");
        sqlBuffer.append(" and ");
        sqlBuffer.append("NOT body_length IS NULL");
        sqlBuffer.append(" and ");
        sqlBuffer.append("NOT time IS NULL");
        sqlBuffer.append(" and ");
        sqlBuffer.append("upload_status = " + FLAG_OFF + " ");
        sqlBuffer.append(" ORDER BY ");
        sqlBuffer.append("request_time");
        sqlBuffer.append(" ASC");
        sqlBuffer.append(" LIMIT ");
        sqlBuffer.append(AnalyticsConstants.BATCH_SIZE / 2);
        Cursor orderedCursor = roDb.rawQuery(sqlBuffer.toString(), null);
        String[] logs = new String[AnalyticsConstants.BATCH_SIZE / 2];
        String[] ids = new String[AnalyticsConstants.BATCH_SIZE / 2];
        // A batch is sent only when exactly five rows match. With three pending rows, nothing is
        // sent and the rows wait for later saves.
        if (orderedCursor.getCount() == AnalyticsConstants.BATCH_SIZE / 2) {
            int i = 0;
            while (orderedCursor.moveToNext()) {
                // 拼接请求数据
                fillRequestRow(orderedCursor, logs, i, ids);
                i++;
            }
            // The cursor is closed before the upload, so only the built strings and ids are handed
            // on.
            orderedCursor.close();
            // 批量上传网络请求数据
            uploadBatch(logs, roDb, ids);
        } else {
            orderedCursor.close();
        }
    }

    /**
     * Converts the cursor row at position i into a JSON string in logs[i] and its id into ids[i].
     * Unboxing the getAsInteger results cannot hit null, because the query excludes rows with NULL
     * columns.
     */
    private void fillRequestRow(Cursor orderedCursor, String[] logs, int i, String[] ids) {
        ContentValues cv = new ContentValues(orderedCursor.getColumnCount());
        DatabaseUtils.cursorRowToContentValues(orderedCursor, cv);
        StatsReport report = new StatsReport();
        StatsReport.RequestStat stat = new StatsReport.RequestStat();
        StatsReport.NetworkInfo2 network = new StatsReport.NetworkInfo2();
        report.setNetwork(network);
        report.setRequest(stat);
        stat.setBodyLength(cv.getAsInteger("body_length"));
        // Integer division: a stored 1999 becomes 1.
        stat.setBodyTime(cv.getAsInteger("body_time") / 1000);
        stat.setCode(cv.getAsInteger("code"));
        stat.setDataCode(cv.getAsInteger("data_code"));
        stat.setHeaderTime(cv.getAsInteger("header_time") / 1000);
        // Stored 1 becomes true; any other value becomes false.
        stat.setJsonParse(cv.getAsInteger("json_parse") == FLAG_ON);
        stat.setMethod(cv.getAsString("method"));
        stat.setPostLength(cv.getAsInteger("post_length"));
        stat.setUrl(cv.getAsString("url"));
        stat.setRequestTime(cv.getAsLong("request_time"));
        stat.setTime(cv.getAsInteger("time") / 1000);

        network.setSubType(cv.getAsString("network_sub_type"));
        network.setType(cv.getAsString("network_type"));

        // Gson skips fields without @Expose, so the output uses only the one-letter keys from
        // StatsReport.
        logs[i] = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(report);
        ids[i] = cv.getAsLong("id") + "";
    }

    /**
     * Passes the same database handle that is still inside saveRequestStat's open transaction,
     * together with the ids in the same order as logs.
     */
    private void uploadBatch(String[] logs, SQLiteDatabase roDb, final String[] ids) {
        StatsUploader.uploadStats(context, logs, roDb, ids);
    }
}
