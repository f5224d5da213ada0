/*
 * Stores forum drafts and their attached images in two SQLite tables, Draft and Images, and
 * reaches them through the ForumDatabaseHelper singleton on each call. A draft row is built from a
 * ForumDraftModel, and its DraftExtra is kept as a Gson JSON string in d_extra. The draft's images
 * become Images rows whose image_draft_id holds the draft's row id. The readers rebuild models by
 * cursor column position, so each select list must stay in step with the index reads below it.
 * Images start at image_state 0: getPendingImage picks such rows, updateImageSuccess records an
 * uploaded URL and a new state, and getUploadedImages reads back the rows in state 1.
 */
package cn.branonex.drivingtest.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.branonex.drivingtest.model.forum.ForumDraftModel;
import cn.branonex.wzsearch.model.forum.TopicImageModel;

import com.android.volley.extend.GsonHelper;
import com.dratetia.support.clutils.utils.CheckUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛草稿及其图片的数据库读写
 */
public class DraftDao {
    /**
     * Used only to obtain the ForumDatabaseHelper instance. No database handle is cached, so each
     * method asks for a readable or writable database when it runs.
     */
    private Context context;

    /**
     * Holds the context as given; no database work happens until a method is called.
     */
    public DraftDao(Context context) {
        this.context = context;
    }

    /**
     * 插入草稿和图片
     */
    public void insertDraft(ForumDraftModel forumDraftModel) {
        // The draft row is written before any image, because its generated row id becomes
        // image_draft_id for every image row that follows.
        SQLiteDatabase db = ForumDatabaseHelper.getInstance(this.context).getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("d_title", forumDraftModel.getTitle());
        values.put("d_content", forumDraftModel.getContent());
        values.put("d_create_time", forumDraftModel.getCtime());
        values.put("d_uid", forumDraftModel.getUid());
        values.put("d_state", forumDraftModel.getState());
        values.put("d_type", forumDraftModel.getStype());
        values.put("d_fid", forumDraftModel.getFid());
        values.put("d_tid", forumDraftModel.getTid());
        values.put("d_quote", forumDraftModel.getQuote());
        values.put("d_bname", forumDraftModel.getBname());
        values.put("d_temp", forumDraftModel.getVoicePath());
        values.put("d_enble_loc", forumDraftModel.getVoiceSec());
        values.put("d_tag_id", forumDraftModel.getTagId());
        values.put("d_pub", forumDraftModel.getPub());
        values.put("d_auth_id", forumDraftModel.getAuthId());
        ForumDraftModel.DraftExtra extra = forumDraftModel.getDraftExtra();
        // The whole extra object is serialized to one JSON string. The readers below turn it back
        // with a TypeToken of DraftExtra, so fields added to DraftExtra round-trip without a new
        // column.
        String extraValue = GsonHelper.getGsonInstance().toJson(extra);
        values.put("d_extra", extraValue);

        //曝光日记添加子字段
        values.put("d_exposure_type",forumDraftModel.getExposureType());
        values.put("d_exposure_carno",forumDraftModel.getExposureCarno());
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails. Only a
        // positive id goes on to store images, so a failed draft insert writes no image rows.
        Long rowId = Long.valueOf(db.insert("Draft", null, values));
        if (rowId > 0) {
            // Narrowed to int because image_draft_id and every draft-id parameter in this class
            // are ints.
            int draftId = rowId.intValue();
            if (draftId != -1) {
                List<TopicImageModel> imgPaths = forumDraftModel.getImgPath();
                int length;
                // A null or empty image list skips the transaction entirely. The size is captured
                // once here and reused as the loop bound.
                if (imgPaths != null && (length = imgPaths.size()) != 0) {
                    // All image inserts for this draft share one transaction on this db handle.
                    // insertImage uses the handle passed to it instead of fetching its own.
                    db.beginTransaction();
                    for (int j = 0; j < length; j++) {
                        ForumDraftModel.Image image = new ForumDraftModel.Image();
                        image.setImageDraftId(draftId);
                        // New images start in state 0, the state getPendingImage selects.
                        image.setImageState(0);
                        image.setImageUrl(imgPaths.get(j).getUrl());
                        String describe = imgPaths.get(j).getDescribe();
                        // A missing description is stored as an empty string. insertImages does
                        // not do this and passes the description through as given.
                        if (CheckUtils.isEmpty(describe)) {
                            describe = "";
                        }
                        image.setImageDescribe(describe);
                        insertImage(image, db);
                    }
                    // Marking success before endTransaction commits the batch; ending without it
                    // would roll back every image row. An image whose insert fails only makes
                    // insertImage return false, and the other rows still commit.
                    db.setTransactionSuccessful();
                    db.endTransaction();
                }
            }
        }
    }

