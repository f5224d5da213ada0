/*
 * Plain holder for a question's id, course, cert type, city id, chapter and title. It has only
 * private fields and an empty constructor.
 */
package cn.branonex.drivingtest.model.question;

/**
 * 题目基础信息
 */
public class QuestionMeta {
    /**
     * id
     */
    private int id;
    /**
     * 科目
     */
    private int course;

    /**
     * 驾车班型
     */
    private int certType;
    /**
     * 城市id
     */
    private int city_id;

    /**
     * 章节
     */
    private int chapter;

    /**
     * 题目
     */
    private String title;

    public QuestionMeta(){

    }
}
