/*
 * Maps a membership record: a VIP flag, purchase and expiry times, an expired flag, a device flag
 * and exam progress for two courses. ExamProgress keeps answered question ids in two sets built
 * from the comma-separated question_ids string. The first set only grows and is written back into
 * question_ids; the second can also shrink and answers isHasQuestionId. Scores are kept as
 * ExamScoreItem entries, and exam_times and avg_score are updated with each new score.
 */
package cn.branonex.drivingtest.model.vip;

import android.text.TextUtils;

import cn.branonex.drivingtest.utils.TextHelper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class VipMembership {
    @Expose
    @SerializedName("is_vip")
    public int is_vip;

    @Expose
    @SerializedName("buy_time")
    public long buy_time;

    @Expose
    @SerializedName("expire_time")
    public long expire_time;

    @Expose
    @SerializedName("expired")
    public int expired;

    @Expose
    @SerializedName("course1_info")
    public ExamProgress course1_info;

    @Expose
    @SerializedName("course4_info")
    public ExamProgress course4_info;

    @Expose
    @SerializedName("device_can_use")
    public int device_can_use;


    public static class ExamProgress {
        @Expose
        @SerializedName("stage")
        public int stage;

        @Expose
        @SerializedName("exam_times")
        public int exam_times;

        @Expose
        @SerializedName("avg_score")
        public int avg_score;

        @Expose
        @SerializedName("score_list")
        public List<ExamScoreItem> score_list;

        @Expose
        @SerializedName("question_ids")
        public String question_ids;

        /**
         * These sets have no Gson annotations; both start empty and reflect question_ids only
         * after initSet runs.
         */
        public HashSet<String> questionIdSet = new HashSet<>();
        public HashSet<String> questionIdSet2 = new HashSet<>();

        public HashSet<String> getQuestionIdSet() {
            return questionIdSet;
        }

        /**
         * Clears both sets first, so a repeat call rebuilds them from the current string; "1,2,3"
         * puts three ids in each set, and a string that TextHelper.isNullOrEmpty rejects leaves
         * both empty.
         */
        public void initSet() {
            questionIdSet.clear();
            questionIdSet2.clear();
            if (!TextHelper.isNullOrEmpty(question_ids)) {
                questionIdSet.addAll(Arrays.asList(question_ids.split(",")));
                questionIdSet2.addAll(Arrays.asList(question_ids.split(",")));
            }
        }

        public List<ExamScoreItem> getScoreList() {
            if (score_list == null) {
                score_list = new ArrayList<>();
            }
            return score_list;
        }

        /**
         * Counts only the first set, so ids removed from the second set by removeQuestionId are
         * still counted here.
         */
        public int getAnswerNum() {
            return questionIdSet == null ? 0 : questionIdSet.size();
        }

        /**
         * Returns true if either set gained the id. Only the first set is joined back into
         * question_ids, and because it is a HashSet, the joined order follows hash iteration, not
         * the order in which ids were added.
         */
        public boolean addQuestionId(String questionId) {
            boolean modified = false;
            if (!questionIdSet.contains(questionId)) {
                questionIdSet.add(questionId);
                question_ids = TextUtils.join(",", questionIdSet);
                modified = true;
            }
            if (!questionIdSet2.contains(questionId)) {
                questionIdSet2.add(questionId);
                modified = true;
            }

            return modified;
        }

        /**
         * Changes only the second set, so isHasQuestionId turns false for these ids while
         * question_ids and getAnswerNum stay the same; a null or empty list does nothing.
         */
        public void removeQuestionId(List<String> list) {
            if (list != null && list.size() > 0 && questionIdSet2 != null) {
                for (String item : list) {
                    if (questionIdSet2.contains(item)) {
                        questionIdSet2.remove(item);
                    }
                }
            }
        }

        public boolean isHasQuestionId(String questionId) {
            return questionIdSet2.contains(questionId);
        }

        /**
         * Appends the item, adds one to exam_times and recomputes avg_score as the integer mean of
         * all stored scores, so scores 90 and 85 give 175 / 2 = 87.
         */
        public void addScoreItem(int score, int used_time, int answer_time) {
            ExamScoreItem item = new ExamScoreItem();
            item.score = score;
            item.used_time = used_time;
            item.answer_time = answer_time;
            getScoreList().add(item);
            exam_times++;
            if (getScoreList() != null && getScoreList().size() > 0) {
                int sum = 0;
                for (int i = 0; i < getScoreList().size(); i++) {
                    sum += getScoreList().get(i).score;
                }

                avg_score = sum / getScoreList().size();
            }
        }

    }

    public static class ExamScoreItem {
        @Expose
        @SerializedName("score")
        public int score;

        @Expose
        @SerializedName("used_time")
        public int used_time;

        @Expose
        @SerializedName("answer_time")
        public int answer_time;
    }
}
