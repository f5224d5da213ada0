package cn.branonex.drivingtest.model.dratetia;

import java.util.List;

/**
 * A paged list answer: the subclass tells where its items and its paging cursor are.
 */
public abstract class BaseListResponse extends BaseResponse {

    public abstract List<?> getListData();

    public String getPos() {
        return null;
    }
}
