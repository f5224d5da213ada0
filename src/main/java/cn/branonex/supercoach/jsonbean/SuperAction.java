package cn.branonex.supercoach.jsonbean;

import java.io.Serializable;

/**
 * What tapping an item of the coach pages does: its kind and the address it opens.
 */
public class SuperAction implements Serializable {
    public int type;
    public String url;
}
