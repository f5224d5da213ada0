package cn.branonex.drivingtest.model.forum;

/**
 * Marks the items that the comment banners (marquee pagers) show.
 */
public interface ForumMarker {
}
