package cn.branonex.drivingtest.model.wrap;

/**
 * The discovery page's menus: the same answer as ForumMemberListResponse.
 */
public class DiscoveryMenuResponse extends ForumMemberListResponse {
}
