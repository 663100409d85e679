package com.belmevel.proed;

import java.util.List;

class OptionItem {
    int id;
    int kind;
    int span;
    int iconRes;
    String label;
    int colorRes;
    List options;
    final FuiWidget owner;

    OptionItem(FuiWidget owner, int id, int kind, int span, int iconRes) {
        this.owner = owner;
        this.setup(id, kind, span, iconRes, null, 0, null);
    }

    OptionItem(FuiWidget owner, int id, int kind, int span, int iconRes, int colorRes) {
        this.owner = owner;
        this.setup(id, kind, span, iconRes, null, colorRes, null);
    }

    OptionItem(FuiWidget owner, int id, int kind, int span, int iconRes, List options) {
        this.owner = owner;
        this.setup(id, kind, span, iconRes, null, 0, options);
    }

    OptionItem(FuiWidget owner, int id, int kind, int span, String label, List options) {
        this.owner = owner;
        this.setup(id, kind, span, 0, label, 0, options);
    }

    void setup(int id, int kind, int span, int iconRes, String label, int colorRes, List options) {
        this.id = id;
        this.kind = kind;
        this.span = span;
        this.iconRes = iconRes;
        this.label = label;
        this.colorRes = colorRes;
        this.options = options;
    }
}
