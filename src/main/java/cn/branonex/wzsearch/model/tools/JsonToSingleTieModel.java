/*
 * Empty class with no fields, constructors of its own or methods.
 */
package cn.branonex.wzsearch.model.tools;

public class JsonToSingleTieModel {
}
