/*
 * Holds a brand tag from the home response's brandTag list: name, cover photo, master id, spelling
 * and tag url, with plain accessors.
 */
package cn.branonex.baojia.model;

public class CarTag {

    private String Name;

    private String CoverPhoto;
    /**
     * A primitive long, so an unset id reads as 0 rather than null.
     */
    private long MasterID;

    private String Spelling;
    private String tagurl;
    public long getMasterID() {
        return MasterID;
    }

    public void setMasterID(long masterID) {
        MasterID = masterID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCoverPhoto() {
        return CoverPhoto;
    }

    public void setCoverPhoto(String coverPhoto) {
        CoverPhoto = coverPhoto;
    }

    public String getSpelling() {
        return Spelling;
    }

    public void setSpelling(String spelling) {
        Spelling = spelling;
    }

    public String getTagurl() {
        return tagurl;
    }

    public void setTagurl(String tagurl) {
        this.tagurl = tagurl;
    }
}
