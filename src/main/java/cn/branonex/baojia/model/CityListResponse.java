/*
 * Carries the CityInfo2 city entries in its public data field.
 */
package cn.branonex.baojia.model;

import java.util.List;

public class CityListResponse extends BaseResponse {


    public List<CityInfo2> data;
}
