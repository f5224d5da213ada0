/*
 * The fields keep the response keys' capitalisation, so Gson maps them without renaming.
 */
package cn.branonex.baojia.model;

import java.io.Serializable;

/**
 * 降价详情：车型和降价幅度（万元）。
 */
public class CarDepreciateModel implements Serializable {
    public String CarID;
    public String CarName;
    public String Depreciate;
}
