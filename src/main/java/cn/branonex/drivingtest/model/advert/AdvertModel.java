/*
 * Holds one advert as Gson reads it from JSON. There are only getters, so the values come from
 * deserialization alone. An advert can carry more AdvertModel values in extAdverts, which forms a
 * tree of adverts; showURL is a single string, while realShowURLs is a list.
 */
package cn.branonex.drivingtest.model.advert;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * An advert of the app's ad zones: picture, text, the link it opens, its impression URLs and the alternatives it carries.
 */
public class AdvertModel {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("text")
    private String text;

    @Expose
    @SerializedName("type")
    private String type;

    /**
     * status is an int while type is kept as a String, so each must come from JSON in that form.
     */
    @Expose
    @SerializedName("status")
    private int status;

    @Expose
    @SerializedName("imgURL")
    private String imgURL;

    @Expose
    @SerializedName("openURL")
    private String openURL;

    @Expose
    @SerializedName("showURL")
    private String showURL;

    @Expose
    @SerializedName("realShowURLs")
    private List<String> realShowURLs;

    /**
     * The getters hand out these lists as they are held, so a caller's changes reach this advert.
     */
    @Expose
    @SerializedName("extAdverts")
    private List<AdvertModel> extAdverts;

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getImgURL() {
        return imgURL;
    }

    public String getOpenURL() {
        return openURL;
    }

    public String getShowURL() {
        return showURL;
    }

    public List<String> getRealShowURLs() {
        return realShowURLs;
    }

    public List<AdvertModel> getExtAdverts() {
        return extAdverts;
    }
}