    /**
     * Rewrites every draft column that insertDraft writes, matched by d_id from getDid(). A null
     * model is ignored, and image rows are left as they are.
     */
    public void updateDraft(ForumDraftModel forumDraftModel) {
        if (forumDraftModel != null) {
            SQLiteDatabase db = ForumDatabaseHelper.getInstance(context).getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("d_title", forumDraftModel.getTitle());
            values.put("d_content", forumDraftModel.getContent());

            values.put("d_create_time", forumDraftModel.getCtime());
            values.put("d_uid", forumDraftModel.getUid());
            values.put("d_state", forumDraftModel.getState());
            values.put("d_type", forumDraftModel.getStype());
            values.put("d_fid", forumDraftModel.getFid());
            values.put("d_tid", forumDraftModel.getTid());
            values.put("d_quote", forumDraftModel.getQuote());
            values.put("d_bname", forumDraftModel.getBname());
            values.put("d_temp", forumDraftModel.getVoicePath());
            values.put("d_enble_loc", forumDraftModel.getVoiceSec());
            values.put("d_tag_id", forumDraftModel.getTagId());
            values.put("d_pub", forumDraftModel.getPub());
            values.put("d_auth_id", forumDraftModel.getAuthId());
            ForumDraftModel.DraftExtra extra = forumDraftModel.getDraftExtra();
            String extraValue = GsonHelper.getGsonInstance().toJson(extra);
            values.put("d_extra", extraValue);
            //曝光日记添加子字段
            values.put("d_exposure_type",forumDraftModel.getExposureType());
            values.put("d_exposure_carno",forumDraftModel.getExposureCarno());
            // update returns the count of changed rows, which is zero when no draft has this id.
            // The count is discarded, so the caller cannot tell whether anything changed.
            db.update("Draft", values, "d_id = ?", new String[]{String.valueOf(forumDraftModel.getDid())});
        }
    }

    /**
     * Removes the draft row and then all image rows pointing at it. The two deletes run as
     * separate statements, not in one transaction.
     */
    public void deleteDraft(int draftId) {
        SQLiteDatabase db = ForumDatabaseHelper.getInstance(context).getWritableDatabase();
        String[] whereParams = {String.valueOf(draftId)};
        db.delete("Draft", "d_id = ?", whereParams);
        deleteImagesByDraft(draftId);
    }

    /**
     * Lists drafts newest first by d_id and leaves out state 32. Any type other than -1 filters by
     * d_type alone and ignores uid; -1 filters by d_uid instead. For example, listDrafts(-1, null)
     * binds {"", "32"} and so returns only drafts whose d_uid is the empty string.
     */
    public List<ForumDraftModel> listDrafts(int type, String uid) {
        // Replacing null with "" keeps the uid branch binding a non-null string.
        if (uid == null) {
            uid = "";
        }
        String queryUid = uid;
        SQLiteDatabase db = ForumDatabaseHelper.getInstance(this.context).getReadableDatabase();
        StringBuffer sql = new StringBuffer();
        // The reads below go by position: 0 is d_id, 4 is d_create_time, 19 is d_extra, and 20 and
        // 21 are the exposure fields. Index 3 is selected but never read. Adding or reordering a
        // column here means renumbering every cursor get in the loop.
        sql.append("select d_id,d_title,d_content,d_img_path,d_create_time,d_uid,d_state,d_type,d_fid,d_tid,d_quote,d_img_success,d_bname,d_img_success_path,d_temp,d_enble_loc,d_tag_id,d_pub,d_auth_id,d_extra")
                .append(",d_exposure_type,d_exposure_carno")
                .append(" from Draft");
        String[] whereParams;
        Cursor cursor;
        if (type != -1) {
            sql.append(" where d_type =? and d_state !=?");
            sql.append(" ORDER BY d_id desc ");
            // The excluded state is bound as the string "32"; both branches use the same
            // exclusion.
            whereParams = new String[]{String.valueOf(type), String.valueOf(32)};
            cursor = db.rawQuery(sql.toString(), whereParams);
        } else {
            sql.append(" where d_uid =? and d_state !=?");
            sql.append(" ORDER BY d_id desc ");
            whereParams = new String[]{queryUid, String.valueOf(32)};
            cursor = db.rawQuery(sql.toString(), whereParams);
        }

        // Each row becomes one model. Images are not loaded here, so callers fetch them separately
        // by d_id.
        List<ForumDraftModel> forumDraftModels = new ArrayList();
        while (cursor.moveToNext()) {
            ForumDraftModel forumDraftModel = new ForumDraftModel();
            forumDraftModel.setDid(cursor.getInt(0));
            forumDraftModel.setTitle(cursor.getString(1));
            forumDraftModel.setContent(cursor.getString(2));
            forumDraftModel.setCtime(cursor.getLong(4));
            forumDraftModel.setUid(cursor.getString(5));
            forumDraftModel.setState(cursor.getInt(6));
            forumDraftModel.setStype(cursor.getInt(7));
            forumDraftModel.setFid(cursor.getString(8));
            forumDraftModel.setTid(cursor.getString(9));
            forumDraftModel.setQuote(cursor.getInt(10));
            forumDraftModel.setImgSuccess(cursor.getInt(11));
            forumDraftModel.setBname(cursor.getString(12));
            forumDraftModel.setImgPathSuccess(cursor.getString(13));
            forumDraftModel.setVoicePath(cursor.getString(14));
            forumDraftModel.setVoiceSec(cursor.getInt(15));
            forumDraftModel.setTagId(cursor.getString(16));
            forumDraftModel.setPub(cursor.getInt(17));
            forumDraftModel.setAuthId(cursor.getString(18));

            String value = cursor.getString(19);
            // Gson returns null for a null column value, so the model's DraftExtra may be null.
            ForumDraftModel.DraftExtra extra = GsonHelper.getGsonInstance().fromJson(value, new TypeToken<ForumDraftModel.DraftExtra>() {
            }.getType());
            forumDraftModel.setDraftExtra(extra);
            //曝光日记子字段赋值
            forumDraftModel.setExposureType(cursor.getString(20));
            forumDraftModel.setExposureCarno(cursor.getString(21));
            forumDraftModels.add(forumDraftModel);
        }
        cursor.close();
        return forumDraftModels;
    }

