/*
 * Builds one tool menu twice, once for the portrait panels and once for the landscape panels, from
 * a fixed item list, and tracks which tool is open. Panels and buttons are kept in maps keyed by a
 * Boolean, where false is portrait and true is landscape. The state selectedId, currentItem and
 * selectedView is shared by clicks, back presses and orientation changes, and selectedId 0 means
 * no tool is open. On an orientation change the open tool, its highlighted button and the scroll
 * positions carry over to the other layout. Scrolls are posted through a Handler as DeferredScroll
 * runnables, which call back into scrollPanel.
 */
package com.belmevel.proed;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// Code shared by portrait and landscape layouts.
public class MenuController implements View.OnClickListener {
  // Construction.
  MenuController(BaseActivity activity, ZoomListener session) {
    this.activity = activity;
    if (activity instanceof FuiCallback)
      callback = (FuiCallback) activity;
    else
      throw new ClassCastException("Activity must implement FuiCallback");
    this.session = session;
    inflater = this.activity.getLayoutInflater();
    Resources resources = this.activity.getResources();
    metrics = resources.getDisplayMetrics();
    Configuration config = resources.getConfiguration();
    // Both maps must exist before addButtons fills them, one per orientation key.
    buttonsByPanel.put(false, new HashMap<Integer, View>());
    buttonsByPanel.put(true, new HashMap<Integer, View>());
    // The order is required: addButtons walks items and writes into the panels' mainMenu, so items
    // and panels come first, and applyOrientation needs both the panels and the buttons.
    addItems();
    findPanels();
    addButtons(false);
    addButtons(true);
    applyOrientation(config.orientation);
  }

  // Orientation switching.
  void applyOrientation(int orientation) {
    // This flag picks which of the two entries in panels and buttonsByPanel the other methods use.
    landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
    for (MenuItem item : items)
      item.tool.syncSlider(landscape);
    panels.get(!landscape).subPanel.setVisibility(View.GONE);
    // selectedView and currentItem are set only while selectedId is nonzero.
    if (selectedId != 0) {
      panels.get(landscape).subPanel.setVisibility(currentItem.isBusy() ?
        View.GONE : View.VISIBLE);
      selectedView.setSelected(false);
      // Moves the highlight to the button with the same id in the panel that is now shown.
      selectedView = buttonsByPanel.get(landscape).get(selectedId);
      selectedView.setSelected(true);
      if (currentItem.hasMultipleItems())
        scheduleScroll(true, landscape, currentItem.getSpacing());
    }
    panels.get(!landscape).mainPanel.setVisibility(View.GONE);
    panels.get(landscape).mainPanel.setVisibility(View.VISIBLE);
    // scrollSlack is the pos that scrollPanel uses to mirror the main menu's scroll between the
    // two layouts.
    scheduleScroll(false, landscape, scrollSlack);
  }

