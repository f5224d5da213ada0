/*
 * Plain holder filled by its constructor; both fields are public and can still be changed after
 * posting.
 */
package cn.branonex.baojia.bus;

/**
 * 选车页关闭时发出：changed 为 true 表示选了与原来不同的车，口碑页据此重新加载。
 */
public class CarSelectedEvent {
    public boolean changed;
    public String carId;

    public CarSelectedEvent(boolean changed, String carId) {
        this.changed = changed;
        this.carId = carId;
    }
}
