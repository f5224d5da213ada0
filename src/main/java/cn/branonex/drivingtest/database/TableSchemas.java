/*
 * Holds the SQL CREATE statements for the app's tables as protected constants, so subclasses can
 * execute them when building the schema. The tables hold practice answers and sessions, exam
 * records with per-question details, wrong-answer, favorite and per-question answer counts, plus
 * videos, questions, chapters, location and local messages. No table declares a foreign-key
 * constraint; rows are linked only through shared columns such as course, question_id and
 * exam_record_id.
 */
package cn.branonex.drivingtest.database;

public abstract class TableSchemas {


    /**
     * This table, like most here, uses INTEGER PRIMARY KEY AUTOINCREMENT for id, so an insert that
     * omits id gets a rowid larger than any used before in that table, even after deletions.
     */
    protected static final String CREATE_PRACTICE_RECORD_TABLE =
    		"CREATE TABLE dt_practice_record " +
                    "(id INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT NULL," +
                    "course INTEGER," +
                    "mode INTEGER," +
                    "question_id INTEGER," +
                    "user_answer VARCHAR," +
                    "right INTEGER," +
                    "created TIMESTAMP," +
                    "updated TIMESTAMP); ";

    /**
     * Holds one row per exam with its total, right and wrong question counts and score;
     * dt_exam_record_detail rows point back to it through exam_record_id.
     */
    protected static final String CREATE_EXAM_RECORD_TABLE =
    		"CREATE TABLE dt_exam_record " +
                    "(id INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT NULL," +
                    "course INTEGER," +
                    "total_questions INTEGER," +
                    "right_questions INTEGER," +
                    "wrong_questions INTEGER," +
                    "used_time INTEGER, " +
                    "status INTEGER, " +
                    "created TIMESTAMP," +
                    "updated TIMESTAMP," +
                    "exam_score INTEGER," +
                    "sync_status INTEGER," +
                    "exam_mode INTEGER); ";

    /**
     * exam_record_id matches dt_exam_record.id by convention only, and no constraint enforces the
     * link or deletes detail rows along with their exam.
     */
    protected final static String CREATE_EXAM_RECORD_DETAIL_TABLE =
    		"CREATE TABLE dt_exam_record_detail " +
                    "(id INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT NULL," +
                    "exam_record_id INTEGER," +
                    "question_id INTEGER," +
                    "right INTEGER," +
                    "display_options VARCHAR," +
                    "user_answer VARCHAR); ";

    /**
     * No unique constraint covers course and question_id, so the same question can be recorded
     * more than once unless the inserting code prevents it.
     */
    protected final static String CREATE_WRONG_RECORD_TABLE =
    		"CREATE TABLE dt_wrong_record " +
                    "(id INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT NULL," +
                    "course INTEGER," +
                    "question_id INTEGER," +
                    "created TIMESTAMP); ";
    
    protected final static String CREATE_ANSWER_RECORD_TABLE =
    		"CREATE TABLE dt_answer_record " +
                    "(id INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT NULL," +
                    "course INTEGER," +
                    "question_id INTEGER," +
                    "right_times INTEGER," +
                    "wrong_times INTEGER," +
                    "delta_right_times INTEGER," +
                    "delta_wrong_times INTEGER," +
                    "created TIMESTAMP," +
                    "updated TIMESTAMP); ";


    protected final static String CREATE_PRACTICE_SESSION_TABLE =
    		"CREATE TABLE dt_practice_session " +
                    "(id INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT NULL," +
                    "course INTEGER," +
                    "mode INTEGER," +
                    "cert_type INTEGER," +
                    "right_times INTEGER," +
                    "wrong_times INTEGER," +
                    "used_time INTEGER," +
                    "status INTEGER," +
                    "created TIMESTAMP," +
                    "updated TIMESTAMP); ";

    /**
     * dt_video's id is a TEXT value supplied with each row instead of a generated number, because
     * the column has no AUTOINCREMENT.
     */
    protected final static String CREATE_VIDEO_TABLE = 
    		"CREATE TABLE dt_video " +
    				"(id TEXT PRIMARY KEY," +
    				"title TEXT," +
    				"video_pic TEXT," +
    				"video_url TEXT," +
    				"filesize TEXT," +
    				"city_id TEXT," +
    				"school_id TEXT," +
    				"school_name TEXT," +
    				"describe_url TEXT," +
    				"video_info TEXT," +
    				"is_official INTEGER," +
    				"online_play INTEGER," +
    				"course INTEGER, " + 
    				"car_type INTEGER," +
    				"tid TEXT," +
    				"admires_num INTEGER," +
    				"play_num INTEGER," + 
    				"liveUrl TEXT," +
                    "posts INTEGER,"+
                    "status INTEGER); ";

