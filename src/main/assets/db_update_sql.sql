#21
CREATE TABLE IF NOT EXISTS dt_practice_record (id INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT NULL,course INTEGER,mode INTEGER,question_id INTEGER,user_answer VARCHAR,right INTEGER,created TIMESTAMP,updated TIMESTAMP);
CREATE TABLE IF NOT EXISTS dt_exam_record (id INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT NULL,course INTEGER,total_questions INTEGER,right_questions INTEGER,wrong_questions INTEGER,used_time INTEGER, status INTEGER, created TIMESTAMP,updated TIMESTAMP,exam_score INTEGER,sync_status INTEGER,exam_mode INTEGER);
CREATE TABLE IF NOT EXISTS dt_exam_record_detail (id INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT NULL,exam_record_id INTEGER,question_id INTEGER,right INTEGER,display_options VARCHAR,user_answer VARCHAR);
CREATE TABLE IF NOT EXISTS dt_wrong_record (id INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT NULL,course INTEGER,question_id INTEGER,created TIMESTAMP);
CREATE TABLE IF NOT EXISTS dt_answer_record (id INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT NULL,course INTEGER,question_id INTEGER,right_times INTEGER,wrong_times INTEGER,delta_right_times INTEGER,delta_wrong_times INTEGER,created TIMESTAMP,updated TIMESTAMP);
CREATE TABLE IF NOT EXISTS dt_practice_session (id INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT NULL,course INTEGER,mode INTEGER,cert_type INTEGER,right_times INTEGER,wrong_times INTEGER,used_time INTEGER,status INTEGER,created TIMESTAMP,updated TIMESTAMP);
CREATE TABLE IF NOT EXISTS dt_video (id TEXT PRIMARY KEY,title TEXT,video_pic TEXT,video_url TEXT,filesize TEXT,city_id TEXT,school_id TEXT,school_name TEXT,describe_url TEXT,video_info TEXT,is_official INTEGER,online_play INTEGER,course INTEGER, car_type INTEGER,tid TEXT,admires_num INTEGER,play_num INTEGER,liveUrl TEXT,posts INTEGER,status INTEGER);
CREATE TABLE IF NOT EXISTS dt_favorite(id INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT NULL, question_id INTEGER, course INTEGER, is_favorite INTEGER, created TIMESTAMP);
CREATE TABLE IF NOT EXISTS dt_exam_giveup_record(id INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT NULL,course INTEGER,question_id INTEGER,right INTEGER,user_answer VARCHAR);
CREATE TABLE IF NOT EXISTS geo_session(id INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT NULL, province TEXT, city TEXT, district TEXT, citycode TEXT, lat real, lng real, created TIMESTAMP);
CREATE TABLE IF NOT EXISTS local_msg(id INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT NULL, title TEXT, content TEXT, url TEXT, stime TIMESTAMP);
CREATE TABLE IF NOT EXISTS dt_question (id integer DEFAULT (0) PRIMARY KEY AUTOINCREMENT,course integer,question_id integer,chapter integer,category integer,type integer,cert_type integer,question text,media_type integer,media text,option_a text,option_b text,option_c text,option_d text,answer text,difficulty integer,comments text, city_id integer);
CREATE TABLE IF NOT EXISTS dt_relation(course integer, dache_id integer, question_id integer);
CREATE TABLE IF NOT EXISTS dt_chapter (id INTEGER PRIMARY KEY, course INTEGER, chapter INTEGER, cert_type INTEGER, title VARCHAR(255), city_id VARCHAR(20));
CREATE TABLE IF NOT EXISTS dt_vip_exam_record (id INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT NULL,course INTEGER,used_time INTEGER,created TIMESTAMP,updated TIMESTAMP,exam_score INTEGER,sync_status INTEGER);
CREATE TABLE IF NOT EXISTS dt_vipsame (id INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT NULL,question_id INTEGER,course INTEGER,same_question TEXT,vip_comments TEXT);
CREATE TABLE IF NOT EXISTS dt_question_knowledge (id INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT NULL,question_id INTEGER,knowledge_id INTEGER,course INTEGER);
