package com.dratetia.support.download.dataSource;

import com.dratetia.support.download.MessageControl;
import com.dratetia.support.download.entity.DownloadInfo;

import java.util.List;

/**
 * Where DownloadManager gets the tasks of an earlier run. When ready, it sends
 * DATA_SOURCE_INITIALIZED through the MessageControl given to init.
 */
public interface DataSource {

    void init(MessageControl messageControl);

    boolean isInited();

    List<DownloadInfo> getWaitingList();

    List<DownloadInfo> getPauseList();

    List<DownloadInfo> getHistoricalList();
}
