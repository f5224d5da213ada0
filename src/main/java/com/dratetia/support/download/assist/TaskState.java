/*
 * Enumerates the lifecycle states a download task can be in.
 */
package com.dratetia.support.download.assist;

public enum TaskState {

    WAITING,

    BEFORE,

    RUNNING,

    AFTER,

    COMPLETED,

    PAUSED,

    CANCELED,

    FAILED,

    SILENT,

    UNKNOWN,

}
