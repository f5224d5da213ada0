/*
 * Simulates a robot opponent in a quiz. start stores the model and resets the counters;
 * startAnswering then schedules answer ticks on the main thread. Each tick scores one answer at
 * random against the model's correct rate and sends a progress message through the bus, until the
 * question count is reached. As a process-wide singleton, its counters and finished flag are
 * shared by all callers. Without a model it uses a rate of 0.8, 20 questions and a speed of 8.
 */
package cn.branonex.drivingtest.utils.robot;

import android.os.Handler;
import android.os.Looper;

import cn.branonex.drivingtest.pksocket.BusManager;
import cn.branonex.drivingtest.model.RobotModel;
import cn.branonex.drivingtest.model.pkgame.MemberItemVO;
import cn.branonex.drivingtest.model.pkgame.PKMemberResponse;

import java.util.Random;

public class RobotSimulator {

    private static volatile RobotSimulator instance;

    private RobotSimulator() {

    }

    /**
     * Double-checked locking; the volatile field makes sure other threads see a fully built
     * instance.
     */
    public static RobotSimulator getInstance() {
        if (instance == null) {
            synchronized (RobotSimulator.class) {
                if (instance == null) {
                    instance = new RobotSimulator();
                }
            }
        }
        return instance;
    }

    private RobotModel model;

    private PKMemberResponse command = new PKMemberResponse();
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The answer chain stops when a tick sees this as true: that tick returns without posting the
     * next one.
     */
    private boolean finished;

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    private float getRate() {
        return model != null ? model.rate : 0.8f;
    }

    private int getQuestionCount() {
        return model != null && model.questions != null ? model.questions.size() : 20;
    }

    private int getSpeed() {
        return model != null ? model.speed : 8;
    }

    public void start(RobotModel model) {
        this.model = model;
        startTime = System.currentTimeMillis();
        answeredCount = 0;
        rightCount = 0;
    }

    private Runnable answerTask = new Runnable() {

        @Override
        public void run() {
            if (!finished) {
                // Yields 20, 40, 60, 80 or 100, each with 1/5 chance. With rate 0.8 the threshold
                // is 80, so four values count as right (an expected 80%). With rate 0.5 the
                // threshold is 50, so only 20 and 40 count (40%).
                float rightRate = (new Random().nextInt(5) + 1) * 20;

                if (rightRate >= 0 && rightRate <= getRate() * 100) {
                    rightCount++;
                }

                answeredCount++;

                // Keeps the submitted total from exceeding the number of questions.
                if (answeredCount >= getQuestionCount()) {
                    answeredCount = getQuestionCount();
                }

                {
                    // Every tick reuses the same command and member objects, refreshed with the
                    // current counts.
                    command.cmd = 30003;
                    command.data = buildSubmitItem();
                    BusManager.getInstance().sendData(command);
                }

                //答题速度不要有固定性
                int delay = (int) ((1 + getSpeed() * Math.random()) * 1000);

                if (answeredCount >= getQuestionCount()) {
                    //模拟运行结束
                    setFinished(true);
                } else {
                    handler.postDelayed(answerTask, delay);
                }
            }
        }
    };

    public void startAnswering() {
        setFinished(false);
        handler.postDelayed(answerTask, getSpeed() * 1000);
    }

    private long startTime = 0;

    private MemberItemVO memberItem;

    /**
     * Copies the user fields and counts only when a model with a user exists; otherwise it returns
     * the cached item unchanged.
     */
    public MemberItemVO buildSubmitItem() {
        if (memberItem == null) {
            memberItem = new MemberItemVO();
        }
        if (model != null && model.user != null) {
            memberItem.id = model.user.id;
            memberItem.name = model.user.name;
            memberItem.avatar = model.user.avatar;
            memberItem.right = rightCount;
            memberItem.total = answeredCount;
            memberItem.last_submit_time = System.currentTimeMillis();
            // Elapsed time is measured in whole seconds from the startTime set by start.
            memberItem.used_time = (memberItem.last_submit_time - startTime) / 1000;
        }

        return memberItem;
    }


    private int answeredCount;   //已回答的题数
    private int rightCount;     //回答正确的题数
    /**
     * Draws a random value in [x, y] reshaped so that [z, w] is hit with probability p percent.
     * Example: x=0, y=100, z=40, w=50, p=20 gives Adjustment 12.5 and y 112.5. A draw in [0,40] is
     * kept; one in [40,62.5] is squeezed into [40,50]; one in [62.5,112.5] is shifted down by
     * 12.5. [40,50] is thus hit 22.5/112.5 = 20% of the time.
     */
    public double computeAdjustedValue(double x, double y, double z, double w, double p) {
        //中间过程
        double middleResult;
        //最终结果
        double finalResult;

        if (((w - z) / (y - x) * 100 == p)) {
            //比例已等于p时，则返回[x,y]之间的随机数
            finalResult = randomBetween(x, y);
        } else {
            //比例不等于p
            //根据p，得到调整的数值Adjustment，同时修正y的值
            double Adjustment = (p / 100 * (y - x) - (w - z)) / (1 - p / 100);

            y = y + Adjustment;

            middleResult = randomBetween(x, y);
            //改变 1-p 的方法
            if (x <= middleResult && middleResult <= z) {
                //直接返回用x,y求得的随机数即可
                finalResult = middleResult;
            } else if (z <= middleResult && middleResult <= w + Adjustment) {
                //通过调整因子进行计算最终值
                finalResult = (middleResult - z) * (w - z) / (w + Adjustment - z) + z;
            } else if (w + Adjustment <= middleResult && middleResult <= y) {
                //通过综合调整因子，回缩middleResult
                finalResult = middleResult - Adjustment;
            } else {
                //异常情况返回0
                finalResult = 0;
            }

        }
        return finalResult;
    }

    /**
     * Uniform value from a inclusive to b exclusive.
     */
    public double randomBetween(double a, double b) {
        return a + (b - a) * Math.random();
    }

    /**
     * These getters fall back to "0" or an empty string when no model or user is set.
     */
    public String getUserId() {
        return model != null && model.user != null ? model.user.id : "0";
    }

    public String getUserAvatar() {
        return model != null && model.user != null ? model.user.avatar : "";
    }

    public String getUserName() {
        return model != null && model.user != null ? model.user.name : "";
    }

}
