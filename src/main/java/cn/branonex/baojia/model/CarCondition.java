/*
 * Holds one filter condition, as listed in the home response's conditionTag: a display name, a
 * value and an integer type, with plain accessors and no checks.
 */
package cn.branonex.baojia.model;

public class CarCondition {

    private String Name;
    private String Value;

    private int Type;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }
}
