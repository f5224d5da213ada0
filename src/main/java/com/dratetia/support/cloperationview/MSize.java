package com.dratetia.support.cloperationview;

/**
 * An image size read from its url; 0 when unknown.
 */
class MSize {
    int width;
    int height;
}
