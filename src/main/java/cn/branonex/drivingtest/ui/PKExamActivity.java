/*
 * Runs an exam in PK mode. Each score update copies the player's used time and score into a PkData
 * model. At the end it opens the PK result screen with that model instead of the normal result.
 * The model is read from the launching intent on first creation and from saved state after
 * recreation, both under dataModelKey.
 */
package cn.branonex.drivingtest.ui;

import android.os.Bundle;

import cn.branonex.drivingtest.model.PkData;
import cn.branonex.drivingtest.ui.question.ExamActivity;

public class PKExamActivity extends ExamActivity {

    public static final String dataModelKey = "PKDataModel";

    private PkData dataModel;

    @Override
    public void onScoreUpdated(int myUsedTime, int totalTime, int myScore) {
        if (dataModel != null) {
            dataModel.myUsedTime = myUsedTime;
            dataModel.myScore = myScore;
        }
        super.onScoreUpdated(myUsedTime, totalTime, myScore);
    }

    @Override
    public void openResult(int resultType) {
        // resultType is not used. The subject value falls back to 1 when subject is null.
        PKResultActivity.start(this, subject != null ? subject.value() : 1, dataModel);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState != null && dataModel != null) {
            outState.putSerializable(dataModelKey, dataModel);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            dataModel = (PkData) savedInstanceState.getSerializable(dataModelKey);
        } else {
            dataModel = (PkData) getIntent().getSerializableExtra(dataModelKey);
        }
    }
}
