/*
 * Single-method callback interface; an implementer is told through onWhistleDetected.
 */
package com.quasator.prank.relax;

public interface OnSignalsDetectedListener {

    void onWhistleDetected();
}
