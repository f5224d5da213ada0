package cn.branonex.drivingtest.utils.savelive.job;

/**
 * Starts again the app's background services that have stopped (ServiceRestarter's check).
 */
public class SaveLifeJobManager {

    private static final SaveLifeJobManager INSTANCE = new SaveLifeJobManager();

    public static SaveLifeJobManager getInstance() {
        return INSTANCE;
    }

    public void reStartService() {
        ServiceRestarter.getInstance().restartAll();
    }
}
