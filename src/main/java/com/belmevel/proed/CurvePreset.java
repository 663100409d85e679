/*
 * Holds one curve preset: a curve index, a label and a saturation picked from a fixed gain table.
 */
package com.belmevel.proed;

class CurvePreset {

    final float[] gains = {1, 1.2f, 1.4f, 1.6f};

    int curveIndex;
    float saturation;
    String label;

    CurvePreset(int curveIndex, String label, int gainIndex) {
        this.curveIndex = curveIndex;
        // gainIndex selects from gains, e.g. 2 gives 1.4f; indexes outside 0 to 3 throw
        // ArrayIndexOutOfBoundsException.
        this.saturation = gains[gainIndex];
        this.label = label;
    }
}
