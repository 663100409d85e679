/*
 * Callbacks the hosting activity must implement, or MenuController's constructor throws.
 */
package com.belmevel.proed;

public interface FuiCallback {
  void getImageSize(Point size);
  void onPanelChanged(int titleRes);
  void onLockChanged(boolean locked);
  void onRefresh();
}
