/*
 * Undo widget whose reset pops the editor's last state, then either shows an info message or
 * refreshes zoom and records an "undo" button event.
 */
package com.belmevel.proed;

public class UndoTool extends FuiWidget {

    /**
     * params is created with the tool; draft starts null and nothing here assigns it.
     */
    UndoState params = new UndoState(this);
    UndoState draft = null;

    UndoTool(MenuController controller) {
        super(controller);
    }

    @Override
    void reset() {
        super.reset();
        // A false result from pop shows R.string.msg_undo and skips the zoom refresh.
        if(!editor.pop())
            activity.showInfo(R.string.msg_undo);
        else {
            host.session.onZoomUpdate(true);
            activity.trackButton("undo");
        }
    }

    @Override
    void init() {
    }
}
