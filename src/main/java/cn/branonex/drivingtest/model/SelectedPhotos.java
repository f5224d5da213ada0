package cn.branonex.drivingtest.model;

import java.util.List;

/**
 * Pictures chosen for a topic option (the paths or URLs of the photos).
 */
public class SelectedPhotos {
    private List<String> photos;
}
