package ru.noties.scrollable;

/**
 * Stand-in for ru.noties scrollable's delegate (the library is not served): whether the content
 * can scroll in the direction (negative: up, towards its top).
 */
public interface CanScrollVerticallyDelegate {
    boolean canScrollVertically(int direction);
}
