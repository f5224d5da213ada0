/*
 * Lists five exam stages, each with a value, a database value, a forum id, a server value and a
 * name, and maps the integers 1 to 5 back to stages.
 */
package cn.branonex.drivingtest.model;

public enum SubjectLevel {

	/**
	 * Subject_3 and Subject_4 share database value 3 and server value 3, so those columns do not
	 * map back to a single stage, and Subject_5 has server value 0.
	 */
	Subject_1(1, 1, 1137, 1, "科目一"), Subject_2(2, 2, 1138, 2, "科目二"), Subject_3(
			3, 3, 1139, 3, "科目三"), Subject_4(4, 3, 1140, 3, "科目四"), Subject_5(5,
			5, 5075, 0, "领照，新手上路");

	int value;
	int databaseValue;
	int forumId;
	int serverValue;
	String name;

	private SubjectLevel(int value, int databaseValue, int forumId,
			int serverValue, String name) {
		this.value = value;
		this.databaseValue = databaseValue;
		this.forumId = forumId;
		this.serverValue = serverValue;
		this.name = name;
	}

	public int value() {
		return value;
	}

	public int databaseValue() {
		return databaseValue;
	}

	public int forumId() {
		return forumId;
	}

	public int serverValue() {
		return serverValue;
	}

	/**
	 * Throws IllegalStateException for any value outside 1 to 5, whereas fromValueHaveNull returns
	 * null instead.
	 */
	public static SubjectLevel fromValue(int value) {
		switch (value) {
		case 1:
			return Subject_1;
		case 2:
			return Subject_2;
		case 3:
			return Subject_3;
		case 4:
			return Subject_4;
		case 5:
			return Subject_5;
		default:
			throw new IllegalStateException("invalid subject value.....");
		}
	}

	/** 当value是不合法的值时，返回空 ,当value是5时，反回领照*/
	public static SubjectLevel fromValueHaveNull(int value) {
		switch (value) {
		case 1:
			return Subject_1;
		case 2:
			return Subject_2;
		case 3:
			return Subject_3;
		case 4:
			return Subject_4;
		case 5:
			return Subject_5;
		default:
			return null;
		}
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns the Chinese numeral for stages 1 to 4 and an empty string for Subject_5.
	 */
	public String getCharValue() {
		switch (this.value) {
		case 1:
			return "一";
		case 2:
			return "二";
		case 3:
			return "三";
		case 4:
			return "四";
		default:
			return "";
		}
	}
}
