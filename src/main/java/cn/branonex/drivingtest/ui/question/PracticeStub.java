/*
 * Declares an empty class with no fields or methods.
 */
package cn.branonex.drivingtest.ui.question;

public class PracticeStub {
}
