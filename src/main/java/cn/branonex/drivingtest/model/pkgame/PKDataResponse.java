/*
 * Response wrapper that adds a Gson-mapped "data" payload of type PKData to the fields inherited
 * from PKResponse.
 */
package cn.branonex.drivingtest.model.pkgame;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * PK流程
 */

public class PKDataResponse extends PKResponse {

	@Expose
	@SerializedName("data")
	public PKData data;

}
