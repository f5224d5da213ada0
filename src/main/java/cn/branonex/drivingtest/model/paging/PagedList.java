package cn.branonex.drivingtest.model.paging;

import java.util.List;

/**
 * JSON responses of standard paged list message queries.
 */
public class PagedList {
    /**
     * Total count of messages in the querying list.
     */
    public int total;

    /**
     * Data list of messages.
     */
    public List<MessageItem2> rows;
}