    /**
     * Returns the draft with this d_id, or null when there is none. It uses the same column layout
     * as listDrafts. Because the loop overwrites the model, the last row read would win if several
     * matched.
     */
    public ForumDraftModel getDraft(int draftId) {
        SQLiteDatabase db = ForumDatabaseHelper.getInstance(this.context).getReadableDatabase();
        Cursor cursor = db.rawQuery("select d_id,d_title,d_content,d_img_path,d_create_time,d_uid,d_state,d_type,d_fid,d_tid,d_quote" +
                ",d_img_success,d_bname,d_img_success_path,d_temp,d_enble_loc,d_tag_id,d_pub,d_auth_id,d_extra" +
                ",d_exposure_type,d_exposure_carno" +
                " from Draft where d_id =?", new String[]{String.valueOf(draftId)});
        ForumDraftModel forumDraftModel = null;
        while (cursor.moveToNext()) {
            forumDraftModel = new ForumDraftModel();
            forumDraftModel.setDid(cursor.getInt(0));
            forumDraftModel.setTitle(cursor.getString(1));
            forumDraftModel.setContent(cursor.getString(2));
            forumDraftModel.setCtime(cursor.getLong(4));
            forumDraftModel.setUid(cursor.getString(5));
            forumDraftModel.setState(cursor.getInt(6));
            forumDraftModel.setStype(cursor.getInt(7));
            forumDraftModel.setFid(cursor.getString(8));
            forumDraftModel.setTid(cursor.getString(9));
            forumDraftModel.setQuote(cursor.getInt(10));
            forumDraftModel.setImgSuccess(cursor.getInt(11));
            forumDraftModel.setBname(cursor.getString(12));
            forumDraftModel.setImgPathSuccess(cursor.getString(13));
            forumDraftModel.setVoicePath(cursor.getString(14));
            forumDraftModel.setVoiceSec(cursor.getInt(15));
            forumDraftModel.setTagId(cursor.getString(16));
            forumDraftModel.setPub(cursor.getInt(17));
            forumDraftModel.setAuthId(cursor.getString(18));

            String value = cursor.getString(19);
            ForumDraftModel.DraftExtra extra = GsonHelper.getGsonInstance().fromJson(value, new TypeToken<ForumDraftModel.DraftExtra>() {
            }.getType());
            forumDraftModel.setDraftExtra(extra);
            //曝光日记子字段赋值
            forumDraftModel.setExposureType(cursor.getString(20));
            forumDraftModel.setExposureCarno(cursor.getString(21));
        }
        cursor.close();
        return forumDraftModel;
    }

    /**
     * Moves every draft in state 1 or 2 to state 8 in a single update and leaves drafts in any
     * other state alone. getLatestDraftByFid is the one reader that also accepts state 8.
     */
    public void expireUnsentDrafts() {
        SQLiteDatabase db = ForumDatabaseHelper.getInstance(context).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("d_state", 8);
        String[] whereParams = {String.valueOf(1), String.valueOf(2)};
        db.update("Draft", values, "d_state =? or d_state=?", whereParams);
    }

    /**
     * Changes only d_state for one draft and leaves its images unchanged.
     */
    public void updateDraftState(int draftId, int state) {
        SQLiteDatabase db = ForumDatabaseHelper.getInstance(context).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("d_state", state);
        String[] whereParams = {String.valueOf(draftId)};
        db.update("Draft", values, "d_id = ?", whereParams);
    }

