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
    private int resolved;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getSource_char() {
        return source_char;
    }

    public void setSource_char(String source_char) {
        this.source_char = source_char;
    }

    public String getTopic_uid() {
        return topic_uid;
    }

    public void setTopic_uid(String topic_uid) {
        this.topic_uid = topic_uid;
    }

    public String getTopic_content() {
        return topic_content;
    }

    public void setTopic_content(String topic_content) {
        this.topic_content = topic_content;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAdopt_pid() {
        return adopt_pid;
    }

    public void setAdopt_pid(String adopt_pid) {
        this.adopt_pid = adopt_pid;
    }

    public int getResolved() {
        return resolved;
    }

    public void setResolved(int resolved) {
        this.resolved = resolved;
    }
}
