/*
 * Ties one menu id to its icon, title and tool, and to the controller that owns it.
 */
package com.belmevel.proed;

class MenuItem {
  int id;
  int iconRes;
  int titleRes;
  FuiWidget tool;
  final MenuController owner;
  MenuItem(MenuController owner, int id, int iconRes, int titleRes, FuiWidget tool) {
    this.owner = owner;
    this.id = id;
    this.iconRes = iconRes;
    this.titleRes = titleRes;
    this.tool = tool;
  }
}