    /**
     * d_temp is the column that insertDraft fills from getVoicePath, so this call replaces the
     * voice path together with the state.
     */
    public void updateDraftStateAndVoice(int draftId, int state, String voicePath) {
        SQLiteDatabase db = ForumDatabaseHelper.getInstance(context).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("d_state", state);
        values.put("d_temp", voicePath);
        String[] whereParams = {String.valueOf(draftId)};
        db.update("Draft", values, "d_id = ?", whereParams);
    }


    /**
     * d_extra is rewritten whole from the object passed in. Gson serializes a null draftExtra as
     * the text "null", which the readers turn back into a null extra.
     */
    public void updateDraftStateAndExtra(int draftId, int state, ForumDraftModel.DraftExtra draftExtra) {
        SQLiteDatabase db = ForumDatabaseHelper.getInstance(context).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("d_extra", GsonHelper.getGsonInstance().toJson(draftExtra));
        values.put("d_state", state);
        String[] whereParams = {String.valueOf(draftId)};
        db.update("Draft", values, "d_id = ?", whereParams);
    }

    /**
     * Counts one user's drafts outside state 32. A null uid returns 0 without a query, unlike
     * listDrafts, which treats a null uid as "".
     */
    public int countDrafts(String uid) {
        int res = 0;
        if (uid != null) {
            SQLiteDatabase db = ForumDatabaseHelper.getInstance(this.context).getReadableDatabase();
            Cursor cursor = db.rawQuery("select count(*) from Draft where d_uid =? and d_state != ?", new String[]{uid, String.valueOf(32)});
            // count(*) always yields one row, so moveToNext succeeds whenever the query runs.
            if (cursor.moveToNext()) {
                res = cursor.getInt(0);
            }
            cursor.close();
        }
        return res;
    }

    /**
     * Returns the draft with the earliest d_create_time in the given state, or null when none
     * exists. This select leaves out d_img_success_path, so positions from 13 on are one lower
     * than in listDrafts: 13 is d_temp, 18 is d_extra and 20 is d_exposure_carno. ImgPathSuccess
     * is left unset on the result.
     */
    public ForumDraftModel getOldestDraftByState(int state) {
        SQLiteDatabase db = ForumDatabaseHelper.getInstance(this.context).getReadableDatabase();
        Cursor cursor = db.rawQuery("select d_id,d_title,d_content,d_img_path,d_create_time,d_uid,d_state,d_type,d_fid,d_tid,d_quote,d_img_success" +
                ",d_bname,d_temp,d_enble_loc,d_tag_id,d_pub,d_auth_id,d_extra" +
                ",d_exposure_type,d_exposure_carno" +
                " from Draft where d_state =? order by d_create_time limit 1", new String[]{String.valueOf(state)});
        ForumDraftModel forumDraftModel = null;
        while (cursor.moveToNext()) {
            forumDraftModel = new ForumDraftModel();
            forumDraftModel.setDid(cursor.getInt(0));
            forumDraftModel.setTitle(cursor.getString(1));
            forumDraftModel.setContent(cursor.getString(2));
            forumDraftModel.setCtime(cursor.getLong(4));
            forumDraftModel.setUid(cursor.getString(5));
            forumDraftModel.setState(cursor.getInt(6));
            forumDraftModel.setStype(cursor.getInt(7));
            forumDraftModel.setFid(cursor.getString(8));
            forumDraftModel.setTid(cursor.getString(9));
            forumDraftModel.setQuote(cursor.getInt(10));
            forumDraftModel.setImgSuccess(cursor.getInt(11));
            forumDraftModel.setBname(cursor.getString(12));
            forumDraftModel.setVoicePath(cursor.getString(13));
            forumDraftModel.setVoiceSec(cursor.getInt(14));
            forumDraftModel.setTagId(cursor.getString(15));
            forumDraftModel.setPub(cursor.getInt(16));
            forumDraftModel.setAuthId(cursor.getString(17));
            String value = cursor.getString(18);
            ForumDraftModel.DraftExtra extra = GsonHelper.getGsonInstance().fromJson(value, new TypeToken<ForumDraftModel.DraftExtra>() {
            }.getType());
            forumDraftModel.setDraftExtra(extra);
            //曝光日记子字段赋值
            forumDraftModel.setExposureType(cursor.getString(19));
            forumDraftModel.setExposureCarno(cursor.getString(20));
        }
        cursor.close();
        return forumDraftModel;
    }

