/*
 * Fields for one gallery image, filled by FileStore.queryImages and read by GridAdapter.
 */
package com.belmevel.proed;

public class MediaItem {
    float aspectRatio;
    int id;
    int orientation;
}
