/*
 * Gson model for a response whose "data" key carries a JSON array of ApplyItem objects, read into
 * an ArrayList beside the BaseResponse fields; an absent key leaves it null.
 */
package cn.branonex.drivingtest.model.wrap;

import cn.branonex.drivingtest.model.apply.ApplyItem;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ApplyItemListResponse extends BaseResponse {

  @Expose
  @SerializedName("data")
  ArrayList<ApplyItem> data;

  public ArrayList<ApplyItem> getData() {
    return data;
  }

  public void setData(ArrayList<ApplyItem> data) {
    this.data = data;
  }
}
