/*
 * Enumerates theme attributes, each paired with a name string and an index that runs from 0 to 10
 * in declaration order.
 */
package cn.branonex.drivingtest.ui;

public enum ThemeAttr {

    ThemeResId("tThemeResId", 0),//主题Id
    
	tAbsNumberIcon("tAbsNumberIcon", 1),//题号图标
	tAbsFavoriteIcon("tAbsFavoriteIcon", 2),
	tAbsTestFriendIcon("tAbsTestFriendIcon", 3),//模拟考试伙伴图标
	tAbsMoreIcon("tAbsMoreIcon", 4),
	tCommentReplyIcon("tCommentReplyIcon", 5),
	tModeAnswerIcon("tModeAnswerIcon", 6),//做题界面的答题按钮
	tModeReadIcon("tModeReadIcon", 7),//做题界面的背题按钮
	tTextSelector("tTextSelector", 8),//Text Color Selector选择器
    tToolbarTheme("tToolbarTheme",9),//Toolbar主题
    tColorMoreBg("tColorMoreBg",10)//顶部更多item菜单的背景
    ;
	private String attrName;
	private int index;
	
	/**
	 * Stores both values in private fields that only this constructor sets.
	 */
	private ThemeAttr(String name, int i) {
		this.attrName = name;
		this.index = i;
	}
	
}
