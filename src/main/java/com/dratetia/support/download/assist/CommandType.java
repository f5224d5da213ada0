package com.dratetia.support.download.assist;

/**
 * The commands that DownloadManager keeps until its data source is ready.
 */
public enum CommandType {

    START,

    PAUSE,

    CANCEL,

    CHECK,

}
