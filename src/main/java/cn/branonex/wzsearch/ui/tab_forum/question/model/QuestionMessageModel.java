/*
 * One entry of the question message list: the thread it concerns (tid), its intro and source text,
 * the question author's uid and content, a time string, a type, the adopted post id and a resolved
 * flag.
 */
package cn.branonex.wzsearch.ui.tab_forum.question.model;

/**
 * 问答消息：谁回答或采纳了我的问题
 */
public class QuestionMessageModel {

    private String tid;
    private String intro;
    private String source_char;
    private String topic_uid;
    private String topic_content;
    private String ctime;
    private String type;
    private String adopt_pid;
    /**
     * resolved is the only numeric field; every other field, ctime included, is a string.
     */
    private int resolved;

    public String getTid() {
        return tid;
    }

    public String getIntro() {
        return intro;
    }

    public String getSource_char() {
        return source_char;
    }

    public String getTopic_uid() {
        return topic_uid;
    }

    public String getTopic_content() {
        return topic_content;
    }

    public String getCtime() {
        return ctime;
    }

    public String getType() {
        return type;
    }

    public String getAdopt_pid() {
        return adopt_pid;
    }

    public int getResolved() {
        return resolved;
    }
}
