/*
 * Holds one entry of a widget's item list: the id handed back to the widget's callbacks, a kind (1
 * for the single-value items of the adjust and balance widgets, 2 for the crop item carrying a
 * choice list), icon and title resources or a text label, an optional color resource and the
 * choice list. Every constructor sets owner and passes 0 or null to setup for the parts it lacks.
 */
package com.belmevel.proed;

import java.util.List;

class OptionItem {
    int id;
    int kind;
    int iconRes;
    int titleRes;
    String label;
    int colorRes;
    List options;
    final FuiWidget owner;

    OptionItem(FuiWidget owner, int id, int kind, int iconRes, int titleRes) {
        this.owner = owner;
        this.setup(id, kind, iconRes, titleRes, null, 0, null);
    }

    OptionItem(FuiWidget owner, int id, int kind, int iconRes, int titleRes, int colorRes) {
        this.owner = owner;
        this.setup(id, kind, iconRes, titleRes, null, colorRes, null);
    }

    OptionItem(FuiWidget owner, int id, int kind, int iconRes, int titleRes, List options) {
        this.owner = owner;
        this.setup(id, kind, iconRes, titleRes, null, 0, options);
    }

    OptionItem(FuiWidget owner, int id, int kind, int iconRes, String label, List options) {
        this.owner = owner;
        this.setup(id, kind, iconRes, 0, label, 0, options);
    }

    void setup(int id, int kind, int iconRes, int titleRes, String label, int colorRes, List options) {
        this.id = id;
        this.kind = kind;
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.label = label;
        this.colorRes = colorRes;
        this.options = options;
    }
}
