/*
 * Empty class with no fields, constructors of its own or methods.
 */
package cn.branonex.wzsearch.model;

public class JsonResultMap {
}
