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

    @Expose
    @SerializedName("extAdverts")
    private List<AdvertModel> extAdverts;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getImgURL() {
        return imgURL;
    }

    public void setImgURL(String imgURL) {
        this.imgURL = imgURL;
    }

    public String getOpenURL() {
        return openURL;
    }

    public void setOpenURL(String openURL) {
        this.openURL = openURL;
    }

    public String getShowURL() {
        return showURL;
    }

    public void setShowURL(String showURL) {
        this.showURL = showURL;
    }

    public List<String> getRealShowURLs() {
        return realShowURLs;
    }

    public void setRealShowURLs(List<String> realShowURLs) {
        this.realShowURLs = realShowURLs;
    }

    public List<AdvertModel> getExtAdverts() {
        return extAdverts;
    }

    public void setExtAdverts(List<AdvertModel> extAdverts) {
        this.extAdverts = extAdverts;
    }
}
