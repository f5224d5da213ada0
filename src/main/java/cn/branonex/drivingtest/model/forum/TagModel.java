package cn.branonex.drivingtest.model.forum;

/**
 * ForumTopicModel.TagModel under the name that the tag lists and pickers import.
 */
public class TagModel extends ForumTopicModel.TagModel {
}