  // Menu handling.
  void selectItem(View item, MenuItem menuItem) {
    currentItem = menuItem.tool;
    selectedId = menuItem.id;
    selectedView = item;
    selectedView.setSelected(true);
    currentItem.clearCaches();
    panels.get(landscape).subPanel.setVisibility(
      currentItem.isBusy() ? View.GONE : View.VISIBLE);
  }
  // Margin around each menu button: wide when all buttons fit easily,
  // otherwise grown while the last visible button would be cut off only
  // by a little.
  static int computeButtonMargin(int fullSize, int buttonSize,
                                 int buttonCount) {
    // Worked example: fullSize 1080, buttonSize 120, 14 buttons gives a threshold of 15 and a
    // maximum of 30. Since 1680 > 1080, margin 0 leaves 1080 % 120 = 0, which is within the
    // threshold, so margin becomes 1. Then 1080 % 122 = 104, so the loop stops at 1. With 4
    // buttons, 480 < 540, so the margin is 30.
    final int threshold = buttonSize / 8;
    int margin = 0;
    int maxMargin = buttonSize / 4;
    if (buttonCount * buttonSize > fullSize)
      while (margin < maxMargin &&
             (fullSize % (buttonSize + 2 * margin)) <= threshold )
        ++margin;
    else if (buttonCount * buttonSize < fullSize / 2)
      margin = maxMargin;
    return margin;
  }
  void addButtons(boolean landscape) {
    final Resources resources = activity.getResources();
    LinearLayout menu = panels.get(landscape).mainMenu;
    // The shorter screen side is used for both orientations, because the menu runs along that side
    // in each layout.
    int minSize = Math.min(metrics.widthPixels, metrics.heightPixels);
    int buttonSize = 0;
    int margin = 0;
    int count = items.size();
    for (int i = 0; i < count; ++i) {
      MenuItem menuItem = items.get(i);
      Button button = (Button)inflater.inflate(R.layout.fui_button,
                                               menu, false);
      button.setOnClickListener(this);
      button.setBackground(resources.getDrawable(menuItem.iconRes));
      button.setText(menuItem.titleRes);
      LinearLayout.LayoutParams params =
        (LinearLayout.LayoutParams) button.getLayoutParams();
      // The size comes from the first inflated button's layout width, so every button is assumed
      // to share that width.
      if (buttonSize == 0) {
        buttonSize = params.width;
        margin = computeButtonMargin(minSize, buttonSize, count);
        // This is the menu's length beyond the screen. For 14 buttons of 120 with margin 1 it is
        // 122 * 14 - 1080 = 628, and it may be negative when the buttons fit.
        scrollSlack = (buttonSize + 2 * margin) * count - minSize;
      }
      if (landscape) {
        params.bottomMargin = margin;
        params.topMargin = margin;
        // Landscape inserts each button at index 0, so the list order is reversed there, which is
        // why landscape scroll offsets are measured from the opposite end.
        menu.addView(button, 0);
      }
      else {
        params.leftMargin = margin;
        params.rightMargin = margin;
        menu.addView(button);
      }
      // viewToItem receives the buttons of both orientations, so onClick can resolve either one.
      viewToItem.put(button, menuItem);
      idToItem.put(menuItem.id, menuItem);
      buttonsByPanel.get(landscape).put(menuItem.id, button);
    }
  }

  // Panel scrolling. The scroll is posted with a short delay so that the
  // panels are laid out first. An appearing landscape panel that is not
  // laid out yet stays invisible until it has been scrolled.
  void scheduleScroll(boolean sub, boolean landscape, int pos) {
    // The offset is read from the orientation being left, which is !landscape.
    int target = getScrollOffset(sub, !landscape, pos);
    final View leaving = sub ?
      panels.get(!landscape).subScroll : panels.get(!landscape).mainScroll;
    final View appearing = sub ?
      panels.get(landscape).subScroll : panels.get(landscape).mainScroll;
    // A width of 0 is taken to mean the view has not been laid out, so its scroll values are not
    // usable yet.
    boolean laidOutLeaving = leaving.getWidth() != 0;
    boolean laidOutAppearing = appearing.getWidth() != 0;
    // When returning to portrait from a landscape menu that was never laid out, its scrollY is
    // meaningless, so the portrait menu starts at 0.
    if (!landscape && !laidOutLeaving)
      target = 0;
    if (landscape && !laidOutAppearing)
      appearing.setVisibility(View.INVISIBLE);
    // The 100 ms delay gives the panels time to lay out before the scroll is applied.
    handler.postDelayed(new DeferredScroll(this, sub, landscape, target, pos,
                                           laidOutAppearing, appearing),
                        100);
  }
  void scrollPanel(boolean sub, boolean landscape, int target, int oldPos) {
    if (landscape) {
      ScrollView vscroll = sub ?
        (ScrollView)panels.get(true).subScroll :
        (ScrollView)panels.get(true).mainScroll;
      // This mirrors the horizontal offset. With pos 628 and a portrait scrollX of 100, scrollY
      // becomes 528; getScrollOffset applies the reverse, pos - scrollY.
      final int scroll = oldPos - target;
      vscroll.setScrollY(scroll);
    }
    else {
      (sub ? (HorizontalScrollView) panels.get(false).subScroll :
        (HorizontalScrollView) panels.get(false).mainScroll)
        .setScrollX(target);
    }
  }
  int getScrollOffset(boolean sub, boolean landscape, int pos) {
    int offset;
    if (landscape) {
      ScrollView vscroll = sub ?
        (ScrollView)panels.get(true).subScroll :
        (ScrollView)panels.get(true).mainScroll;
      // The result is the distance from the far end of the vertical scroll, which matches the
      // reversed button order in landscape.
      offset = pos - vscroll.getScrollY();
    }
    else {
      offset = (sub ? (HorizontalScrollView) panels.get(false).subScroll :
        (HorizontalScrollView) panels.get(false).mainScroll).getScrollX();
    }
    return offset;
  }

