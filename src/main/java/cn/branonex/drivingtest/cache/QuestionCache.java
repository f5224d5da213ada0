/*
 * Caches question lists that are loaded on background tasks, keyed by subject, mode and the
 * license type saved in app prefs. The practice load methods check a per-key timestamp; if it is
 * absent or a refresh pref is set, they run a TaskRunner task that queries the data manager, puts
 * the list and then stamps the key. Readers take a list with get, which also blanks its stamp, so
 * the next load call fetches again. One shared instance is created eagerly and returned by
 * getInstance.
 */
package cn.branonex.drivingtest.cache;

import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.app.QuestionImages;
import cn.branonex.drivingtest.cache.lru.LruCache;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.model.question.BisQuestion;
import cn.branonex.drivingtest.model.question.PracticeMode;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.utils.LogUtils2;
import cn.branonex.drivingtest.utils.TaskRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class QuestionCache {
    private static final int CACHE_SIZE = 1024*50;
    private static QuestionCache instance2 = new QuestionCache();
    /**
     * Holds the loaded lists by key; the capacity of 1024*50 = 51200 is handed to LruCache, which
     * decides what to evict.
     */
    private LruCache<String, ArrayList<BisQuestion>> cache = new LruCache<>(CACHE_SIZE);
    /**
     * A null value and a missing key both mean "not loaded" to the load methods and to
     * getExamCache.
     */
    private Map<String,String> timestamps = Collections.synchronizedMap(new HashMap<String,String>());// 不参与内存是否够用的计算

    private QuestionCache(){}
    public static synchronized QuestionCache getInstance(){
        return instance2;
    }

    /**
     * Null lists are dropped, so a failed load leaves any earlier list under that key in place.
     */
    public synchronized void put(String key,ArrayList<BisQuestion> bisQuestion){
        if(bisQuestion!=null){
            cache.put(key,bisQuestion);
        }
    }

    private void putTimestamp(String key,String time){
        timestamps.put(key,time);
    }
    /**
     * Reading consumes the freshness stamp: afterwards the practice loads will refetch this key,
     * and getExamCache returns null until the next exam load finishes.
     */
    public synchronized ArrayList<BisQuestion> get(String key){
        ArrayList<BisQuestion> tempQuestion =null;
        tempQuestion = cache.get(key);
        //取出后把时间戳清空
        putTimestamp(key,null);
        return tempQuestion;
    }
    public void clear(){
        if(cache!=null){
            cache.clear();
        }
        if(timestamps!=null){
            timestamps.clear();
        }
    }

    /**
     * Example: subject value 1, mode 0 and saved license type 2 give "key_1_0_2", so lists cached
     * under another license type are not found after the type changes in prefs.
     */
    public String buildKey(int subejctValue,int mode){
        int licenseType = PrefsProvider.getAppPrefs().getLicenseType();
        return String.format("key_%s_%s_%s", subejctValue, mode, licenseType);
    }

    public void loadOrderedQuestions(final SubjectLevel subject){
        final String key = buildKey(subject.databaseValue(), PracticeMode.DTPracticeModeOrder.index());
        // The load is skipped while a stamp is present; a set order-refresh pref forces it and is
        // reset here, so it takes effect once.
        String time = timestamps.get(key);
        if(PrefsProvider.getAppPrefs().isOrderRefresh()){
            time = null;
            PrefsProvider.getAppPrefs().setOrderRefresh(false);
        }
        if(time==null){
            TaskRunner.execute(new TaskRunner.Task(key,0,"DTPracticeModeOrder") {
                @Override
                public void execute() {
                    //加载顺序题目列表
                    ArrayList<BisQuestion> questionOrders = CustomApplication.getInstance().getDataManager().loadQuestions(subject.databaseValue(), PracticeMode.DTPracticeModeOrder);
                    QuestionCache.this.put(key, questionOrders);
                    // The key is stamped even when the loaded list was null and not stored; the
                    // stamp comes after the put, so a reader that checks it first finds the list
                    // already in place.
                    QuestionCache.this.putTimestamp(key, String.valueOf(System.currentTimeMillis()));

                }
            });

        }
    }

    public void loadRandomQuestions(final SubjectLevel subject){

        final String key = buildKey(subject.databaseValue(), PracticeMode.DTPracticeModeRandom.index());
        String time = timestamps.get(key);
        // Same flow as the ordered load, with the random-refresh pref as the one-time override.
        if(PrefsProvider.getAppPrefs().isRandomRefresh()){
            time = null;
            PrefsProvider.getAppPrefs().setRandomRefresh(false);

        }
        if(time==null){
            TaskRunner.execute(new TaskRunner.Task(key,0,"DTPracticeModeRandom") {
                @Override
                public void execute() {
                    //加载随机题目列表
                    ArrayList<BisQuestion> questionRandoms = CustomApplication.getInstance().getDataManager().loadQuestions(subject.databaseValue(), PracticeMode.DTPracticeModeRandom);
                    QuestionCache.this.put(key, questionRandoms);
                    QuestionCache.this.putTimestamp(key, String.valueOf(System.currentTimeMillis()));

                }
            });

        }
    }

    public void loadExamQuestions(final SubjectLevel subject,final boolean first){

        // Exam loads ignore any stamp and start a task on every call. The mode slot holds 0 for
        // first and 1 otherwise, plus "_exam", for example "key_1_0_2_exam", which keeps exam
        // lists apart from practice keys.
        String tempKey = buildKey(subject.databaseValue(), first? 0 : 1);
        final String finalKey = new StringBuilder(tempKey).append("_exam").toString();
        LogUtils2.log("finalKey:  "+finalKey);
        TaskRunner.execute(new TaskRunner.Task(finalKey,0,"exam_"+(first? "0" : "1")) {
            @Override
            public void execute() {
                //加载考试题目列表
                ArrayList<BisQuestion> bisQuestions = QuestionCache.this.queryExamQuestions(subject,first);
                QuestionCache.this.put(finalKey, bisQuestions);
                QuestionCache.this.putTimestamp(finalKey, String.valueOf(System.currentTimeMillis()));

            }
        });
    }
    public ArrayList<BisQuestion> getExamCache(SubjectLevel subject,boolean firstKemu ){
        String tempKey = buildKey(subject.databaseValue(), firstKemu ? 0 : 1);
        String finalKey = new StringBuilder(tempKey).append("_exam").toString();
        // Builds the same key as loadExamQuestions. It returns null until that task has stamped
        // the key, and returns the list only once, because get blanks the stamp.
        String tempTime = timestamps.get(finalKey);
        if (tempTime != null) {
            return get(finalKey);
        }
        return null;
    }


    /**
     * 查询考试数据
     */
    public ArrayList<BisQuestion> queryExamQuestions(SubjectLevel subjectLevel,boolean isFirstKPTYPE){
        ArrayList<BisQuestion> questions;
        // Picks how many questions of each of the three kinds queryQuestions should draw, based on
        // the saved license type and, for other types, the subject.
        int licenseType = PrefsProvider.getAppPrefs().getLicenseType();
        if(QuestionImages.isZgzType(licenseType)){//资格证题目

            // 按驾照类型决定各类题目的数量
            int pQuestionCount;
            // Unless a branch overrides them, x stays 0 and m stays 40; for example, 256 gives 60,
            // 0, 40 and 16 gives 50, 10, 30.
            int xQuestioncount = 0;
            int mQuestioncount = 40;
            if(licenseType==64){
                pQuestionCount = 50;
                xQuestioncount = 10;
            }else if(licenseType==256){
                pQuestionCount = 60;
            }else if(licenseType==128 || licenseType==32){
                pQuestionCount = 40;
                xQuestioncount = 10;
            }else if(licenseType==16){
                pQuestionCount = 50;
                xQuestioncount = 10;
                mQuestioncount = 30;
            }else if(licenseType==512){
                pQuestionCount = 55;
                xQuestioncount = 15;
                mQuestioncount = 15;
            }else{
                // Any other type that passes isZgzType asks for 0, 0, 0.
                pQuestionCount = 0;
                mQuestioncount = 0;
            }

            questions = CustomApplication.getInstance().getDataManager().queryQuestions(isFirstKPTYPE, subjectLevel.databaseValue(), pQuestionCount,xQuestioncount,mQuestioncount);
        }else{//其他类型驾照
            // Outside those types, 8 draws 30, 0, 20; otherwise Subject_1 draws 60, 0, 40 (100 in
            // total) and other subjects draw 23, 5, 22 (50 in total).
            if (licenseType == 8) {
                questions = CustomApplication.getInstance().getDataManager().queryQuestions(isFirstKPTYPE, subjectLevel.databaseValue(), 30,0,20);
            } else {
                if (subjectLevel == SubjectLevel.Subject_1) {
                    questions = CustomApplication.getInstance().getDataManager().queryQuestions(isFirstKPTYPE, subjectLevel.databaseValue(), 60,0,40);
                } else {
                    questions = CustomApplication.getInstance().getDataManager().queryQuestions(isFirstKPTYPE, subjectLevel.databaseValue(), 23,5,22);
                }
            }
        }
        return questions;

    }

}
