package cn.branonex.drivingtest.model.learn;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A line of a learning plan: a period heading (title) or the task text under it.
 */
public class LearnDataObj {

    @Expose
    @SerializedName("text")
    private String text;

    @Expose
    @SerializedName("title")
    private boolean title;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isTitle() {
        return title;
    }

    public void setTitle(boolean title) {
        this.title = title;
    }
}