  // Panels.
  void findPanels() {
    // Key false holds the portrait views and key true the landscape views; the casts require the
    // layout to declare those view types.
    panels = new HashMap<>(2);
    PanelViews viewsPort = new PanelViews(this);
    viewsPort.mainPanel = activity.findViewById(R.id.fui_port_main);
    viewsPort.mainScroll = activity.findViewById(R.id.fui_port_main_scroll);
    viewsPort.mainMenu = (LinearLayout) activity.findViewById(R.id.fui_port_main_menu);
    viewsPort.mainWidget = (FrameLayout) activity.findViewById(R.id.fui_port_main_widget);
    viewsPort.subPanel = activity.findViewById(R.id.fui_port_sub);
    viewsPort.subScroll = activity.findViewById(R.id.fui_port_sub_scroll);
    viewsPort.subMenu = (LinearLayout) activity.findViewById(R.id.fui_port_sub_menu);
    viewsPort.subWidget = (FrameLayout) activity.findViewById(R.id.fui_port_sub_widget);
    panels.put(false, viewsPort);
    PanelViews viewsLand = new PanelViews(this);
    viewsLand.mainPanel = activity.findViewById(R.id.fui_land_main);
    viewsLand.mainScroll = activity.findViewById(R.id.fui_land_main_scroll);
    viewsLand.mainMenu = (LinearLayout) activity.findViewById(R.id.fui_land_main_menu);
    viewsLand.mainWidget = (FrameLayout) activity.findViewById(R.id.fui_land_main_widget);
    viewsLand.subPanel = activity.findViewById(R.id.fui_land_sub);
    viewsLand.subScroll = activity.findViewById(R.id.fui_land_sub_scroll);
    viewsLand.subMenu = (LinearLayout) activity.findViewById(R.id.fui_land_sub_menu);
    viewsLand.subWidget = (FrameLayout) activity.findViewById(R.id.fui_land_sub_widget);
    panels.put(true, viewsLand);
  }

  // Property accessors.
  void setLocked(boolean locked) {
    // The flag also makes onClick ignore all menu clicks.
    this.locked = locked;
    for (MenuItem item : items)
      item.tool.setLocked(locked);
  }
  public boolean handleBackPress() {
    boolean handled = true;
    if (selectedId != 0) {
      // If the open tool reports a nonzero selected id, that id is handed back to applyItem and
      // the tool stays open. Only when it reports 0 does the tool pop its stack and close.
      int backId = currentItem.getSelectedId();
      if (backId != 0)
        currentItem.applyItem(backId, false);
      else {
        currentItem.popStack();
        deselectItem();
      }
    }
    else {
      // A false return tells the caller no tool was open, so it should handle the back press
      // itself.
      handled = false;
    }
    return handled;
  }
  public void deselectItem() {
    if (selectedId != 0) {
      // selectedView itself is not cleared here, but the zero selectedId marks it as stale.
      if (selectedView != null)
        selectedView.setSelected(false);
      panels.get(landscape).subPanel.setVisibility(View.GONE);
      currentItem = null;
      selectedId = 0;
    }
  }
  public BaseActivity getActivity() {
    return activity;
  }
  public HashMap<Boolean, PanelViews> getPanels() {
    return panels;
  }

