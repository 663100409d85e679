/*
 * Mutable pair of int coordinates, both starting at zero.
 */
package com.belmevel.proed;

public class Point {
    int x;
    int y;
}
