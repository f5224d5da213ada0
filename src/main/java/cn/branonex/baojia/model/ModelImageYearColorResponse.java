/*
 * A response whose data maps each model year to the list of body colours offered for that year.
 */
package cn.branonex.baojia.model;

import java.util.List;
import java.util.Map;

/**
 * 车系的车身颜色，按年款分组（键为年款）。
 */
public class ModelImageYearColorResponse extends BaseResponse {
    private Map<String, List<CarColor>> data;

    public Map<String, List<CarColor>> getData() {
        return data;
    }
}
