/*
 * A response whose data is the list of parameter groups that lay out a comparison table.
 */
package cn.branonex.baojia.model.config;

import cn.branonex.baojia.model.BaseResponse;

import java.util.List;

/**
 * 参数项的分组定义。
 */
public class CompareConfigResponse extends BaseResponse {
    private List<ConfigGroup> data;

    public List<ConfigGroup> getData() {
        return data;
    }
}
