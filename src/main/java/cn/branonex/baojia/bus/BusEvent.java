/*
 * Each setter writes one inherited field and returns this, so an event can be built in one
 * expression and posted as a BaojiaEvent.
 */
package cn.branonex.baojia.bus;

/**
 * 以链式 set 方法构造的 BaojiaEvent；订阅 BaojiaEvent 的页面也收到它。
 */
public class BusEvent extends BaojiaEvent {

    /**
     * The code is stored in the inherited type field, which holds the event number.
     */
    public BusEvent setCode(int code) {
        this.type = code;
        return this;
    }

    public BusEvent setCarId(String carId) {
        this.carId = carId;
        return this;
    }

    public BusEvent setData(String data) {
        this.data = data;
        return this;
    }

    /**
     * Stores the array itself rather than a copy, so later changes to it are seen by receivers.
     */
    public BusEvent setLocation(int[] location) {
        this.location = location;
        return this;
    }

    public BusEvent setWidth(int width) {
        this.width = width;
        return this;
    }

    public BusEvent setHeight(int height) {
        this.height = height;
        return this;
    }
}
