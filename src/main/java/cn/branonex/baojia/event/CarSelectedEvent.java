/*
 * Bundles the selected car's id and name with its series name and logo, so the receiver can add it
 * without a further lookup.
 */
package cn.branonex.baojia.event;

/**
 * 选车页选定一个车型时发出，对比页把这个车型加入对比。
 */
public class CarSelectedEvent {
    public String carId;
    public String carName;
    public String seriesName;
    public String seriesLogo;

    public CarSelectedEvent(String carId, String carName, String seriesName, String seriesLogo) {
        this.carId = carId;
        this.carName = carName;
        this.seriesName = seriesName;
        this.seriesLogo = seriesLogo;
    }
}
