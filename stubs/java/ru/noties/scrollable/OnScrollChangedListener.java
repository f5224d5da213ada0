package ru.noties.scrollable;

/**
 * Stand-in for ru.noties scrollable's scroll listener (the library is not served).
 */
public interface OnScrollChangedListener {
    void onScrollChanged(int y, int oldY, int maxY);
}