    /**
     * Finds a draft in state 32 with d_type 2 for topic tid, and also matches d_quote when quote
     * is non-null. A null tid returns null before any query runs. This select leaves out both
     * d_img_success_path and d_tag_id, so 15 is d_pub and 17 is d_extra, and the tag id is never
     * set.
     */
    public ForumDraftModel findDraftByTopic(String tid, String quote) {
        ForumDraftModel draftModel = null;
        SQLiteDatabase database = ForumDatabaseHelper.getInstance(context).getReadableDatabase();
        if (tid == null) {
            return null;
        }
        Cursor cursor = null;
        // With a quote, d_quote is compared against the bound string. Without one, any quote value
        // matches, and limit 1 takes whichever row SQLite returns first.
        if (quote != null)
            cursor = database.rawQuery("select d_id,d_title,d_content,d_img_path,d_create_time,d_uid,d_state,d_type,d_fid,d_tid," +
                    "d_quote,d_img_success,d_bname,d_temp,d_enble_loc,d_pub,d_auth_id,d_extra" +
                    ",d_exposure_type,d_exposure_carno" +
                    " from Draft where d_state =? and d_tid=? and d_type = ?" +
                    "and d_quote=? limit 1", new String[]{String.valueOf(32), tid, String.valueOf(2), quote});
        else
            cursor = database.rawQuery("select d_id,d_title,d_content,d_img_path,d_create_time,d_uid,d_state,d_type,d_fid,d_tid," +
                    "d_quote,d_img_success,d_bname,d_temp,d_enble_loc,d_pub,d_auth_id,d_extra" +
                    ",d_exposure_type,d_exposure_carno" +
                    " from Draft where d_state =? and d_tid=? and d_type = ?" +
                    "limit 1", new String[]{String.valueOf(32), tid, String.valueOf(2)});

        // Leaves draftModel null when no row matched.
        while (cursor.moveToNext()) {
            draftModel = new ForumDraftModel();
            draftModel.setDid(cursor.getInt(0));
            draftModel.setTitle(cursor.getString(1));
            draftModel.setContent(cursor.getString(2));
            draftModel.setCtime(cursor.getLong(4));
            draftModel.setUid(cursor.getString(5));
            draftModel.setState(cursor.getInt(6));
            draftModel.setStype(cursor.getInt(7));
            draftModel.setFid(cursor.getString(8));
            draftModel.setTid(cursor.getString(9));
            draftModel.setQuote(cursor.getInt(10));
            draftModel.setImgSuccess(cursor.getInt(11));
            draftModel.setBname(cursor.getString(12));
            draftModel.setVoicePath(cursor.getString(13));
            draftModel.setVoiceSec(cursor.getInt(14));
            draftModel.setPub(cursor.getInt(15));
            draftModel.setAuthId(cursor.getString(16));
            String value = cursor.getString(17);
            ForumDraftModel.DraftExtra extra = GsonHelper.getGsonInstance().fromJson(value, new TypeToken<ForumDraftModel.DraftExtra>() {
            }.getType());
            draftModel.setDraftExtra(extra);
            //曝光日记子字段赋值
            draftModel.setExposureType(cursor.getString(18));
            draftModel.setExposureCarno(cursor.getString(19));
        }
        cursor.close();
        return draftModel;
    }

    /**
     * Returns the newest draft by d_create_time among state-32 drafts of the given type, or null.
     * It uses the same column layout as getOldestDraftByState, with d_tag_id at 15 and d_extra at
     * 18.
     */
    public ForumDraftModel getLatestDraftByType(int stype) {
        SQLiteDatabase db = ForumDatabaseHelper.getInstance(this.context).getReadableDatabase();
        Cursor cursor = db.rawQuery("select d_id,d_title,d_content,d_img_path,d_create_time,d_uid,d_state,d_type,d_fid,d_tid,d_quote,d_img_success,d_bname,d_temp,d_enble_loc,d_tag_id,d_pub,d_auth_id ,d_extra" +
                ",d_exposure_type,d_exposure_carno" +
                " from Draft where d_state =? and d_type = ? order by d_create_time desc limit 1", new String[]{String.valueOf(32), String.valueOf(stype)});
        ForumDraftModel forumDraftModel = null;

        while (cursor.moveToNext()) {
            forumDraftModel = new ForumDraftModel();
            forumDraftModel.setDid(cursor.getInt(0));
            forumDraftModel.setTitle(cursor.getString(1));
            forumDraftModel.setContent(cursor.getString(2));
            forumDraftModel.setCtime(cursor.getLong(4));
            forumDraftModel.setUid(cursor.getString(5));
            forumDraftModel.setState(cursor.getInt(6));
            forumDraftModel.setStype(cursor.getInt(7));
            forumDraftModel.setFid(cursor.getString(8));
            forumDraftModel.setTid(cursor.getString(9));
            forumDraftModel.setQuote(cursor.getInt(10));
            forumDraftModel.setImgSuccess(cursor.getInt(11));
            forumDraftModel.setBname(cursor.getString(12));
            forumDraftModel.setVoicePath(cursor.getString(13));
            forumDraftModel.setVoiceSec(cursor.getInt(14));
            forumDraftModel.setTagId(cursor.getString(15));
            forumDraftModel.setPub(cursor.getInt(16));
            forumDraftModel.setAuthId(cursor.getString(17));
            String value = cursor.getString(18);
            ForumDraftModel.DraftExtra extra = GsonHelper.getGsonInstance().fromJson(value, new TypeToken<ForumDraftModel.DraftExtra>() {
            }.getType());
            forumDraftModel.setDraftExtra(extra);
            //曝光日记子字段赋值
            forumDraftModel.setExposureType(cursor.getString(19));
            forumDraftModel.setExposureCarno(cursor.getString(20));
        }
        cursor.close();
        return forumDraftModel;
    }

