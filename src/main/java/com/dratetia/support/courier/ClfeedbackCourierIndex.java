/*
 * Loading this class registers the feedback module's server class under the "clfeedback" key with
 * Courier.
 */
package com.dratetia.support.courier;

/**
 * {@hide}
 */
public final class ClfeedbackCourierIndex {

    static {
        Courier.getInstance();
        Courier.addImplementation(
                "clfeedback",
                "com.dratetia.module.feedback.courier.FeedbackCourierServer"
        );
    }

}