  // Allocation.
  void addItems() {
    // List order sets the button order, and ids are not in sequence. Each id must be nonzero,
    // because 0 means nothing is selected, and distinct, because ids key idToItem and
    // buttonsByPanel.
    items.add(new MenuItem(this, 1, R.xml.undo,
                           R.string.fui_title_undo, new UndoTool(this)));
    items.add(new MenuItem(this, 10, R.xml.curve,
                           R.string.fui_title_curve, new CurveTool(this)));
    items.add(new MenuItem(this, 6, R.xml.adj,
                           R.string.fui_title_adj, new AdjustWidget(this)));
    items.add(new MenuItem(this, 8, R.xml.usm,
                           R.string.fui_title_usm, new SharpenTool(this)));
    items.add(new MenuItem(this, 9, R.xml.vig,
                           R.string.fui_title_vig, new VignetteTool(this)));
    items.add(new MenuItem(this, 7, R.xml.bal,
                           R.string.fui_title_bal, new BalanceWidget(this)));
    items.add(new MenuItem(this, 14, R.xml.hdr,
                           R.string.fui_title_hdr, new HdrTool(this)));
    items.add(new MenuItem(this, 15, R.xml.tilt,
                           R.string.fui_title_tilt, new TiltTool(this)));
    items.add(new MenuItem(this, 11, R.xml.toon,
                           R.string.fui_title_toon, new ToonTool(this)));
    items.add(new MenuItem(this, 13, R.xml.fisheye,
                           R.string.fui_title_fisheye, new FisheyeTool(this)));
    items.add(new MenuItem(this, 2, R.xml.crop,
                           R.string.fui_title_crop, new CropWidget(this)));
    items.add(new MenuItem(this, 5, R.xml.frot,
                           R.string.fui_title_frot, new RotateTool(this)));
    items.add(new MenuItem(this, 4, R.xml.flip,
                           R.string.fui_title_flip, new FlipTool(this)));
    items.add(new MenuItem(this, 3, R.xml.qrot,
                           R.string.fui_title_qrot, new QuarterRotateTool(this)));
  }

  // View.OnClickListener implementation. /////////////////////////////////////
  @Override public void onClick(View view) {
    if (!locked) {
      MenuItem menuItem = viewToItem.get(view);
      // This is computed before deselectItem resets selectedId to 0.
      boolean same = menuItem.id == selectedId;
      // Any click first closes the open tool, so clicking its own button just closes it.
      if (selectedId != 0) {
        currentItem.popStack();
        deselectItem();
      }
      if (!same) {
        // A tool that reports empty is reset and popped at once and never becomes selected.
        if (menuItem.tool.isEmpty()) {
          menuItem.tool.reset();
          menuItem.tool.popStack();
        }
        else {
          // selectItem must run first so that currentItem points at the new tool before reset.
          selectItem(view, menuItem);
          currentItem.reset();
        }
      }
    }
  }

  // Members.
  BaseActivity activity;
  FuiCallback callback;
  ZoomListener session;
  HashMap<Boolean, PanelViews> panels;
  LayoutInflater inflater;
  DisplayMetrics metrics;
  HashMap<View, MenuItem> viewToItem = new HashMap<View, MenuItem>();
  HashMap<Integer, MenuItem> idToItem = new HashMap<Integer, MenuItem>();
  List<MenuItem> items = new ArrayList<MenuItem>();
  HashMap<Boolean, HashMap<Integer, View>> buttonsByPanel =
    new HashMap<Boolean, HashMap<Integer, View>>(2);
  boolean locked;
  boolean landscape;
  /**
   * currentItem is null whenever selectedId is 0.
   */
  FuiWidget currentItem;
  Handler handler = new Handler();
  View selectedView;
  /**
   * The main menu's overflow length set by addButtons; it is used as the mirror point for
   * scrolling.
   */
  int scrollSlack = 0;
  int selectedId = 0;
}