    /**
     * Returns the newest draft with d_type 1 in forum fid whose state is 32 or 8, so drafts moved
     * to 8 by expireUnsentDrafts are found as well. It uses the same column layout as
     * getLatestDraftByType.
     */
    public ForumDraftModel getLatestDraftByFid(String fid) {
        SQLiteDatabase db = ForumDatabaseHelper.getInstance(this.context).getReadableDatabase();
        Cursor cursor = db.rawQuery("select d_id,d_title,d_content,d_img_path,d_create_time,d_uid,d_state,d_type,d_fid,d_tid,d_quote," +
                "d_img_success,d_bname,d_temp,d_enble_loc,d_tag_id,d_pub,d_auth_id ,d_extra" +
                ",d_exposure_type,d_exposure_carno" +
                " from Draft where d_state in (?,?) and d_fid =? and d_type =? order by d_create_time desc limit 1", new String[]{String.valueOf(32), String.valueOf(8), fid, String.valueOf(1)});
        ForumDraftModel forumDraftModel = null;
        // With limit 1, a single if reads the only possible row; no row means null.
        if (cursor.moveToNext()) {
            forumDraftModel = new ForumDraftModel();
            forumDraftModel.setDid(cursor.getInt(0));
            forumDraftModel.setTitle(cursor.getString(1));
            forumDraftModel.setContent(cursor.getString(2));
            forumDraftModel.setCtime(cursor.getLong(4));
            forumDraftModel.setUid(cursor.getString(5));
            forumDraftModel.setState(cursor.getInt(6));
            forumDraftModel.setStype(cursor.getInt(7));
            forumDraftModel.setFid(cursor.getString(8));
            forumDraftModel.setTid(cursor.getString(9));
            forumDraftModel.setQuote(cursor.getInt(10));
            forumDraftModel.setImgSuccess(cursor.getInt(11));
            forumDraftModel.setBname(cursor.getString(12));
            forumDraftModel.setVoicePath(cursor.getString(13));
            forumDraftModel.setVoiceSec(cursor.getInt(14));
            forumDraftModel.setTagId(cursor.getString(15));
            forumDraftModel.setPub(cursor.getInt(16));
            forumDraftModel.setAuthId(cursor.getString(17));

            String value = cursor.getString(18);
            ForumDraftModel.DraftExtra extra = GsonHelper.getGsonInstance().fromJson(value, new TypeToken<ForumDraftModel.DraftExtra>() {
            }.getType());
            forumDraftModel.setDraftExtra(extra);
            //曝光日记子字段赋值
            forumDraftModel.setExposureType(cursor.getString(19));
            forumDraftModel.setExposureCarno(cursor.getString(20));
        }
        cursor.close();
        return forumDraftModel;
    }