    // 收藏表
    protected final static String CREATE_FAVORITE_TABLE = "CREATE TABLE dt_favorite" +
            "(id INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT NULL, " +
            "question_id INTEGER, " +
            "course INTEGER, " +
            "is_favorite INTEGER, " +
            "created TIMESTAMP);";

    // 考试放弃练习表
    protected final static String CREATE_EXAM_GIVEUP_RECORD_TABLE = "CREATE TABLE dt_exam_giveup_record" +
            "(id INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT NULL," +
            "course INTEGER," +
            "question_id INTEGER," +
            "right INTEGER," +
            "user_answer VARCHAR);";

    /**
     * lat and lng are REAL, the only floating-point columns in these schemas.
     */
    protected final static String CREATE_GEO_SESSION_TABLE = "CREATE TABLE geo_session" +
            "(id INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT NULL, " +
            "province TEXT, " +
            "city TEXT, " +
            "district TEXT, " +
            "citycode TEXT, " +
            "lat real, " +
            "lng real, " +
            "created TIMESTAMP);";

    // Local Msg History
    protected final static String CREATE_LOCAL_MSG_TABLE = "CREATE TABLE local_msg" +
            "(id INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT NULL, " +
            "title TEXT, " +
            "content TEXT, " +
            "url TEXT, " +
            "stime TIMESTAMP);";
    
    /**
     * dt_question has its own generated id and a separate question_id column; the other tables'
     * question_id columns share that column name.
     */
    protected final static String CREATE_QUESTION_TABLE =
    		"CREATE TABLE dt_question (" +
    				"id integer DEFAULT (0) PRIMARY KEY AUTOINCREMENT,"+
    				"course integer,"+
    				"question_id integer,"+
    				"chapter integer," +
    				"category integer," +
    				"type integer,"+
    				"cert_type integer," +
    				"question text,"+
    				"media_type integer,"+
    				"media text,"+
    				"option_a text,"+
    				"option_b text,"+
    				"option_c text,"+
    				"option_d text," +
    				"answer text,"+
    				"difficulty integer,"+
    				"comments text, " +
                    "city_id integer);";
    
    /**
     * Unlike the other strings, this one starts by dropping dt_relation if it exists before
     * creating it. The table has no primary key, so duplicate course and question rows are
     * allowed.
     */
    protected final static String CREATE_RELATION_TABLE = "DROP TABLE IF EXISTS dt_relation; " +
    											"CREATE TABLE dt_relation" +
    											"(course integer, dache_id integer, question_id integer);";

    /**
     * dt_chapter's id is INTEGER PRIMARY KEY without AUTOINCREMENT, so an omitted id takes one
     * more than the current largest, and the ids of deleted top rows can be reused.
     */
    protected final static String CREATE_CHAPTER_TABLE = "CREATE TABLE dt_chapter " +
                    "(id INTEGER PRIMARY KEY, " +
                    "course INTEGER, " +
                    "chapter INTEGER, " +
                    "cert_type INTEGER, " +
                    "title VARCHAR(255), " +
                    "city_id VARCHAR(20));";

    /**
     * A shorter exam record than dt_exam_record, with no question counts, status or exam_mode
     * columns.
     */
    protected final static String CREATE_VIP_EXAM_RECORD_TABLE =
    		"CREATE TABLE dt_vip_exam_record "+
    				"(id INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT NULL," +
    				"course INTEGER," +
    				"used_time INTEGER," +
    				"created TIMESTAMP," +
    				"updated TIMESTAMP," +
    				"exam_score INTEGER," +
    				"sync_status INTEGER);";
    
    protected final static String CREATE_VIPSAME_TABLE = 
    		"CREATE TABLE dt_vipsame "+
    				"(id INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT NULL," +
    				"question_id INTEGER," +
    				"course INTEGER," +
    				"same_question TEXT," +
    				"vip_comments TEXT);";

    /**
     * One row per question and knowledge pair within a course, so a question can have many
     * knowledge entries.
     */
    protected final static String CREATE_QUESTION_KNOWLEDGE_TABLE =
    		"CREATE TABLE dt_question_knowledge "+
    				"(id INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT NULL," +
    				"question_id INTEGER," +
    				"knowledge_id INTEGER," +
    				"course INTEGER);";
}
