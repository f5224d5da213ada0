/*
 * Runs a sprint exam that builds each paper from unfinished, randomly drawn and most-missed
 * questions while skipping questions answered in earlier sprint rounds. Answered ids gather in
 * excludedIds: onRestoreExtras loads them from per-subject preferences, showMessage adds each
 * answered id, and finishExam writes the set back before the base class finishes. loadQuestions
 * picks candidate ids, trims them to per-type quotas from getQuotaByType, tops up each type with
 * random questions, and loads the final set. The paper total from checkUnanswered decides how many
 * ids each candidate pool contributes.
 */
package cn.branonex.drivingtest.ui.vip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.app.QuestionImages;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.model.question.BisQuestion;
import cn.branonex.drivingtest.model.question.QuestionListResponse;
import cn.branonex.drivingtest.model.question.WrongRankItem;
import cn.branonex.drivingtest.ui.question.ExamActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.TextHelper;
import cn.branonex.drivingtest.vip.VipExamManager;

import com.android.volley.extend.GsonHelper;
import com.dratetia.support.download.util.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 冲刺模式
 */

public class SprintExamActivity extends ExamActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static void start(Context activity, int subjectValue) {
        Intent intent = new Intent(activity, SprintExamActivity.class);
        intent.putExtra("subject", subjectValue);
        intent.putExtra("unfinished_priority", false);
        activity.startActivity(intent);
    }

    @Override
    protected void onRestoreExtras(Bundle savedInstanceState) {
        final String ids;
        // Subject value 1 uses the subject-one key; every other value, not only 4, uses the
        // subject-four key, and finishExam makes the same choice.
        if (subject.value() == 1) {
            ids = PrefsProvider.getSprintTestPrefs().getSubject1SprintIds();
        } else {
            ids = PrefsProvider.getSprintTestPrefs().getSubject4SprintIds();
        }
        // The stored value is a comma-joined id list; a null or empty value adds nothing, so a
        // first round excludes no questions.
        if (!TextHelper.isNullOrEmpty((CharSequence) ids)) {
            excludedIds.addAll(Arrays.asList(ids.split(",")));
        }
    }

    @Override
    public void showMessage(boolean isWrong, String questionId) {
        // Every answered id is excluded from later rounds, whether isWrong is true or false.
        excludedIds.add(questionId);
    }


    @Override
    public void finishExam() {
        // The order in the joined string follows HashSet iteration and carries no meaning, since
        // onRestoreExtras only tests membership.
        String ids = TextUtils.join(",", excludedIds);
        if (subject.value() == 1) {
            PrefsProvider.getSprintTestPrefs().setSubject1SprintIds(ids);
        } else {
            PrefsProvider.getSprintTestPrefs().setSubject4SprintIds(ids);
        }
        super.finishExam();
    }

    @Override
    public int getExamType() {
        return 1;
    }

    /**
     * Field initializers run during construction, so excludedIds and the id lists exist before any
     * lifecycle override uses them. The three lists keep the latest candidate pools between calls,
     * and selectedIds collects chosen ids with duplicates merged by the set.
     */
    private HashSet<String> excludedIds = new HashSet<>();
    private List<String> unfinishedIds = new ArrayList<>();
    private List<String> randomIds = new ArrayList<>();
    private List<String> wrongIds = new ArrayList<>();
    private HashSet<String> selectedIds = new HashSet<>();

    @Override
    public ArrayList<BisQuestion> loadQuestions() {
        int unfinishedCount = 0;
        int wrongCountByRank = 0;
        int randomCount = 0;

        // selectedIds is rebuilt on every call, while each of the three pools keeps its old
        // contents when its source returns null.
        selectedIds.clear();

        String uniqueKey = getCommonPref().getUniqueKey() + "_" + subject.serverValue();
        String wrongRankJson = PrefsProvider.getB2().getString("wrongRank_" + uniqueKey, null);
        // Gson returns null for a null string, which the check below handles; the ids keep the
        // response order, so the head of the list is what gets taken later.
        QuestionListResponse wrongResponse = GsonHelper.getGsonInstance().fromJson(wrongRankJson, QuestionListResponse.class);
        handleWrongRanks(wrongResponse);
        if (wrongResponse != null && wrongResponse.getData() != null) {
            List<WrongRankItem> data = wrongResponse.getData();
            List<String> wrongs = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                wrongs.add(data.get(i).getQuestion_id());
            }
            wrongIds.clear();
            wrongIds.addAll(wrongs);
        }
        // Pool sizes depend on the paper total. Subject one on an ordinary course gives 40+0+60 =
        // 100, so 10 unfinished, 10 wrong and 25 random ids. Course 8 gives 20+0+30 = 50, so 5, 5
        // and 15. A total with no case, such as 85 for course 512, leaves all three counts at
        // zero.
        switch (checkUnanswered()) {
            case 100:
                unfinishedCount = 10;
                wrongCountByRank = 10;
                randomCount = 25;
                break;
            case 90:
                unfinishedCount = 10;
                wrongCountByRank = 10;
                randomCount = 15;
                break;
            case 50:
                unfinishedCount = 5;
                wrongCountByRank = 5;
                randomCount = 15;
                break;
        }

        List<String> unfinished = resetExamState();
        if (unfinished != null) {
            unfinishedIds.clear();
            unfinishedIds.addAll(unfinished);
        }
        // randomCount is the limit passed here; after exclusion every remaining random id is kept,
        // while the unfinished and wrong pools are cut to their counts below.
        List<String> randomIdsTemp = showQuestions(randomCount);
        if (randomIdsTemp != null) {
            randomIds.clear();
            randomIds.addAll(randomIdsTemp);
        }

        // Iterator.remove drops excluded ids in place without the ConcurrentModificationException
        // that removing through the list inside a for-each loop would raise.
        for (Iterator<String> id = unfinishedIds.iterator(); id.hasNext(); ) {
            if (excludedIds.contains(id.next())) {
                id.remove();
            }
        }
        for (Iterator<String> id = randomIds.iterator(); id.hasNext(); ) {
            if (excludedIds.contains(id.next())) {
                id.remove();
            }
        }
        for (Iterator<String> id = wrongIds.iterator(); id.hasNext(); ) {
            if (excludedIds.contains(id.next())) {
                id.remove();
            }
        }


        // Takes the first unfinishedCount ids when the pool is larger, otherwise the whole pool;
        // for example, 14 ids with a count of 10 yields the first 10.
        if (unfinishedIds.size() > unfinishedCount) {
            for (int i = 0; i < unfinishedCount; i++) {
                String next = unfinishedIds.get(i);
                selectedIds.add(next);
            }
        } else {
            for (String next : unfinishedIds) {
                selectedIds.add(next);
            }
        }

        int size = randomIds.size();
        for (int i = 0; i < size; i++) {
            selectedIds.add(randomIds.get(i));
        }


        if (wrongIds.size() > wrongCountByRank) {
            for (int i = 0; i < wrongCountByRank; i++) {
                String next = wrongIds.get(i);
                selectedIds.add(next);
            }
        } else {
            for (String next : wrongIds) {
                selectedIds.add(next);
            }
        }
        String idsFromQuestions = TextUtils.join(",", selectedIds);
        // Candidates are looked up so each one can be sorted by its type before the quotas are
        // applied.
        List<BisQuestion> questionsFromDB = getRecordDao().queryQuestionsByIds(subject.databaseValue(), idsFromQuestions);

        // Each counter starts at the full paper quota for its type and, after the loop, holds how
        // many questions of that type are still missing.
        int typeOne = getQuotaByType(1);
        int typeChapter = getQuotaByType(2);
        int typeSection = getQuotaByType(0);


        List<String> oneIds = new ArrayList<>();
        List<String> sectionIds = new ArrayList<>();
        List<String> chapterIds = new ArrayList<>();
        if (questionsFromDB != null) {
            for (BisQuestion question : questionsFromDB) {
                // A candidate whose type quota is used up is dropped, and a type other than 0, 1
                // or 2 is never taken.
                if (question.getType() == 1) {
                    if (typeOne > 0) {
                        oneIds.add(question.getQuestionId() + "");
                        typeOne--;
                    }
                } else if (question.getType() == 0) {
                    if (typeSection > 0) {
                        sectionIds.add(question.getQuestionId() + "");
                        typeSection--;
                    }
                } else if (question.getType() == 2) {
                    if (typeChapter > 0) {
                        chapterIds.add(question.getQuestionId() + "");
                        typeChapter--;
                    }
                }
            }
        }
        selectedIds.clear();
        HashSet<String> questionIds = new HashSet<>();
        questionIds.addAll(oneIds);
        questionIds.addAll(sectionIds);
        questionIds.addAll(chapterIds);

        selectedIds.addAll(questionIds);

        // The leftover counts go to getRandomQuestions together with includes, the kept
        // candidates, and excludes, those same ids plus every earlier answered id.
        String includes = TextUtils.join(",", questionIds);
        questionIds.addAll(excludedIds);
        String excludes = TextUtils.join(",", questionIds);

        ArrayList<BisQuestion> randomQuestions = CustomApplication.getInstance().getDataManager().
                getRandomQuestions(subject.databaseValue(), typeOne, typeChapter, typeSection, excludes, includes);

        if (randomQuestions != null) {
            for (BisQuestion question : randomQuestions) {
                selectedIds.add(question.getQuestionId() + "");
            }
        }
        // The final paper is loaded by the joined ids of the kept candidates and the random fills,
        // with duplicates merged by selectedIds.
        idsFromQuestions = TextUtils.join(",", selectedIds);
        ArrayList<BisQuestion> questions = CustomApplication.getInstance().getDataManager().getQuestionsByIds(subject.databaseValue(), idsFromQuestions);
        int one = 0;
        int two = 0;
        int chapter = 0;

        // These per-type tallies only feed the debug log; the returned list is not changed.
        for (BisQuestion question : questions) {
            if (question.getType() == 1) {
                one++;
            } else if (question.getType() == 0) {
                chapter++;
            } else if (question.getType() == 2) {
                two++;
            }
        }
        LogUtils.d(String.format("Exam__%s__%s__%s__", one, two, chapter));
        return questions;
    }

    /**
     * Returns the unfinished question ids for the stored user, course type and subject;
     * loadQuestions uses them as the unfinished pool.
     */
    public List<String> resetExamState() {
        final String myId = PrefsProvider.getB2().getUserId();
        final int courseType = PrefsProvider.getB2().getCourseType();
        return CustomApplication.getInstance().getDataManager().getUnfinishedQuestionIds(myId, courseType, subject.databaseValue());
    }

    /**
     * Asks the data manager for limit random question ids of the current subject; the limit is
     * zero when the paper total matched no case.
     */
    public List<String> showQuestions(int limit) {
        return CustomApplication.getInstance().getDataManager().getRandomQuestionIds(subject.databaseValue(), limit);
    }

    private void handleWrongRanks(QuestionListResponse response) {
    }

    /**
     * Returns the paper quota for question type 0, 1 or 2 under the stored course type and
     * subject, and zero for any pair not listed. For example, subject four on an ordinary course
     * gives 22, 23 and 5, and course 256 gives 40, 60 and 0. For each course, the three quotas add
     * up to the total checkUnanswered returns.
     */
    private int getQuotaByType(int type) {
        int amount = 0;
        int commonPart1 = 60;
        int commonPart2 = 23;

        int course = PrefsProvider.getB2().getCourseType();
        if (QuestionImages.isZgzType(course)) {

            if (course == 64) {
                switch (type) {
                    case 0:
                        amount = 40;
                        break;
                    case 1:
                        amount = 50;
                        break;
                    case 2:
                        amount = 10;
                        break;
                }
            } else if (course == 16) {
                switch (type) {
                    case 0:
                        amount = 30;
                        break;
                    case 1:
                        amount = 50;
                        break;
                    case 2:
                        amount = 10;
                        break;
                }
            } else if (course == 256) {
                switch (type) {
                    case 0:
                        amount = 40;
                        break;
                    case 1:
                        amount = commonPart1;
                        break;
                }
            } else if (course == 128 || course == 32) {
                switch (type) {
                    case 0:
                    case 1:
                        amount = 40;
                        break;
                    case 2:
                        amount = 10;
                        break;
                }
            } else if (course == 512) {
                switch (type) {
                    case 0:
                        amount = 15;
                        break;
                    case 1:
                        amount = 55;
                        break;
                    case 2:
                        amount = 15;
                        break;
                }
            }

        } else {
            if (course == 8) {
                switch (type) {
                    case 0:
                        amount = 20;
                        break;
                    case 1:
                        amount = 30;
                        break;
                }
            } else {
                if (subject == SubjectLevel.Subject_1) {
                    switch (type) {
                        case 0:
                            amount = 40;
                            break;
                        case 1:
                            amount = commonPart1;
                            break;
                    }
                } else {
                    switch (type) {
                        case 0:
                            amount = 22;
                            break;
                        case 1:
                            amount = commonPart2;
                            break;
                        case 2:
                            amount = 5;
                            break;
                    }
                }
            }
        }
        return amount;
    }


    /**
     * Returns the total paper size for the stored course type, equal to the sum of the three type
     * quotas getQuotaByType gives for that course; a course type for which isZgzType holds but
     * that is not listed here returns 0.
     */
    public int checkUnanswered() {
        int diff1 = 0;
        int diff2 = 0;
        int diff3 = 0;
        int course = PrefsProvider.getB2().getCourseType();

        if (QuestionImages.isZgzType(course)) {
            if (course == 64) {
                diff1 = 40;
                diff2 = 10;
                diff3 = 50;
            } else if (course == 16) {
                diff1 = 30;
                diff2 = 10;
                diff3 = 50;
            } else if (course == 256) {
                diff1 = 40;
                diff2 = 0;
                diff3 = 60;
            } else if (course == 128 || course == 32) {
                diff1 = 40;
                diff2 = 10;
                diff3 = 40;
            } else if (course == 512) {
                diff1 = 15;
                diff2 = 15;
                diff3 = 55;
            }

        } else {
            if (course == 8) {
                diff1 = 20;
                diff2 = 0;
                diff3 = 30;
            } else {
                if (subject == SubjectLevel.Subject_1) {
                    diff1 = 40;
                    diff3 = 60;
                } else {
                    diff1 = 22;
                    diff2 = 5;
                    diff3 = 23;
                }
            }
        }


        return diff1 + diff2 + diff3;
    }

    @Override
    public void recordVipEarnChance() {
        int count = PrefsProvider.getSprintTestPrefs().getVipAdCount();
        // The ad runs only for non-VIP users, at most three times as counted in the sprint
        // preferences, and only when canShowVipAd allows it.
        if (!VipExamManager.getInstance().isVip() && count < 3 && PrefsProvider.getB2().canShowVipAd()) {
            // A null subject is treated as subject one, and any value other than 1 is labelled 科四
            // in the analytics events.
            int currentSubject = subject != null ? subject.value() : 1;
            String sub = currentSubject != 1 ? "科四" : "科一";
            Analytics.trackEvent(CustomApplication.getInstance(), "674_earn_scene_exam_home", "考前冲刺VIP首页-" + sub + "-收到VIP广告的人数");
            // The second event appends the one-based showing number, so the first showing reports
            // 1.
            Analytics.trackEvent(CustomApplication.getInstance(), "674_earn_scene_exam_home", "考前冲刺VIP首页-" + sub + "-收到VIP广告的次数" + (count + 1));
            PrefsProvider.getSprintTestPrefs().setVipAdCount(count + 1);
            VipRapidOpeningActivity.launch(this, currentSubject, 5);
            PrefsProvider.getB2().onVipAdShown();
            LocalBroadcastManager.getInstance(SprintExamActivity.this).sendBroadcast(new Intent("cn.branonex.drivingtest.ACTION_VIP_EXAM_GOOD"));
        }
    }

}
