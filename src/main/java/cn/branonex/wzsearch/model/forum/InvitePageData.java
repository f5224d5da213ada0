/*
 * Empty generic class: declares type parameter T and no members.
 */
package cn.branonex.wzsearch.model.forum;

public class InvitePageData<T> {
}
