/*
 * Carries the inputs for a list footer: minNum and dataSize are fixed by the constructor and only
 * readable, while height and text stay public for whoever renders the footer to set.
 */
package cn.branonex.wzsearch.ui.tab_forum.question.model;

/**
 * 列表底部的占位行：数据不满 minNum 条时按比例撑高，可带一行提示文字
 */
public class FootHolderModel {

    public int height;
    public String text;
    private int minNum;
    private int dataSize;

    public FootHolderModel(int minNum, int dataSize, String text) {
        this.minNum = minNum;
        this.dataSize = dataSize;
        this.text = text;
    }

    public int getMinNum() {
        return minNum;
    }

    public int getDataSize() {
        return dataSize;
    }
}
