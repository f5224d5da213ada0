/*
 * Holds one lazily created, process-wide pair of string-to-string maps, one for subject 1 and one
 * for subject 3. putMap fills them and getValue reads them, and both lock on the instance. Any
 * other subject value is ignored on write and yields null on read.
 */
package cn.branonex.drivingtest.ui.question.utils;

import java.util.Map;

public class QuestionCache {
    private static QuestionCache instance;
    private static final Object lock = new Object();
    private Map<String, String> primaryMap;
    private Map<String, String> secondaryMap;

    private QuestionCache() {

    }

    /**
     * Creates the instance at most once: the outer null check skips the lock after creation, and
     * the inner check under the lock stops two racing threads from both constructing it.
     */
    public static QuestionCache getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new QuestionCache();
                }
            }
        }
        return instance;
    }

    /**
     * The first map stored for a subject is kept as the caller's own object, not a copy. Later
     * calls copy their entries into that same object, so a duplicate key takes the newer value and
     * the first caller's map changes too.
     */
    public synchronized void putMap(int subject, Map<String, String> map) {
        if (subject == 1) {
            if (primaryMap == null) {
                primaryMap = map;
            } else {
                primaryMap.putAll(map);
            }
        } else if (subject == 3) {
            if (secondaryMap == null) {
                secondaryMap = map;
            } else {
                secondaryMap.putAll(map);
            }
        }
    }

    /**
     * Returns null in three cases: the subject is neither 1 nor 3, nothing has been stored yet for
     * that subject, or the id is absent.
     */
    public synchronized String getValue(int subject, String id) {
        String answer = null;
        if (subject == 1) {
            if (primaryMap != null) {
                answer = primaryMap.get(id);
            }
        } else if (subject == 3) {
            if (secondaryMap != null) {
                answer = secondaryMap.get(id);
            }
        }
        return answer;
    }
}
