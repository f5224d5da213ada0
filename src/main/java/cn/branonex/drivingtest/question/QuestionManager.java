/*
 * Tracks the online question-bank update through one shared instance whose fields every method
 * reads and writes. Once per calendar day, checkVersion resets state, fetches the version list,
 * stores the raw response JSON in prefs and applies it; on a later call the same day,
 * loadCacheIfValid re-applies that stored JSON instead. applyQuestionData keeps the response
 * entries only when the newest version differs from the database's, sets title and content, and
 * broadcasts the news. queueDownloads then turns the kept entries into download tasks. After those
 * finish, importDownloadedSql unpacks and executes the SQL on a worker thread, records the
 * version, resets, and announces success.
 */
package cn.branonex.drivingtest.question;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.SparseArray;

import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.cache.QuestionCache;
import cn.branonex.drivingtest.database.DrivingTestDbHelper;
import cn.branonex.drivingtest.download.manager.DownloadManager2;
import cn.branonex.drivingtest.download.manager.DownloadManager2.DownloadTask;
import cn.branonex.drivingtest.model.AppConfig;
import cn.branonex.drivingtest.model.SqlFileResult;
import cn.branonex.drivingtest.model.response.DataResponse;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.utils.AppUtils;
import cn.branonex.drivingtest.utils.ArchiveUtils;
import cn.branonex.drivingtest.utils.DateFormatUtils;
import cn.branonex.drivingtest.utils.FileUtils;
import cn.branonex.drivingtest.utils.StorageUtils;
import cn.branonex.drivingtest.utils.TextHelper;
import cn.branonex.drivingtest.utils.VersionUtils;

