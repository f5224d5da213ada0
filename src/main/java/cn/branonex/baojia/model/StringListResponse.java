/*
 * Carries a plain list of strings in its public data field.
 */
package cn.branonex.baojia.model;

import java.util.List;

public class StringListResponse extends BaseResponse {


    public List<String> data;
}
