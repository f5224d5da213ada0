package cn.branonex.drivingtest.model.apply;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A suggested search word: plain words are searched, URL ones open their target, RECOMMEND ones search the target.
 */
public class KeyWord {

    @Expose
    @SerializedName("word")
    private String word;

    @Expose
    @SerializedName("type")
    private int type;

    @Expose
    @SerializedName("target")
    private String target;

    public String getWord() {
        return word;
    }

    public int getType() {
        return type;
    }

    public String getTarget() {
        return target;
    }

    /** The kinds of word; type holds the ordinal. */
    public enum KeyWordType {
        WORD, URL, RECOMMEND
    }
}
