package com.belmevel.proed;

public interface FuiCallback {
  void onEffectChanged(Point result);
  void onPanelChanged(int panel);
  void onLockChanged(boolean locked);
  void onRefresh();
}