    /**
     * Deletes every state-32 draft together with its images in one transaction, so all matching
     * rows are removed or none are. Each draft's images are deleted before the draft row itself.
     */
    public void deleteCompletedDrafts() {
        SQLiteDatabase db = ForumDatabaseHelper.getInstance(this.context).getReadableDatabase();
        db.beginTransaction();
        // The id query runs inside the transaction, so the ids it reads and the deletes it drives
        // belong to the same transaction.
        Cursor cursor = db.rawQuery("select d_id from Draft where d_state =?", new String[]{String.valueOf(32)});
        while (cursor.moveToNext()) {
            int draftId = cursor.getInt(0);
            String[] whereParams = {String.valueOf(draftId)};
            // Same image delete as deleteImagesByDraft, but run on this handle so it joins the
            // open transaction.
            db.delete("Images", "image_draft_id = ?", whereParams);
            db.delete("Draft", "d_id = ?", whereParams);
        }
        cursor.close();
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * 插入一张图片 关联草稿
     */
    public boolean insertImage(ForumDraftModel.Image image, SQLiteDatabase db) {
        // With null, the insert stands alone on a freshly fetched handle and has no transaction.
        // Passing a handle lets the caller include the insert in its own transaction, as
        // insertDraft does.
        if (db == null) {
            db = ForumDatabaseHelper.getInstance(this.context).getWritableDatabase();
        }

        ContentValues imageValues = new ContentValues();
        imageValues.put("image_url", image.getImageUrl());
        imageValues.put("image_state", image.getImageState());
        imageValues.put("image_draft_id", image.getImageDraftId());
        imageValues.put("image_describe", image.getImageDescribe());
        Long id = Long.valueOf(db.insert("Images", null, imageValues));
        // True only for a positive row id, since insert returns -1 on failure. The new image_id is
        // not copied back onto the image object.
        return id > 0;
    }

    /**
     * Adds images to an existing draft in one transaction and returns the Image objects whose
     * insert succeeded. It returns null, not an empty list, for null or empty input. Entries with
     * an empty URL are skipped and left out of the result; for example, URLs "a", "" and "b" with
     * both inserts succeeding give a two-element list. The returned images carry no imageId.
     */
    public List<ForumDraftModel.Image> insertImages(List<TopicImageModel> imgUrls, int draftId) {
        List<ForumDraftModel.Image> list = null;
        if (imgUrls != null && imgUrls.size() != 0) {
            SQLiteDatabase db = ForumDatabaseHelper.getInstance(this.context).getWritableDatabase();
            list = new ArrayList();
            db.beginTransaction();
            for (int i = 0; i < imgUrls.size(); i++) {
                String url = imgUrls.get(i).getUrl();
                String  imgDesc = imgUrls.get(i).getDescribe();
                // TextUtils.isEmpty treats both null and "" as empty, so neither kind of URL is
                // stored.
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                ContentValues imageValues = new ContentValues();
                ForumDraftModel.Image image = new ForumDraftModel.Image();
                image.setImageUrl(url);
                image.setImageState(0);
                image.setImageDraftId(draftId);
                image.setImageDescribe(imgDesc);
                imageValues.put("image_url", image.getImageUrl());
                imageValues.put("image_state", image.getImageState());
                imageValues.put("image_draft_id", image.getImageDraftId());
                imageValues.put("image_describe", image.getImageDescribe());
                // A failed insert is left out of the returned list, but the loop continues and the
                // remaining rows still commit.
                Long id = Long.valueOf(db.insert("Images", null, imageValues));
                if (id > 0) {
                    list.add(image);
                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        return list;
    }

    /**
     * Stores the uploaded URL and the new state for one image, matched by image_id.
     * getUploadedImages later reads image_success_url only from rows whose state is 1.
     */
    public void updateImageSuccess(int imageId, String imageSuccessUrl, int state) {
        SQLiteDatabase db = ForumDatabaseHelper.getInstance(context).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("image_success_url", imageSuccessUrl);
        values.put("image_state", state);
        String[] whereParams = {String.valueOf(imageId)};
        db.update("Images", values, "image_id = ?", whereParams);
    }

    /**
     * Returns one image of the draft still in state 0, or null when none remain. With no order by,
     * SQLite chooses which row comes back. A caller looping until null must move each returned
     * image out of state 0, for example through updateImageSuccess, or the same image keeps coming
     * back.
     */
    public ForumDraftModel.Image getPendingImage(int draftId) {
        SQLiteDatabase db = ForumDatabaseHelper.getInstance(this.context).getReadableDatabase();
        Cursor cursor = db.rawQuery("select image_id,image_url,image_state,image_draft_id,image_describe from Images where image_state = ? and image_draft_id =? limit 1", new String[]{String.valueOf(0), String.valueOf(draftId)});
        ForumDraftModel.Image image = null;

        while (cursor.moveToNext()) {
            image = new ForumDraftModel.Image();
            image.setImageId(cursor.getInt(0));
            image.setImageUrl(cursor.getString(1));
            image.setImageState(cursor.getInt(2));
            image.setImageDraftId(cursor.getInt(3));
            image.setImageDescribe(cursor.getString(4));
        }
        cursor.close();
        return image;
    }

    /**
     * Counts every image row of the draft, whatever its state; count(*) always gives a row, so 0
     * means no images.
     */
    public int countImages(int draftId) {
        SQLiteDatabase db = ForumDatabaseHelper.getInstance(this.context).getReadableDatabase();
        Cursor cursor = db.rawQuery("select count(*) from Images where image_draft_id =?", new String[]{String.valueOf(draftId)});
        int count = 0;
        if (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }



    /**
     * Builds a TopicImageModel from the uploaded URL and the description for each image of the
     * draft in state 1. It returns an empty list, never null, when none match.
     */
    public ArrayList<TopicImageModel> getUploadedImages(int draftId) {
        SQLiteDatabase db = ForumDatabaseHelper.getInstance(this.context).getReadableDatabase();
        Cursor cursor = db.rawQuery("select image_success_url,image_describe from Images where " +
                "image_draft_id = ? and image_state= ?", new String[]{String.valueOf(draftId), String.valueOf(1)});
        ArrayList<TopicImageModel> images = new ArrayList();
        while (cursor.moveToNext()) {
            TopicImageModel image = new TopicImageModel(cursor.getString(0), cursor.getString(1));
            images.add(image);
        }

        cursor.close();
        return images;
    }

    /**
     * Returns every image of the draft in any state, with image_id filled in, unlike the result of
     * insertImages. It returns an empty list when the draft has none.
     */
    public List<ForumDraftModel.Image> getImagesByDraft(int draftId) {
        SQLiteDatabase db = ForumDatabaseHelper.getInstance(this.context).getReadableDatabase();
        Cursor cursor = db.rawQuery("select image_id,image_url,image_state,image_draft_id,image_describe from Images where image_draft_id = ?", new String[]{String.valueOf(draftId)});
        ArrayList<ForumDraftModel.Image> images = new ArrayList();
        while (cursor.moveToNext()) {
            ForumDraftModel.Image image = new ForumDraftModel.Image();
            image.setImageId(cursor.getInt(0));
            image.setImageUrl(cursor.getString(1));
            image.setImageState(cursor.getInt(2));
            image.setImageDraftId(cursor.getInt(3));
            image.setImageDescribe(cursor.getString(4));
            images.add(image);
        }
        cursor.close();
        return images;
    }

    /**
     * Deletes one image by its image_id; an unknown id deletes nothing.
     */
    public void deleteImage(int imageId) {
        SQLiteDatabase db = ForumDatabaseHelper.getInstance(context).getWritableDatabase();
        String[] whereParams = {String.valueOf(imageId)};
        db.delete("Images", "image_id = ?", whereParams);
    }

    /**
     * Deletes all images of a draft but leaves the draft row; deleteDraft calls this after
     * removing the row.
     */
    public void deleteImagesByDraft(int draftId) {
        SQLiteDatabase db = ForumDatabaseHelper.getInstance(context).getWritableDatabase();
        String[] whereParams = {String.valueOf(draftId)};
        db.delete("Images", "image_draft_id = ?", whereParams);
    }

    // Other names that the forum screens use for the operations above.

    public void saveDraft(ForumDraftModel forumDraftModel) {
        // Same as insertDraft, including storing the model's image list in one transaction.
        insertDraft(forumDraftModel);
    }

    public ForumDraftModel findDraft(String tid, String quote) {
        // A null tid returns null here too, because the check is in findDraftByTopic.
        return findDraftByTopic(tid, quote);
    }

    public ForumDraftModel getDraftByState(int state) {
        // Returns the oldest draft in that state by d_create_time, not the newest.
        return getOldestDraftByState(state);
    }

    public ForumDraftModel getLatestDraft(int stype) {
        // Only drafts in state 32 are considered, as in getLatestDraftByType.
        return getLatestDraftByType(stype);
    }

    public void updateDraftExtra(int draftId, int state, ForumDraftModel.DraftExtra draftExtra) {
        // Writes both the state and the whole extra, exactly as updateDraftStateAndExtra does.
        updateDraftStateAndExtra(draftId, state, draftExtra);
    }

    public void updateVoice(int draftId, int state, String voicePath) {
        // Replaces d_temp and d_state together.
        updateDraftStateAndVoice(draftId, state, voicePath);
    }

    public boolean saveImage(ForumDraftModel.Image image, SQLiteDatabase db) {
        // Pass null for db to insert outside any transaction.
        return insertImage(image, db);
    }

    public List<ForumDraftModel.Image> saveImages(List<TopicImageModel> imgUrls, int draftId) {
        // Returns null for null or empty input, as insertImages does.
        return insertImages(imgUrls, draftId);
    }

    public void updateImageUrl(int imageId, String imageSuccessUrl, int state) {
        // Use state 1 if the image should later appear in getUploadedImages.
        updateImageSuccess(imageId, imageSuccessUrl, state);
    }

    public ForumDraftModel.Image getUnsentImage(int draftId) {
        // Returns only images still in state 0.
        return getPendingImage(draftId);
    }

    public int getImageCount(int draftId) {
        // Counts images in every state.
        return countImages(draftId);
    }

    public ArrayList<TopicImageModel> getTopicImages(int draftId) {
        // Returns only images in state 1, with their uploaded URLs.
        return getUploadedImages(draftId);
    }

    public List<ForumDraftModel.Image> getDraftImages(int draftId) {
        // Returns images in every state, with ids filled in.
        return getImagesByDraft(draftId);
    }

    public List<ForumDraftModel.Image> getImages(int draftId) {
        // Identical to getDraftImages; both call getImagesByDraft.
        return getImagesByDraft(draftId);
    }

    public void deleteDraftImages(int draftId) {
        // Leaves the draft row in place.
        deleteImagesByDraft(draftId);
    }
}
