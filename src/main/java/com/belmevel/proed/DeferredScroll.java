package com.belmevel.proed;

import android.view.View;

class DeferredScroll
  implements Runnable {
  final MenuController menu;
  final boolean landscape;
  final boolean subPanel;
  final int scrollPos;
  final int scrollTarget;
  final boolean targetVisible;
  final View targetView;
  DeferredScroll(MenuController menu,
                 boolean landscape,
                 boolean subPanel,
                 int scrollPos,
                 int scrollTarget,
                 boolean targetVisible,
                 View targetView) {
    this.menu = menu;
    this.landscape = landscape;
    this.subPanel = subPanel;
    this.scrollPos = scrollPos;
    this.scrollTarget = scrollTarget;
    this.targetVisible = targetVisible;
    this.targetView = targetView;
  }
  @Override public void run() {
    menu.scrollPanel(landscape, subPanel, scrollPos, scrollTarget);
    if (subPanel && !targetVisible)
      targetView.setVisibility(View.VISIBLE);
  }
}
