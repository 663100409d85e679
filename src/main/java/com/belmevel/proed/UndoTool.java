package com.belmevel.proed;

public class UndoTool extends FuiWidget {

    UndoState params = new UndoState(this);
    UndoState draft = null;

    UndoTool(MenuController controller) {
        super(controller);
    }

    @Override
    void reset() {
        super.reset();
        if(!editor.pop())
            Globals.ui.showMessage(R.string.msg_undo);
        else {
            Globals.display.refresh(true);
            Globals.tracker.report("undo");
        }
    }

    @Override
    void init() {
    }
}
