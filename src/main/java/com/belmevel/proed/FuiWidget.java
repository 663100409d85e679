/*
 * Builds the tool menu in two panels, portrait and landscape, keyed by false and true. Each panel
 * holds a row of item buttons and, while an item is open, either a tinted slider with a title or a
 * row of choice buttons with a text box. An unlocked click on an item button while none is open
 * runs selectItem, which fills both panels and records the new views in sliders, titleViews and
 * enableables. applyItem clears those lists, runs the apply or cancel hook and brings the item
 * menu back. Many methods are hooks that return defaults here.
 */
package com.belmevel.proed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belmevel.lib.Edit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class FuiWidget implements View.OnClickListener {

  BaseActivity activity;
  LayoutInflater inflater;
  Edit editor;
  MenuController host;

  /**
   * Maps each item button view to its OptionItem for onClick; itemsById is filled only by
   * buildButtons, so an item must be built before selectItem or applyItem can look it up.
   */
  HashMap viewItems = new HashMap();
  HashMap itemsById = new HashMap();
  List items = new ArrayList();
  /**
   * Holds at most one seek bar per panel, keyed by the landscape flag, and is emptied on every
   * select and apply.
   */
  HashMap sliders = new HashMap(2);
  List titleViews = new ArrayList(2);
  HashMap optionViewItems = new HashMap();
  HashMap optionsById = new HashMap();
  /**
   * Both inner maps are created in the constructor, so updateSelection can read either panel's map
   * without a null check.
   */
  HashMap optionViewsByPanel = new HashMap(2);
  /**
   * How far a button row is longer than the available width: the first is set by buildButtons, the
   * second by buildOptions, and getSpacing picks one.
   */
  int spacingFirst = 0;
  int spacingSecond = 0;

  /**
   * Zero means no item is open; onClick selects a new item only while it is zero.
   */
  int currentId = 0;
  /**
   * -1 means no editor level is held; popStack and cancel both test for a value of at least 0.
   */
  int stackLevel = -1;
  boolean historyPushed;
  boolean locked;
  /**
   * Views that setLocked enables or disables; it is rebuilt with each selection.
   */
  List enableables = new ArrayList();

  FuiWidget(MenuController host) {
    this.host = host;
    this.activity = host.getActivity();
    this.inflater = this.activity.getLayoutInflater();

    // The per-panel maps exist before init runs.
    this.optionViewsByPanel.put(false, new HashMap());
    this.optionViewsByPanel.put(true, new HashMap());

    this.editor = Edit.get(this.activity);
    this.init();
  }

  /**
   * Maps a position in min..max onto 0..1; position 15 with min 10 and max 20 gives 0.5.
   */
  float normalize(float position, float min, float max) {
    return (position - min) / (max - min);
  }

  int toProgress(float offset) {
    // Scales 0..1 onto the slider's 0..10000 range; the cast truncates, so 0.99999 gives 9999.
    return (int)(offset * 10000.f);
  }

  /**
   * The choice row replaced the item buttons in subMenu, so the choice lookups are dropped and the
   * item buttons are rebuilt in both panels.
   */
  void clearCaches() {
    this.optionViewItems.clear();
    this.optionsById.clear();
    this.viewItems.clear();
    this.buildButtons(false);
    this.buildButtons(true);
  }

  void selectItem(int id) {
    // addTitle, addSlider, buildOptions and addTextBox only append, so the previous selection's
    // views are removed first.
    this.sliders.clear();
    this.titleViews.clear();
    this.enableables.clear();
    this.currentId = id;
    OptionItem item = (OptionItem)this.itemsById.get(id);
    // Kind 1 opens a title and slider; kind 2 opens a row of choices with a text box.
    if(item.kind == 1) {
      this.addTitle(item, false);
      this.addTitle(item, true);
      this.addSlider(item, false);
      this.addSlider(item, true);
    }
    else if(item.kind == 2) {
      this.optionViewItems.clear();
      this.optionsById.clear();
      this.buildOptions(item, false);
      this.buildOptions(item, true);
      this.addTextBox(false);
      this.addTextBox(true);
      // The value from indexFor is used as a choice id, both to highlight that choice and to look
      // up its title; only a positive value does this.
      int index = this.indexFor(item.id);
      if(index > 0) {
        this.updateSelection(index);
        AspectChoice choice = (AspectChoice)this.optionsById.get(index);
        // titleViews holds only the two text boxes here, so the chosen title is written into them,
        // with titleRes taking precedence over label.
        if(choice.titleRes > 0) {
          this.setTitleRes(choice.titleRes);
        }
        else if(choice.label != null) {
          this.setTitle(choice.label);
        }
      }
    }
    this.updateVisibility(true, item);
    this.onItemSelected();
    // Reports the current lock state, which may have been set before these views existed.
    this.host.callback.onLockChanged(this.locked);
  }

  void onItemChanged(int id, int index) {
  }

  void applyItem(int id, boolean apply) {
    this.sliders.clear();
    this.titleViews.clear();
    this.enableables.clear();
    // Applying marks the history as pushed, so a later popStack leaves the editor level in place;
    // cancelling runs onCancel only when a level is held.
    if(apply) {
      this.onApply();
      this.historyPushed = true;
      this.host.callback.onRefresh();
    }
    else if(this.stackLevel >= 0) {
      this.onCancel();
      this.host.session.onZoomUpdate(false);
    }
    OptionItem option = (OptionItem)this.itemsById.get(id);
    this.updateVisibility(false, option);
    // With exactly one item there is no item menu to go back to, so the editor level is popped and
    // the host leaves this tool.
    if(!this.hasMultipleItems() && !this.isEmpty()) {
      this.popStack();
      this.host.deselectItem();
    }
    // Reset last, so onClick can open an item again.
    this.currentId = 0;
  }

  void addTitle(OptionItem option, boolean landscape) {
    FrameLayout frame = this.host.getPanels().get(landscape).subWidget;
    // Replaces whatever the panel's sub-widget showed before.
    frame.removeAllViews();

    FrameLayout widget = (FrameLayout)this.inflater.inflate(R.layout.fui_title, frame, false);
    TextView textView = (TextView)widget.findViewById(R.id.title);
    if(option.titleRes > 0) {
      textView.setText(option.titleRes);
    }
    else if(option.label != null) {
      textView.setText(option.label);
    }
    // A 270-degree turn lets the same title layout run along the landscape panel.
    widget.setRotation(landscape ? 270.f : 0);

    frame.addView(widget);
    // Kept so setTitle and setTitleRes reach both panels' titles at once.
    this.titleViews.add(textView);
  }

  void setTitle(String title) {
    for(Iterator it = this.titleViews.iterator(); it.hasNext();) {
      TextView titleView = (TextView)it.next();
      titleView.setText(title);
    }
  }

  void setLocked(boolean b) {
    this.locked = b;
    // Applies only to the views listed at this moment; views built later start enabled until this
    // runs again.
    for(Iterator it = this.enableables.iterator(); it.hasNext();) {
      View v = (View)it.next();
      v.setEnabled(!b);
    }
  }

  void updateVisibility(boolean showSubwidget, OptionItem item) {
    // choiceMode is 1 only while a kind 2 item is shown.
    int choiceMode = 0;
    if(showSubwidget && item.kind == 2) {
      choiceMode = 1;
    }
    int subwidgetVisibility = View.GONE;
    // While isBusy is true the sub-widget stays hidden even for a slider.
    if(!this.isBusy()) {
      if(showSubwidget && choiceMode == 0) {
        subwidgetVisibility = View.VISIBLE;
      }
    }
    // Closing a choice item brings back the item buttons that the choice row replaced.
    if(!showSubwidget && item.kind == 2) {
      this.clearCaches();
    }
    this.host.getPanels().get(false).subWidget.setVisibility(subwidgetVisibility);
    this.host.getPanels().get(true).subWidget.setVisibility(subwidgetVisibility);
    // Result per state: slider open shows the sub-widget and main widget and hides both menus;
    // choices open show the main widget and subMenu; closed shows both menus and hides the
    // widgets.
    this.host.getPanels().get(false).mainWidget.setVisibility(showSubwidget ? View.VISIBLE : View.GONE);
    this.host.getPanels().get(true).mainWidget.setVisibility(showSubwidget ? View.VISIBLE : View.GONE);
    this.host.getPanels().get(false).mainMenu.setVisibility(showSubwidget ? View.GONE : View.VISIBLE);
    this.host.getPanels().get(true).mainMenu.setVisibility(showSubwidget ? View.GONE : View.VISIBLE);
    this.host.getPanels().get(false).subMenu.setVisibility(showSubwidget && choiceMode == 0 ? View.GONE : View.VISIBLE);
    this.host.getPanels().get(true).subMenu.setVisibility(showSubwidget && choiceMode == 0 ? View.GONE : View.VISIBLE);
  }

  @Override
  public void onClick(View v) {
    if(!this.locked) {
      // Only item buttons use this listener, so the view is always a key of viewItems.
      OptionItem item = (OptionItem)viewItems.get(v);
      if(this.currentId == 0) {
        this.selectItem(item.id);
      }
    }
  }

  float lerp(float t, float a, float b) {
    // The inverse of normalize: t 0.5 with a 10 and b 20 gives 15.
    return a + t * (b - a);
  }

  int progressFor(int id) {
    // Hook: by default the slider starts at 0.
    return 0;
  }

  float fromProgress(int progress) {
    // 5000 gives 0.5, undoing toProgress.
    return progress / 10000.f;
  }

  void onOptionChanged(int id, int index) {
  }

  void addSlider(OptionItem item, boolean landscape) {
    Resources res = this.activity.getResources();
    FrameLayout panel = this.host.getPanels().get(landscape).mainWidget;
    panel.removeAllViews();

    RelativeLayout widget = (RelativeLayout)this.inflater.inflate(R.layout.fui_slider, panel, false);
    widget.setRotation(landscape ? 270.f : 0);

    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)widget.getLayoutParams();
    // The shorter screen side is used, so the widget fits in both orientations after rotation.
    params.width = Math.min(this.host.metrics.widthPixels, this.host.metrics.heightPixels);
    widget.setLayoutParams(params);

    SeekBar seekBar = (SeekBar)widget.findViewById(R.id.seekbar);
    // 10000 steps match the scale used by toProgress and fromProgress.
    seekBar.setMax(10000);

    // The item's own color if set, else the accent color, tints both thumb and track.
    int color = res.getColor(item.colorRes != 0 ? item.colorRes : R.color.accent);
    seekBar.setThumb(FileUtil.tintDrawable(seekBar.getThumb(), color));
    seekBar.setProgressDrawable(FileUtil.tintDrawable(seekBar.getProgressDrawable(), color));
    seekBar.setProgress(this.progressFor(item.id));

    Button ok = (Button)widget.findViewById(R.id.ok);
    Button cancel = (Button)widget.findViewById(R.id.cancel);
    // The 90-degree turn offsets the widget's 270 degrees in landscape, so the buttons end up
    // upright.
    ok.setRotation(landscape ? 90.f : 0);
    cancel.setRotation(landscape ? 90.f : 0);

    ok.setOnClickListener(this.clickListener);
    cancel.setOnClickListener(this.clickListener);
    seekBar.setOnSeekBarChangeListener(this.seekListener);
    // Keeps the panels from taking the drag away from the seek bar.
    seekBar.setOnTouchListener(this.interceptTouchListener);

    panel.addView(widget);

    // Keyed by panel so syncSlider can copy one panel's value onto the other.
    this.sliders.put(landscape, seekBar);
    this.enableables.add(seekBar);
    this.enableables.add(ok);
    this.enableables.add(cancel);
  }

  private SeekBar.OnSeekBarChangeListener seekListener = new SeekBarListener(this);

  // Copies the progress of the other panel's slider onto the slider of the given panel.
  void syncSlider(boolean landscape) {
    // Nothing to copy while no slider is open, for example during a choice item or after apply.
    if(!this.sliders.isEmpty()) {
      SeekBar seekBar = (SeekBar)this.sliders.get(!landscape);
      ((SeekBar)this.sliders.get(landscape)).setProgress(seekBar.getProgress());
    }
  }

  boolean hasMultipleItems() {
    return this.items.size() > 1;
  }

  float mirror(float offset, float min, float max) {
    // Reflects offset inside the range: min 10, max 20 and offset 12 give 18.
    return min + max - offset;
  }

  int buildButtons(boolean landscape) {
    Resources res = this.activity.getResources();
    LinearLayout menu = this.host.getPanels().get(landscape).subMenu;
    menu.removeAllViews();

    // With no items the row width is 0, and size stays 0 since the loop body does not run.
    int optionsWidth = this.isEmpty() ? 0 : Math.min(this.host.metrics.widthPixels, this.host.metrics.heightPixels);
    int numOptions = items.size();
    int size = numOptions > 0 ? Math.round(res.getDimension(R.dimen.fui_button_dim)) : 0;
    int margin = 0;

    for(int i=0; i<numOptions; i++) {
      OptionItem item = (OptionItem)this.items.get(i);

      // A lone item may lack an icon without a log entry; the cancel drawable takes its place.
      if(item.iconRes <= 0 && this.hasMultipleItems()) {
        Log.e("FuiWidget", "Missing icon for " + item.id);
      }

      Drawable bg = res.getDrawable(item.iconRes > 0 ? item.iconRes : R.drawable.cancel);
      // The first icon's intrinsic width decides the size for the whole row: wider than the
      // default size switches every button to the large size.
      if(i == 0) {
        size = bg.getIntrinsicWidth() > size ? Math.round(res.getDimension(R.dimen.fui_button_dim_large)) : size;
      }

      boolean itemEnabled = this.isOptionEnabled(item.id);
      View view;
      // Default-size rows use text buttons, where a disabled item's icon is grayed; large rows use
      // image views with an optional label.
      if(size == Math.round(res.getDimension(R.dimen.fui_button_dim))) {
        view = inflater.inflate(R.layout.fui_button, menu, false);
        bg = itemEnabled ? bg : FileUtil.tintDrawable(bg, res.getColor(R.color.grayed));
        view.setBackground(bg);
        ((Button)view).setText(item.titleRes > 0 ? res.getText(item.titleRes) : item.label);
      }
      else {
        view = inflater.inflate(R.layout.fui_image_view, menu, false);
        ImageView imageView = (ImageView)view.findViewById(R.id.image);
        imageView.setImageDrawable(bg);
        if(item.label != null && item.label.length() > 0) {
          TextView label = (TextView)view.findViewById(R.id.text);
          label.setText(item.label);
          label.setVisibility(View.VISIBLE);
        }
      }
      view.setEnabled(itemEnabled);
      view.setOnClickListener(this);

      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)view.getLayoutParams();
      if(i == 0) {
        margin = MenuController.computeButtonMargin(optionsWidth, size, numOptions);
        // Margin and overflow come from the first item; for example size 100, margin 10, 4 items
        // and width 400 give 120 * 4 - 400 = 80.
        this.spacingFirst = (size + margin * 2) * numOptions - optionsWidth;
      }

      if(landscape) {
        params.topMargin = margin;
        params.bottomMargin = margin;
        // Inserting at index 0 reverses the order, so the first item ends up last in the vertical
        // row.
        menu.addView(view, 0);  // insert at top
      }
      else {
        params.leftMargin = margin;
        params.rightMargin = margin;
        menu.addView(view);
      }
      
      view.setLayoutParams(params);
      viewItems.put(view, item);
      // A later item with the same id replaces an earlier one here.
      itemsById.put(item.id, item);
    }
    return items.size();
  }

  private View.OnTouchListener interceptTouchListener = new InterceptTouchListener(this);

  int buildOptions(OptionItem item, boolean landscape) {
    Resources res = this.activity.getResources();
    LinearLayout menu = this.host.getPanels().get(landscape).subMenu;
    menu.removeAllViews();

    // Unlike buildButtons, the width is never set to zero here.
    int optionsWidth = Math.min(this.host.metrics.widthPixels, this.host.metrics.heightPixels);
    int numOptions = item.options.size();
    int defaultSize = Math.round(res.getDimension(R.dimen.fui_button_dim));
    int margin = 0;
    int size = 0;

    for(int i=0; i<numOptions; i++) {
      AspectChoice choice = (AspectChoice)item.options.get(i);

      Drawable bg;
      // Without a drawable resource the choice asks the optionBitmap hook, and a null bitmap falls
      // back to the cancel drawable.
      if(choice.drawableRes <= 0) {
        Bitmap bitmap = this.optionBitmap(item.id, choice.id);
        bg = bitmap == null ? res.getDrawable(R.drawable.cancel) : new BitmapDrawable(res, bitmap);
      }
      else {
        bg = res.getDrawable(choice.drawableRes);
      }
      if(i == 0) {
        size = bg.getIntrinsicWidth() > defaultSize ? Math.round(res.getDimension(R.dimen.fui_button_dim_large)) : defaultSize;
      }

      View view;
      if(size == defaultSize) {
        view = this.inflater.inflate(R.layout.fui_button, menu, false);
        view.setBackground(bg);
        // Each choice button is tinted and registered in enableables, so setLocked also disables
        // choices.
        FileUtil.tintButtonBackground(this.activity, (Button)view);
        ((Button)view).setText(choice.titleRes > 0 ? res.getText(choice.titleRes) : choice.label);
      }
      else {
        view = this.inflater.inflate(R.layout.fui_image_view, menu, false);
        ImageView imageView = (ImageView)view.findViewById(R.id.image);
        imageView.setImageDrawable(bg);
        if(choice.label != null) {
          TextView label = (TextView)view.findViewById(R.id.text);
          label.setText(choice.label);
          label.setVisibility(View.VISIBLE);
        }
      }
      view.setOnClickListener(this.clickListener);

      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)view.getLayoutParams();
      if(i == 0) {
        margin = MenuController.computeButtonMargin(optionsWidth, size, numOptions);
        // Same formula as spacingFirst, taken from the choice row.
        this.spacingSecond = (size + margin * 2) * numOptions - optionsWidth;
      }

      if(landscape) {
        params.topMargin = margin;
        params.bottomMargin = margin;
        menu.addView(view, 0);  // insert at top
      }
      else {
        params.leftMargin = margin;
        params.rightMargin = margin;
        menu.addView(view);
      }

      view.setLayoutParams(params);
      this.optionViewItems.put(view, choice);
      this.optionsById.put(choice.id, choice);
      this.enableables.add(view);
      ((HashMap)this.optionViewsByPanel.get(landscape)).put(choice.id, view);
    }
    return numOptions;
  }

  Bitmap optionBitmap(int id, int optionId) {
    // Hook: by default no bitmap, so choices without a drawable show the cancel image.
    return null;
  }

  void updateSelection(int optionId) {
    OptionItem item = (OptionItem)this.itemsById.get(this.currentId);
    // Only a kind 2 item has choice views; each choice must have been built in both panels, since
    // each lookup result is used without a check.
    if(item != null && item.kind == 2) {
      for(Iterator it = item.options.iterator(); it.hasNext();) {
        AspectChoice choice = (AspectChoice)it.next();
        ((View)((HashMap)this.optionViewsByPanel.get(false)).get(choice.id)).setSelected(choice.id == optionId);
        ((View)((HashMap)this.optionViewsByPanel.get(true)).get(choice.id)).setSelected(choice.id == optionId);
      }
    }
  }

  void addTextBox(boolean landscape) {
    FrameLayout panel = this.host.getPanels().get(landscape).mainWidget;
    panel.removeAllViews();

    RelativeLayout widget = (RelativeLayout)this.inflater.inflate(R.layout.fui_textbox, panel, false);
    // Sized and rotated like the slider widget, and the same 90-degree turn keeps the buttons
    // upright.
    widget.setRotation(landscape ? 270.f : 0);

    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)widget.getLayoutParams();
    params.width = Math.min(this.host.metrics.widthPixels, this.host.metrics.heightPixels);
    widget.setLayoutParams(params);

    TextView textView = (TextView)widget.findViewById(R.id.textbox);
    Button ok = (Button)widget.findViewById(R.id.ok);
    Button cancel = (Button)widget.findViewById(R.id.cancel);
    ok.setRotation(landscape ? 90.f : 0);
    cancel.setRotation(landscape ? 90.f : 0);

    ok.setOnClickListener(this.clickListener);
    cancel.setOnClickListener(this.clickListener);

    panel.addView(widget);

    // The text box serves as the title view for choice items.
    this.titleViews.add(textView);
    this.enableables.add(ok);
    this.enableables.add(cancel);
  }

  boolean isEmpty() {
    return this.items.size() == 0;
  }

  float normalizeMirrored(float offset, float min, float max) {
    // Mirrors first, then normalizes: offset 12 in 10..20 becomes 18, then 0.8.
    return (this.mirror(offset, min, max) - min) / (max - min);
  }

  void reset() {
    this.stackLevel = -1;
    this.historyPushed = false;
    this.onReset();
    // With exactly one item it opens at once, looked up by id 1, so that item must carry id 1.
    if(!this.hasMultipleItems() && !this.isEmpty()) {
      this.selectItem(1);
    }
    // A non-zero hint resource is passed to the host; 0 means no hint.
    int pending = this.hintRes();
    if(pending != 0) {
      host.callback.onPanelChanged(pending);
    }
  }

  private View.OnClickListener clickListener = new WidgetClickListener(this);

  void setTitleRes(int resId) {
    Resources res = this.activity.getResources();
    for(Iterator it = this.titleViews.iterator(); it.hasNext();) {
      TextView title = (TextView)it.next();
      title.setText(res.getText(resId));
    }
  }

  /**
   * Interpolates, then reflects: t 0.2 with a 10 and b 20 gives 12, then 18.
   */
  float lerpMirrored(float t, float a, float b) { return this.mirror(this.lerp(t, a, b), a, b); }
  int hintRes() { return 0; }
  void onReset() {}
  void init() {}
  void onItemSelected() {}
  boolean isOptionEnabled(int id) { return true; }
  void onApply() {}
  void onCancel() {}
  void popStack() {
    // Pops only when a level is held and nothing was applied, so an applied change stays in the
    // editor history.
    if(this.stackLevel >= 0 && !this.historyPushed) {
      this.editor.pop();
    }
  }
  boolean isBusy() { return false; }
  int getSelectedId() { return this.currentId; }
  /**
   * Hook: by default choice id 1 is the one highlighted on open.
   */
  int indexFor(int id) { return 1; }
  /**
   * While an item is open the choice row's overflow is returned, otherwise the item row's.
   */
  int getSpacing() { return this.currentId != 0 ? this.spacingSecond : this.spacingFirst; }
}
