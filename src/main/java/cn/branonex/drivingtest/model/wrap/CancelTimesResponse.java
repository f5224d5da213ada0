/*
 * Gson model whose "data" object holds the cancel_times and left_times counters, read into the
 * static nested CancelTimesInfo.
 */
package cn.branonex.drivingtest.model.wrap;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.SerializedName;

public class CancelTimesResponse extends BaseResponse {

  @SerializedName("data")
  private CancelTimesInfo data;

  public CancelTimesInfo getData() {
    return data;
  }

  public void setData(CancelTimesInfo data) {
    this.data = data;
  }

  public static class CancelTimesInfo {

    /**
     * Both counters are primitive ints, so an absent key reads as 0 and cannot be told apart from
     * a real 0.
     */
    @SerializedName("cancel_times")
    private int cancelTimes;
    @SerializedName("left_times")
    private int leftTimes;

    public int getCancelTimes() {
      return cancelTimes;
    }

    public void setCancelTimes(int cancelTimes) {
      this.cancelTimes = cancelTimes;
    }

    public int getLeftTimes() {
      return leftTimes;
    }

    public void setLeftTimes(int leftTimes) {
      this.leftTimes = leftTimes;
    }
  }

}
