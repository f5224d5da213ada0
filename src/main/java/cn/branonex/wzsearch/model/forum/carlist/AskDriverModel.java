/*
 * Empty class with no fields, constructors of its own or methods.
 */
package cn.branonex.wzsearch.model.forum.carlist;

public class AskDriverModel {
}
