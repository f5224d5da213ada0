/*
 * Holds one update-check result in public, mutable fields that are read directly; UpdateDialog
 * reads the prompt texts and forceUpgrade from it.
 */
package com.dratetia.support.clupdate;

import java.io.Serializable;

/**
 * 更新信息 (the release that the update check returns)
 */
public class UpdateResponse implements Serializable {
    public boolean newRelease;
    public boolean forceUpgrade;
    public String versionNumber;
    public String releaseLink;
    public String promptTitle;
    public String promptContent;
    public String promptCancelButtonText;
    public String promptConfirmButtonText;
    public String promptInterval;
}
