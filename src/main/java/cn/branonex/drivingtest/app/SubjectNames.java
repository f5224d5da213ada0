package cn.branonex.drivingtest.app;

import cn.branonex.drivingtest.utils.CarTypeData;

/**
 * The name of a learning stage (0 not signed up, 1 to 4 the subjects, 5 licence obtained).
 */
public class SubjectNames {

    public static String getName(int subject) {
        String name = CarTypeData.subjectNames.get(subject);
        return name == null ? "" : name;
    }
}
