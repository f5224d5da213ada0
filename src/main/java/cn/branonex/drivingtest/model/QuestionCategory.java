/*
 * Question filter categories; ALL is declared first, so its ordinal is 0.
 */
package cn.branonex.drivingtest.model;

public enum QuestionCategory {
    ALL,INSTRUMENT,FUNCTIONKEY,GESTURE,ACCIDENTS
    // 全部,仪表字，组合开关，手势，事故题
}
