/*
 * Stops both panels' main containers from intercepting touch events while a slider is touched,
 * then returns false so the SeekBar still handles the event.
 */
package com.belmevel.proed;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

class InterceptTouchListener implements View.OnTouchListener {

  final FuiWidget owner;

  InterceptTouchListener(FuiWidget owner) {
    this.owner = owner;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    ((ViewGroup)this.owner.host.getPanels().get(false).mainPanel).requestDisallowInterceptTouchEvent(true);
    ((ViewGroup)this.owner.host.getPanels().get(true).mainPanel).requestDisallowInterceptTouchEvent(true);
    return false;
  }
}
