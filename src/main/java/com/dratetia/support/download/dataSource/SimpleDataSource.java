/*
 * One shared data source that stores nothing. init marks it ready and tells MessageControl at
 * once, and all three lists come back as null, so callers must handle null rather than an empty
 * list.
 */
package com.dratetia.support.download.dataSource;

import com.dratetia.support.download.MessageControl;
import com.dratetia.support.download.assist.MessageCode;
import com.dratetia.support.download.entity.DownloadInfo;

import java.util.List;

/**
 * A data source without storage: no task outlives the process, so it is ready at once with empty lists.
 */
public class SimpleDataSource implements DataSource {

    /**
     * Made eagerly, so every caller of getInstance shares this one instance and its ready flag.
     */
    private static final SimpleDataSource instance = new SimpleDataSource();

    /**
     * Volatile, so a thread calling isInited sees the flag that init set on another thread.
     */
    private volatile boolean inited;

    public static SimpleDataSource getInstance() {
        return instance;
    }

    @Override
    public void init(MessageControl messageControl) {
        // Set before the message goes out, so a handler of DATA_SOURCE_INITIALIZED that checks
        // isInited already sees true.
        inited = true;
        messageControl.sendMessage(MessageCode.DATA_SOURCE_INITIALIZED);
    }

    @Override
    public boolean isInited() {
        return inited;
    }

    @Override
    public List<DownloadInfo> getWaitingList() {
        return null;
    }

    @Override
    public List<DownloadInfo> getPauseList() {
        return null;
    }

    @Override
    public List<DownloadInfo> getHistoricalList() {
        return null;
    }
}
