/*
 * Holds one question's bank columns together with the on-screen answering state, and passes both
 * between Android components as a Parcelable. The fields keep their column names (question_id,
 * cert_type) while the getters and setters use camel case. The five booleans travel packed into
 * one byte, and the parcel constructor reads everything in exactly the order writeToParcel writes
 * it: the eighteen bank columns, the flag byte, the chosen options, then the same-point ids and
 * their count.
 */
package cn.branonex.drivingtest.model.question;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A question of the bank (a row of dt_question) and the state of its answering on screen.
 * type: 0 true/false, 1 single choice, 2 multiple choice; media_type: 0 none, 1 picture, 2 video.
 * The answer is the letters of the right options ("A", "ABD"). Texts are stored as shown, so the
 * getReal* getters return them as they are.
 */
public class BisQuestion implements Parcelable {

    /**
     * Named after the dt_question columns; each has a camel-case getter and setter.
     */
    private int id;
    private int course;
    private int question_id;
    private int chapter;
    private int category;
    private int type;
    private int cert_type;
    private String question;
    private int media_type;
    private String media;
    private String option_a;
    private String option_b;
    private String option_c;
    private String option_d;
    private String answer;
    private int difficulty;
    private String comments;
    private int city_id;

    /**
     * Answering state kept beside the bank columns; it is not stored with the question, but it
     * does travel in the parcel, so a question keeps it when passed to another screen.
     */
    private boolean answered;
    private boolean right;
    private boolean favorite;
    /**
     * The options the user picked; it may be null, and writeStringArray with createStringArray
     * carry a null array across as null.
     */
    private String[] chooses;

    /** Ids of the questions on the same point (from dt_vipsame), and how many there are. */
    public String sameQues;
    /**
     * Unlike the other fields, these four are public and are set directly rather than through
     * setters.
     */
    public int sameQuesCount;
    /**
     * These two flags share the parcel's flag byte with answered, right and favorite, as bits 8
     * and 16.
     */
    public boolean isVipPractice;
    public boolean isLookSameQue;

    public BisQuestion() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCourse() {
        return course;
    }

    public void setCourse(int course) {
        this.course = course;
    }

    public int getQuestionId() {
        return question_id;
    }

    public void setQuestionId(int questionId) {
        this.question_id = questionId;
    }

    public int getChapter() {
        return chapter;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCertType() {
        return cert_type;
    }

    public void setCertType(int certType) {
        this.cert_type = certType;
    }

    public String getRealQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public int getMediaType() {
        return media_type;
    }

    public void setMediaType(int mediaType) {
        this.media_type = mediaType;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getOptionA() {
        return option_a;
    }

    public void setOptionA(String optionA) {
        this.option_a = optionA;
    }

    public String getOptionB() {
        return option_b;
    }

    public void setOptionB(String optionB) {
        this.option_b = optionB;
    }

    public String getOptionC() {
        return option_c;
    }

    public void setOptionC(String optionC) {
        this.option_c = optionC;
    }

    public String getOptionD() {
        return option_d;
    }

    public void setOptionD(String optionD) {
        this.option_d = optionD;
    }

    public String getRealAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public String getRealComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    /**
     * Both setComments and setRealComments assign the same field, so a text set through either is
     * what getRealComments returns.
     */
    public void setRealComments(String comments) {
        this.comments = comments;
    }

    public int getCityId() {
        return city_id;
    }

    public void setCityId(int cityId) {
        this.city_id = cityId;
    }

    public boolean isAnswered() {
        return answered;
    }

    public void setAnswered(boolean answered) {
        this.answered = answered;
    }

    public boolean isRight() {
        return right;
    }

    public void setRight(boolean right) {
        this.right = right;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public String[] getChooses() {
        return chooses;
    }

    public void setChooses(String[] chooses) {
        this.chooses = chooses;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(course);
        dest.writeInt(question_id);
        dest.writeInt(chapter);
        dest.writeInt(category);
        dest.writeInt(type);
        dest.writeInt(cert_type);
        dest.writeString(question);
        dest.writeInt(media_type);
        dest.writeString(media);
        dest.writeString(option_a);
        dest.writeString(option_b);
        dest.writeString(option_c);
        dest.writeString(option_d);
        dest.writeString(answer);
        dest.writeInt(difficulty);
        dest.writeString(comments);
        dest.writeInt(city_id);
        // Packs the five booleans as bits: answered 1, right 2, favorite 4, VIP practice 8,
        // looking at same-point questions 16. For example, an answered favorite gives 1 | 4 = 5;
        // the largest value, 31, still fits in a byte.
        dest.writeByte((byte) ((answered ? 1 : 0) | (right ? 2 : 0) | (favorite ? 4 : 0)
                | (isVipPractice ? 8 : 0) | (isLookSameQue ? 16 : 0)));
        // Written after the flag byte; the parcel constructor reads the array back at the same
        // position.
        dest.writeStringArray(chooses);
        dest.writeString(sameQues);
        dest.writeInt(sameQuesCount);
    }

    /**
     * Mirrors writeToParcel field by field, so a change to one method needs the same change in the
     * other.
     */
    protected BisQuestion(Parcel in) {
        id = in.readInt();
        course = in.readInt();
        question_id = in.readInt();
        chapter = in.readInt();
        category = in.readInt();
        type = in.readInt();
        cert_type = in.readInt();
        question = in.readString();
        media_type = in.readInt();
        media = in.readString();
        option_a = in.readString();
        option_b = in.readString();
        option_c = in.readString();
        option_d = in.readString();
        answer = in.readString();
        difficulty = in.readInt();
        comments = in.readString();
        city_id = in.readInt();
        // Each flag is tested by its own bit; with flags 5, 5 & 1 makes answered true, 5 & 2 is 0
        // so right is false, and 5 & 4 makes favorite true.
        byte flags = in.readByte();
        answered = (flags & 1) != 0;
        right = (flags & 2) != 0;
        favorite = (flags & 4) != 0;
        isVipPractice = (flags & 8) != 0;
        isLookSameQue = (flags & 16) != 0;
        // createStringArray gives null back when a null array was written.
        chooses = in.createStringArray();
        sameQues = in.readString();
        sameQuesCount = in.readInt();
    }

    /**
     * Android rebuilds parcelled questions through this field, for example when a list of them is
     * passed in an Intent.
     */
    public static final Creator<BisQuestion> CREATOR = new Creator<BisQuestion>() {
        @Override
        public BisQuestion createFromParcel(Parcel in) {
            return new BisQuestion(in);
        }

        @Override
        public BisQuestion[] newArray(int size) {
            return new BisQuestion[size];
        }
    };
}
