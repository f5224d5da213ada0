package cn.branonex.baojia.bus;

/**
 * 报价模块页面之间经 EventBus 传的事件：type 为事件号（14100 询价按钮位置、14200 切换车系页的 tab、
 * 14300 询价车款 id），其余字段随事件号使用。
 */
public class BaojiaEvent {
    public int type;
    public String carId;
    public String data;
    public int[] location;
    public int width;
    public int height;
}