import com.android.volley.extend.GsonHelper;
import com.android.volley.extend.ResponseListener;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class QuestionManager {

    /**
     * Guards only the creation step in getInstance; no other method takes this lock.
     */
    private static final Object lock = new Object();
    private String title = null;
    private String content = null;
    private String cityName = null;
    // 版本号
    private int version = 0;
    /**
     * Entries kept by applyQuestionData, in response order; the last one supplies title and
     * content, and the list index plus one becomes each download task id.
     */
    private List<AppConfig> questions = new ArrayList<>();

    /**
     * Created eagerly, so getInstance normally returns this object without entering its null
     * branch.
     */
    private static QuestionManager instance = new QuestionManager();

    private QuestionManager() {}

    public static QuestionManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                instance = new QuestionManager();
            }
        }
        return instance;
    }

    /**
     * Pairs with checkVersion: when the stored check time falls on today, checkVersion skips the
     * network, so the response saved that day is re-applied from prefs instead.
     */
    public void loadCacheIfValid() {
        if (DateFormatUtils.isSameDayAsToday(PrefsProvider.getPrefs().getLong("prefs_last_check_question_version_time", 0L))) {
            loadFromCache();
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Clears memory and the three prefs that the daily check, the cached response and the
     * once-per-version broadcast depend on.
     */
    public synchronized void reset() {
        questions.clear();
        title = null;
        content = null;
        cityName = null;
        version = 0;
        PrefsProvider.getPrefs().putString("prefs_last_question_table_json", null);
        PrefsProvider.getPrefs().putLong("prefs_last_check_question_version_time", 0L);
        PrefsProvider.getPrefs().putInt("prefs_last_display_question_table_versions", 0);
    }

    /**
     * Runs the network check at most once per day, judged by the stored time stamp.
     */
    public void checkVersion() {
        if ( !DateFormatUtils.isSameDayAsToday(PrefsProvider.getPrefs().getLong("prefs_last_check_question_version_time", 0L)) )
        {
            // applyQuestionData appends to questions without clearing it, so clearing here keeps a
            // new response from stacking on stale entries.
            reset();

            // Stamped before the request is sent, so another call on the same day sends nothing
            // even if this one has not answered yet.
            PrefsProvider.getPrefs().putLong("prefs_last_check_question_version_time", System.currentTimeMillis());
            ApiRequests.addToRequestQueue(ApiRequests.checkQuestionVersion(new ResponseListener<DataResponse<AppConfig>>() {
                @Override
                public void onResponse(DataResponse<AppConfig> response) {
                    // The whole response is saved before it is applied so loadFromCache can
                    // rebuild the same state later in the day.
                    PrefsProvider.getPrefs().putString("prefs_last_question_table_json", GsonHelper.getGsonInstance().toJson(response));
                    applyQuestionData(response);
                }
            }), "checkQuestionVersion");
        }
    }

    /**
     * A missing or empty stored string leaves all state untouched.
     */
    private void loadFromCache() {
        String questionListJson = PrefsProvider.getPrefs().getString("prefs_last_question_table_json", null);
        if (!TextUtils.isEmpty(questionListJson)) {
            Type type = new TypeToken<DataResponse<AppConfig>>() {
            }.getType();
            applyQuestionData(GsonHelper.getGsonInstance().fromJson(questionListJson, type));
        }
    }

    private void applyQuestionData(DataResponse<AppConfig> response) {
        if (response != null && response.getData() != null && response.getData().size() != 0) {
            // The last entry is taken as the newest; its version decides whether anything is kept.
            // Example: last entry version 5 and database version 5 means nothing is kept and
            // nothing is broadcast; database version 4 means the list is processed.
            AppConfig config = response.getData().get(response.getData().size() - 1);
            int lastDBVersion = DrivingTestDbHelper.getLastOnlineQuestionTableVersion();
            if (config.version != lastDBVersion) {
                QuestionManager.getInstance().setVersion(config.version);
                PrefsProvider.getPrefs().putString("prefs_online_new_question_version", String.valueOf(QuestionManager.getInstance().getVersion()));
                // The city name is set only when the entry's city_id matches the user's city id,
                // ignoring case; otherwise cityName keeps its prior value, which is null right
                // after reset.
                if (!TextHelper.isNullOrEmpty(config.city_id) && config.city_id.equalsIgnoreCase(PrefsProvider.getPrefs().getCityId())) {
                    QuestionManager.getInstance().setCityName(PrefsProvider.getPrefs().getCityName());
                }

                for (AppConfig item : response.getData()) {
                    // An entry is skipped when VersionUtils.isLowerVersion reports the running
                    // app's version name as lower than the entry's min_app_version.
                    if (!VersionUtils.isLowerVersion(AppUtils.getVersionName(CustomApplication.getInstance()), item.min_app_version)) {
                        questions.add(item);
                    }
                }
                // Title and content come from the last entry that survived filtering, which may
                // not be the entry whose version was recorded above.
                refreshTitleAndContent();
                int lastDisplayVersion = PrefsProvider.getPrefs().getInt("prefs_last_display_question_table_versions", 0);
                // The version is stored as displayed right after broadcasting, so re-applying the
                // cached response later the same day does not broadcast again.
                if (hasQuestions() && QuestionManager.getInstance().getVersion() != lastDisplayVersion) {
                    LocalBroadcastManager.getInstance(CustomApplication.getInstance())
                                         .sendBroadcast(new Intent("cn.branonex.drivingtest.ACTION_New_QUESTION_UPDATE_STATE_REFRESH"));
                    PrefsProvider.getPrefs().putInt("prefs_last_display_question_table_versions", QuestionManager.getInstance().getVersion());
                }
            }
        }
    }

    /**
     * Does nothing when no entry was kept, leaving title and content as they were.
     */
    private void refreshTitleAndContent() {
        if (questions == null || questions.isEmpty()) {
            return;
        }
        AppConfig lastQuestion = questions.get(questions.size() - 1);
        if (lastQuestion != null) {
            setTitle(lastQuestion.getValueByKey("title"));
            setContent(lastQuestion.getValueByKey("content"));
        }
    }

    public boolean hasQuestions() {
        return questions != null && questions.size() > 0;
    }

    public void downloadQuestions() {
        queueDownloads();
    }

    /**
     * Builds one waiting task per kept entry, with ids starting at 1 and all files going to the
     * same download directory; replaceTasks receives the whole list, which is empty if no entry
     * was kept.
     */
    public void queueDownloads() {
        List<DownloadTask> downloadTasks = new ArrayList<>();
        for (int i = 0, size = questions.size(); i < size; i++) {
            AppConfig appConfig = questions.get(i);
            DownloadTask task = new DownloadTask(CustomApplication.getInstance()
                    , i + 1
                    , appConfig.resource_url
                    , StorageUtils.getDownloadDir(CustomApplication.getInstance()).getAbsolutePath());
            task.setState(DownloadManager2.State.Wait);
            downloadTasks.add(task);
        }
        DownloadManager2.getInstance().replaceTasks(downloadTasks);
    }

    /**
     * Reads file paths from the download manager's current tasks, so it is meant to run once those
     * tasks have produced files. It returns early when there are no tasks, or when no task has a
     * file path.
     */
    public void importDownloadedSql() {
        SparseArray<DownloadTask> tasks = DownloadManager2.getInstance().getTasks();
        if (tasks.size() == 0) {
            return;
        }
        final List<String> paths = new ArrayList<>();
        for (int i = 0; i < tasks.size(); i++) {
            DownloadTask task = tasks.valueAt(i);
            if (!TextHelper.isNullOrEmpty(task.getFilePath())) {
                paths.add(task.getFilePath());
            }
        }
        if (paths.size() == 0) {
            return;
        }
        // Unzipping, reading and executing the files happen on a new thread so the caller is not
        // blocked.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<File> sqls = new ArrayList<>();
                    List<File> items;
                    for (String path : paths) {
                        // Every archive is extracted into the same extract directory, with "sql"
                        // passed as the filter for what to keep.
                        items = ArchiveUtils.unzip(path, StorageUtils.getExtractDir(CustomApplication.getInstance()).getAbsolutePath(), "sql");
                        if (items != null && items.size() > 0) {
                            sqls.addAll(items);
                        }
                    }

                    List<SqlFileResult> result = new ArrayList<>();
                    List<String> lines;
                    for (File item : sqls) {
                        // Extracted entries that are null, already gone, or without lines are
                        // skipped, so only files with content reach the database.
                        if (item == null || !item.exists()) {
                            continue;
                        }
                        lines = FileUtils.readLines(item, "UTF-8");
                        if (lines == null || lines.size() <= 0) {
                            continue;
                        }
                        result.add(new SqlFileResult(item, lines));
                    }

                    // The database helper is called only when at least one file has lines; the
                    // files it returns are the ones deleted below.
                    if (result.size() > 0) {
                        List<SqlFileResult> exist = DrivingTestDbHelper.getInstance(CustomApplication.getInstance())
                                                                       .executeLines(result);
                        // 删除已处理的sql
                        if (exist != null) {
                            for (SqlFileResult item : exist) {
                                if (item.sqlFile != null && item.sqlFile.exists()) {
                                    item.sqlFile.delete();
                                }
                            }
                        }
                    }

                    // Runs whether or not any file was executed. It must come before reset,
                    // because reset sets version back to 0.
                    DrivingTestDbHelper.setLastOnlineQuestionTableVersion(QuestionManager.getInstance().getVersion());
                    QuestionManager.getInstance().reset();
                    // 发送题库更新成功通知
                    LocalBroadcastManager.getInstance(CustomApplication.getInstance())
                                         .sendBroadcast(new Intent("cn.branonex.drivingtest.ACTION_QUESTION_UPDATE_SUCCESS"));
                    // The question cache is cleared and settings reloaded after the success
                    // broadcast, so screens reload from the updated tables.
                    QuestionCache.getInstance().clear();
                    CustomApplication.getInstance().loadSettings();
                } catch (IOException e) {
                }
            }
        }).start();
    }


    /**
     * Returns 0 after reset, until applyQuestionData records a new version.
     */
    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
