/*
 * Mutable holder of six String fields for a home banner. Each field has a plain setter and getter
 * with no validation, so any field reads null until it is set.
 */
package cn.branonex.drivingtest.model;

public class HomeBanner {

    private String id;
    private String home_id;
    private String link;
    /**
     * Kept as a String, so ordering banners by it as text puts "10" before "9"; parse it to a
     * number before sorting.
     */
    private String sort;
    private String citycode;
    private String pic;

    public void setId(String id) {
        this.id = id;
    }

    public void setHome_id(String home_id) {
        this.home_id = home_id;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getId() {
        return id;
    }

    public String getHome_id() {
        return home_id;
    }

    public String getLink() {
        return link;
    }

    public String getCitycode() {
        return citycode;
    }

    public String getPic() {
        return pic;
    }

    public String getSort() {
        return sort;
    }
}
