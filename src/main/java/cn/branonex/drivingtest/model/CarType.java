package cn.branonex.drivingtest.model;

/**
 * A licence type on the licence-type page: its cert type, name (and second line), icon and whether
 * it is chosen.
 */
public class CarType {
    public int type;
    public String name;
    public String subName;
    public int resId;
    public boolean isChecked;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
