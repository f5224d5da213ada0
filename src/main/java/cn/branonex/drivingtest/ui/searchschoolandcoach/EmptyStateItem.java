/*
 * Empty model class with no fields; EmptyStateAdapter casts rows to it but reads nothing from it.
 */
package cn.branonex.drivingtest.ui.searchschoolandcoach;

public class EmptyStateItem {
	
}
