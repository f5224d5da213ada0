/*
 * A tree node used both for a group and for each parameter inside it, because params holds further
 * ConfigGroup instances. The promotion fields and params have setters, so code can change rows
 * after parsing. clone is shallow, so a copy refers to the same params list until setParams
 * replaces it. Adding to or removing from getParams() on either copy before that changes both.
 */
package cn.branonex.baojia.model.config;

import java.io.Serializable;
import java.util.List;

/**
 * 参数配置的一组（如“基本参数”），params 为组内各参数项，参数项也用本类表示。
 * code 为参数的代号（如 "NowMsrp"），activity_text / activity_url 标出带活动的行。
 */
public class ConfigGroup implements Serializable, Cloneable {
    private String id;
    private String code;
    private String name;
    private boolean show_hint;
    private String activity_text;
    private String activity_url;
    private List<ConfigGroup> params;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean getShow_hint() {
        return show_hint;
    }

    public void setActivity_text(String activity_text) {
        this.activity_text = activity_text;
    }

    public String getActivity_url() {
        return activity_url;
    }

    public void setActivity_url(String activity_url) {
        this.activity_url = activity_url;
    }

    public List<ConfigGroup> getParams() {
        return params;
    }

    public void setParams(List<ConfigGroup> params) {
        this.params = params;
    }

    /**
     * 浅拷贝：副本 setParams 不影响原分组的参数列表。
     */
    @Override
    public ConfigGroup clone() {
        try {
            // Copies every field by reference. The Strings are immutable, and params is the only
            // mutable object the two copies share.
            return (ConfigGroup) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
