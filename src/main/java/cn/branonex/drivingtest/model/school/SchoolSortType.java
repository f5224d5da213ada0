/*
 * Lists the sort choices for coach lists and school lists, each pairing a numeric order with a
 * display label.
 */
package cn.branonex.drivingtest.model.school;

public enum SchoolSortType {
	/**
	 * 推荐教练
	 */
	COACH_SMART(1, "智能排序"), COACH_NEAREST(2, "练车最近"),
	COACH_OLDEST(3, "教龄最大"), COACH_BEST_COMMENT(4, "评价最好"),
	/**
	 * 推荐驾校
	 */
	SCHOOL_NEAREST(1, "练车最近"), SCHOOL_MOST_COACHES(2, "教练最多"),
	SCHOOL_FAVOR(3, "优惠最大"), SCHOOL_BEST_COMMENT(4, "评价最好");

	/**
	 * Orders 1 to 4 repeat in both the coach group and the school group, so the order alone does
	 * not identify a constant.
	 */
	int order;
	String name;

	private SchoolSortType(int order, String name) {
		this.order = order;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Setters change the single shared enum constant, so the new value is seen by every user in
	 * the process.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}
}
