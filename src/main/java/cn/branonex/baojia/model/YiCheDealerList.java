package cn.branonex.baojia.model;

public class YiCheDealerList implements java.io.Serializable {
}
