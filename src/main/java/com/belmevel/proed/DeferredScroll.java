/*
 * Runnable that MenuController.scheduleScroll posts with a delay; when it runs it applies the
 * stored scroll through scrollPanel and then shows the appearing landscape panel if it had been
 * hidden.
 */
package com.belmevel.proed;

import android.view.View;

class DeferredScroll
  implements Runnable {
  final MenuController menu;
  final boolean subPanel;
  final boolean landscape;
  final int scrollTarget;
  final int scrollPos;
  final boolean targetVisible;
  final View targetView;
  DeferredScroll(MenuController menu,
                 boolean subPanel,
                 boolean landscape,
                 int scrollTarget,
                 int scrollPos,
                 boolean targetVisible,
                 View targetView) {
    this.menu = menu;
    this.subPanel = subPanel;
    this.landscape = landscape;
    this.scrollTarget = scrollTarget;
    this.scrollPos = scrollPos;
    this.targetVisible = targetVisible;
    this.targetView = targetView;
  }
  @Override public void run() {
    menu.scrollPanel(subPanel, landscape, scrollTarget, scrollPos);
    // scheduleScroll hides the view only for a landscape panel that was not laid out yet, so this
    // undoes exactly that case once the scroll is applied.
    if (landscape && !targetVisible)
      targetView.setVisibility(View.VISIBLE);
  }
}
