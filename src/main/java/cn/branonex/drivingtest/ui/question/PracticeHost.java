/*
 * Callbacks a practice screen gives its question pages: delayed work, answer feedback, page moves,
 * answer recording, and access to the record store and current question.
 */
package cn.branonex.drivingtest.ui.question;

import cn.branonex.drivingtest.database.DbAccessor;
import cn.branonex.drivingtest.model.question.BisQuestion;

public  interface PracticeHost {

	void postDelayed2(Runnable runnable, long delayMillis);

    void showMessage(boolean correct, String message);

    void setCurrentPage(int position);

    void onAnswerRecorded(boolean isRight);

    void setPagePosition(int progress);

	DbAccessor getRecordDao();

    BisQuestion getCurrentQuestion();
	int getCurrentIndex();

}
