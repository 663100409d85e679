/*
 * Describes one pickable choice inside an OptionItem's list; its id goes to the owner's
 * onOptionChanged, and its title comes from titleRes when above 0, otherwise from label.
 */
package com.belmevel.proed;

class AspectChoice {
    int id;
    int drawableRes;
    int titleRes;
    String label;
    final FuiWidget owner;

    AspectChoice(FuiWidget owner, int id, int drawableRes, int titleRes) {
        this.owner = owner;
        this.setup(id, drawableRes, titleRes, null);
    }

    AspectChoice(FuiWidget owner, int id, int drawableRes, String label) {
        this.owner = owner;
        this.setup(id, drawableRes, 0, label);
    }

    void setup(int id, int drawableRes, int titleRes, String label) {
        this.id = id;
        this.drawableRes = drawableRes;
        this.titleRes = titleRes;
        this.label = label;
    }
}
