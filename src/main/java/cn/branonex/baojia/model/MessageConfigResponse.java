/*
 * data pairs a config holding the messageValid string with a list of LoanProduct. Here version and
 * timestamp are strings, not ints.
 */
package cn.branonex.baojia.model;

import java.util.List;

/**
 * 消息表单配置数据.
 */
public class MessageConfigResponse extends BaseResponse {


    public static class MessageConfig {

        /*是否有效*/
        public String messageValid;
    }


    public static class MessageConfigData {

        public MessageConfig config;

        public List<LoanProduct> list;
    }

    public MessageConfigData data;


    public String version;

    public String timestamp;
}
