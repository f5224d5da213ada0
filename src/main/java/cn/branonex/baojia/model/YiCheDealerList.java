/*
 * A Dealer with coordinates added. The inherited clone also copies lat and lng.
 */
package cn.branonex.baojia.model;

/**
 * 询底价接口返回的一个经销商：车商报价和它的位置。
 */
public class YiCheDealerList extends Dealer {
    public double lat;
    public double lng;
}
