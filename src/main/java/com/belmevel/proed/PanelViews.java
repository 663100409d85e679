/*
 * Groups the views of a main panel and a sub panel, each as a scroll view, menu layout and widget
 * frame, tied to the owning MenuController.
 */
package com.belmevel.proed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

class PanelViews {
  /**
   * Only the owner is set here; every view field stays null until assigned.
   */
  PanelViews(MenuController owner) {
    this.owner = owner;
  }
  final MenuController owner;
  View mainPanel;
  View mainScroll;
  LinearLayout mainMenu;
  FrameLayout mainWidget;
  View subPanel;
  View subScroll;
  LinearLayout subMenu;
  FrameLayout subWidget;
}
