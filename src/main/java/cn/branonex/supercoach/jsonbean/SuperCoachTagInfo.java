package cn.branonex.supercoach.jsonbean;

import java.io.Serializable;
import java.util.List;

/**
 * The special services a coach can offer, as texts.
 */
public class SuperCoachTagInfo implements Serializable {
    private List<String> infolist;

    public List<String> getInfolist() {
        return infolist;
    }
}
