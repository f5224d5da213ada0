package cn.branonex.drivingtest.model.question;

import java.io.Serializable;

/**
 * A group of questions practised together (special practice): its title, the question ids as a
 * comma-separated list and how many they are.
 */
public class ClassificationPracticeModel implements Serializable {
    private String title;
    private String ids;
    private int count;

    public ClassificationPracticeModel() {
    }

    public ClassificationPracticeModel(String title, String ids, int count) {
        this.title = title;
        this.ids = ids;
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public String getIds() {
        return ids;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
