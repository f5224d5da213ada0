package ru.noties.scrollable;

/**
 * Stand-in for ru.noties scrollable's over-scroll listener (the library is not served): told of
 * drags past the top of the layout.
 */
public interface OverScrollListener {
    void onOverScrolled(ScrollableLayout layout, int deltaY);

    boolean hasOverScroll(ScrollableLayout layout, int deltaY);

    void onCancelled(ScrollableLayout layout);

    void clear();
}
