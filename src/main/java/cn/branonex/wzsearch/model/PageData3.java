/*
 * Empty generic class: declares type parameter T and no members.
 */
package cn.branonex.wzsearch.model;

public class PageData3<T> {
}
