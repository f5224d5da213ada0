/*
 * Records one click for tracking: car and series ids, a position, a refer tag with CarFilter
 * detail, a submit string and a timestamp. Only the timestamp setter changes its input.
 */
package cn.branonex.baojia.model;

public class ClickTrackRecord {

    private String submit;

    private String carId;
    private String serialId;

    private String pos;
    private CarFilter referInfo;
    private String refer;
    private long timestamp;

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public String getRefer() {
        return refer;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    public CarFilter getReferInfo() {
        return referInfo;
    }

    public void setReferInfo(CarFilter referInfo) {
        this.referInfo = referInfo;
    }

    public String getSerialId() {
        return serialId;
    }

    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }


    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Expects milliseconds and stores whole seconds, truncating: 1234567 becomes 1234.
     * getTimestamp then returns seconds, not the value that was passed in.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp / 1000;
    }

    public String getSubmit() {
        return submit;
    }

    public void setSubmit(String submit) {
        this.submit = submit;
    }
}
