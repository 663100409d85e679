package com.belmevel.proed;

class AspectChoice {
    int id;
    int kind;
    int iconRes;
    String label;
    final FuiWidget owner;

    AspectChoice(FuiWidget owner, int id, int kind, int iconRes) {
        this.owner = owner;
        this.setup(id, kind, iconRes, null);
    }

    AspectChoice(FuiWidget owner, int id, int kind, String label) {
        this.owner = owner;
        this.setup(id, kind, 0, label);
    }

    void setup(int id, int kind, int iconRes, String label) {
        this.id = id;
        this.kind = kind;
        this.iconRes = iconRes;
        this.label = label;
    }
}
