/*
 * Gson-mapped recommendation block of three MessageItem fields whose Java names differ from their
 * JSON keys; for example, price_reduce_reminds fills reduceMode.
 */
package cn.branonex.drivingtest.model;

import cn.branonex.drivingtest.model.paging.MessageItem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecommendSection {

    @Expose
    @SerializedName("recommend_welfares")
    public MessageItem welfares;

    @Expose
    @SerializedName("my_chat")
    public MessageItem myChat;

    @Expose
    @SerializedName("price_reduce_reminds")
    public MessageItem reduceMode;
}
