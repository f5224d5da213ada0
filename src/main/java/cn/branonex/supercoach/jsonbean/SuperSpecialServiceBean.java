package cn.branonex.supercoach.jsonbean;

import java.io.Serializable;

/**
 * A choice of the learning-stage picker: its text and whether it is chosen.
 */
public class SuperSpecialServiceBean implements Serializable {
    private String strDesc;
    private boolean selected;

    public String getStrDesc() {
        return strDesc;
    }

    public void setStrDesc(String strDesc) {
        this.strDesc = strDesc;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
