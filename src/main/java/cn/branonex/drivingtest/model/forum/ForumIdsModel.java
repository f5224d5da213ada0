package cn.branonex.drivingtest.model.forum;

/**
 * ForumIdsResponse under the name the forum picker uses.
 */
public class ForumIdsModel extends ForumIdsResponse {
}
