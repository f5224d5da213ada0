/*
 * Caches lists of Information items per course in the info table and keeps each item's read flag
 * in a separate status table, both reached through the shared InformationDatabaseHelper.
 * saveInformations trims the course's cache toward 20 rows and then inserts or updates each item
 * by tid. loadInformations reads up to 20 rows back and rebuilds the objects through
 * cursorToInformation, which reverses toContentValues, including the Gson-encoded json, imgs and
 * topic columns. saveReadStatus and loadReadStatus write and read the flag by tid apart from the
 * list cache. SQL and parsing failures inside the try blocks are printed, not thrown.
 */
package cn.branonex.drivingtest.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.branonex.drivingtest.model.Information;
import cn.branonex.drivingtest.model.forum.ForumTopicModel;

import com.android.volley.extend.GsonHelper;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InformationDao {

    /**
     * Every DAO instance uses the same singleton helper, so they all share one database.
     */
    private InformationDatabaseHelper databaseHelper;

    public InformationDao(Context context) {
        databaseHelper = InformationDatabaseHelper.getInstance(context);
    }


    /**
     * Stores informations for one course in a single transaction: first it deletes cached rows of
     * that course, then it writes each item, updating it when its tid is already stored and
     * inserting it otherwise. If the incoming list alone holds 20 or more items, every cached row
     * of the course is deleted, but all new items are still written.
     */
    public void saveInformations(int course, List<Information> informations) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        db.beginTransaction();
        Cursor cursor = null;

        try {
            cursor = db.rawQuery("select tid from info where c_id = ?", new String[]{
                    String.valueOf(course)
            });

            if (cursor != null) {
                // Worked example: with 15 cached rows and 10 incoming items, cacheCount is 25 and
                // deleteCount is 5, so the first 5 tids the query returns are removed.
                int cacheCount = cursor.getCount() + informations.size();
                int deleteCount = cacheCount - 20;

                // Stops as soon as enough rows are gone or the cursor runs out of cached rows.
                while (deleteCount > 0 && cursor.moveToNext()) {
                    deleteCount--;
                    db.delete("info", " tid = ?", new String[]{
                            cursor.getString(0)
                    });
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Walks the list from its end to its start, so the last element is written first.
        for (int i = informations.size() - 1; i >= 0; i--) {
            Information information = informations.get(i);

            // tid is the primary key and the key of the update lookup, so an item without one
            // could not be matched to a row.
            if (TextUtils.isEmpty(information.getTid())) {
                continue; // 跳过没有tid的条目
            }

            ContentValues contentValues = this.toContentValues(course,information);
            cursor = null;
            try {
                cursor = db.rawQuery("select tid from info where tid = ?", new String[]{
                        information.getTid()
                });
                // A row with this tid anywhere in info is overwritten, whatever its course, and
                // the new c_id moves it to this course.
                if (cursor != null && cursor.moveToNext()) {
                    db.update("info", contentValues, " tid = ?", new String[]{
                            information.getTid()
                    });
                } else {
                    db.insert("info", null, contentValues);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // The transaction is committed even when some items failed, because each failure is caught
        // inside the loop.
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Returns up to 20 cached items of a course, or an empty list when there are no rows or the
     * query or parsing fails. The cursor is read from its last row back to its first, so the
     * result reverses the row order that SQLite returns.
     */
    public List<Information> loadInformations(int course) {
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        List<Information> results = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from info where c_id = ? limit 20", new String[]{
                    String.valueOf(course)
            });
            if (cursor != null && cursor.moveToLast()) {
                Information information = cursorToInformation(cursor);
                if (information != null) {
                    results.add(information);
                }
                while (cursor.moveToPrevious()) {
                    Information info = cursorToInformation(cursor);
                    if (info != null) {
                        results.add(info);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return results;
    }

    /**
     * Copies the current cursor row into ContentValues and fills a new Information from it by
     * column name; the caller must already have the cursor on a row. json, imgs and topic are
     * parsed with the cached Gson instance only when non-empty, so those fields stay unset when
     * the column is null or blank.
     */
    private Information cursorToInformation(Cursor cursor) {
        ContentValues values = new ContentValues(cursor.getColumnCount());
        DatabaseUtils.cursorRowToContentValues(cursor, values);
        Information information = new Information();
        information.setTid(values.getAsString("tid"));
        information.setInfo_uid(values.getAsString("info_uid"));
        information.setUid(values.getAsString("uid"));
        information.setInfo_tid(values.getAsString("info_tid"));
        information.setTitle(values.getAsString("title"));
        information.setContent_url(values.getAsString("content_url"));
        information.setCtime(values.getAsString("ctime"));
        information.setSrc_url(values.getAsString("src_url"));
        information.setSrc_name(values.getAsString("src_name"));
        information.setSrc_id(values.getAsString("src_id"));
        String jsonAsString = values.getAsString("json");
        if (!TextUtils.isEmpty(jsonAsString)) {
            Map<String, Object> map = GsonHelper.getCacheGsonInstance().fromJson(jsonAsString, new TypeToken<Map<String, Object>>() {
            }.getType());
            information.setJson(map);
        }
        information.setStatus(values.getAsString("status"));
        information.setType(values.getAsString("type"));
        String imgsAsString = values.getAsString("imgs");
        if (!TextUtils.isEmpty(imgsAsString)) {
            List<String> imgs =  GsonHelper.getCacheGsonInstance().fromJson(imgsAsString, new TypeToken<List<String>>() {
            }.getType());
            information.setImgs(imgs);
        }
        information.setTemplate_uptime(values.getAsLong("template_uptime"));
        information.setTemplate(values.getAsString("template"));
        information.setContent(values.getAsString("content"));
        information.setView_type(values.getAsInteger("view_type"));
        information.setOfficial(values.getAsInteger("official"));
        information.setView_count(values.getAsString("view_count"));
        String topicAsString = values.getAsString("topic");
        if (!TextUtils.isEmpty(topicAsString)) {
            ForumTopicModel topicModel = GsonHelper.getCacheGsonInstance().fromJson(topicAsString, new TypeToken<ForumTopicModel>() {
            }.getType());
            information.setTopic(topicModel);
        }
        // A stored 1 becomes true, and any other number becomes false.
        information.setRead(values.getAsInteger("read") == 1);
        return information;
    }

    /**
     * Builds the info row and tags it with course as c_id. json, imgs and topic are Gson-encoded
     * and left out when null; on an update an omitted key leaves the stored column unchanged, and
     * on an insert it stays null.
     */
    private ContentValues toContentValues(int course, Information information) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("c_id", course);
        contentValues.put("info_tid", information.getInfo_tid());
        contentValues.put("info_uid", information.getInfo_uid());
        contentValues.put("uid", information.getUid());
        contentValues.put("tid", information.getTid());
        contentValues.put("title", information.getTitle());
        contentValues.put("content_url", information.getContent_url());
        contentValues.put("ctime", information.getCtime());
        contentValues.put("src_url", information.getSrc_url());
        contentValues.put("src_name", information.getSrc_name());
        contentValues.put("src_id", information.getSrc_id());
        Map<String, Object> json = information.getJson();
        if (json != null) {
            contentValues.put("json", GsonHelper.getCacheGsonInstance().toJson(json));
        }
        contentValues.put("status", information.getStatus());
        contentValues.put("type", information.getType());
        List<String> imgs = information.getImgs();
        if (imgs != null) {
            contentValues.put("imgs", GsonHelper.getCacheGsonInstance().toJson(imgs));
        }
        contentValues.put("template_uptime", information.getTemplate_uptime());
        contentValues.put("template", information.getTemplate());
        contentValues.put("content", information.getContent());
        contentValues.put("view_type", information.getView_type());
        contentValues.put("official", information.getOfficial());
        contentValues.put("view_count", information.getView_count());
        ForumTopicModel topic = information.getTopic();
        if (topic != null) {
            contentValues.put("topic", GsonHelper.getCacheGsonInstance().toJson(topic));
        }
        contentValues.put("read", information.isRead() ? 1 : 0);
        return contentValues;
    }

    /**
     * Writes only the read flag to the status table, keyed by tid. The row is updated if one
     * exists and inserted otherwise, and the info table's read column is not touched.
     */
    public void saveReadStatus(Information information) {

        SQLiteDatabase db = databaseHelper.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("tid", information.getTid());
        contentValues.put("read", information.isRead() ? 1 : 0);

        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select tid from status where tid = ?", new String[]{
                    information.getTid()
            });
            if (cursor != null && cursor.moveToNext()) {
                db.update("status", contentValues, " tid = ?", new String[]{
                        information.getTid()
                });
            } else {
                db.insert("status", null, contentValues);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Sets the read flag from the status table: true only when a stored row holds 1, and false
     * when the row is missing or holds anything else. If an exception is thrown, the flag keeps
     * its previous value.
     */
    public void loadReadStatus(Information information) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select read from status where tid = ?", new String[]{
                    information.getTid()
            });
            if (cursor != null && cursor.moveToNext()) {
                information.setRead(cursor.getInt(0) == 1);
            }
            else {
                information.setRead(false);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // The names that the information lists use for the operations above.

    public void saveInformationList(int course, List<Information> informations) {
        // Forwards to saveInformations with the same arguments.
        saveInformations(course, informations);
    }

    /**
     * Keeps the article's read state.
     */
    public void saveInformation(Information information) {
        // Delegates to saveReadStatus, so only tid and the read flag are stored, not the rest of
        // the item.
        saveReadStatus(information);
    }
}
