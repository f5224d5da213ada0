/*
 * Holds column-name strings for question rows and for a user's answers. SQL and ContentValues code
 * can refer to these names through SelectedPhotos.Columns instead of repeating literals.
 */
package cn.branonex.drivingtest.database;

public interface SelectedPhotos {
	
	/**
	 * A class nested in an interface is implicitly public and static, and these final String
	 * fields are compile-time constants, copied into the code that uses them.
	 */
	public static class Columns {
		// 常用字段
		public static final String ID = "id";
		public static final String COURSE = "course";//项目
		public static final String QUESTION_ID = "question_id";//题目ID

		public static final String CHAPTER = "chapter";//章节
		public static final String CATEGORY = "category";//题目对应的category
		public static final String TYPE = "type";//题目类型
		public static final String CERT_TYPE = "cert_type";//证件类型
		public static final String QUESTION = "question";//题目
		public static final String MEDIA_TYPE = "media_type";//媒体类型
		public static final String MEDIA = "media";//媒体
		public static final String OPTION_A = "option_a";
		public static final String OPTION_B = "option_b";
		public static final String OPTION_C = "option_c";
		public static final String OPTION_D = "option_d";
		public static final String ANSWER = "answer";//答案
		public static final String DIFFICULTY = "difficulty";
		public static final String COMMENTS = "comments";
		public static final String IS_FAVORITE = "is_favorite";
		public static final String USER_ANSWER = "user_answer";
		public static final String RIGHT = "right";//答题结果
	}

}
