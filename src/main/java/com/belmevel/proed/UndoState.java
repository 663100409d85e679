/*
 * Parameter object for UndoTool that holds no settings; both constructors only bind the owner.
 */
package com.belmevel.proed;

public class UndoState extends ParamBase {

    final UndoTool owner;

    public UndoState(UndoTool owner) {
        super(owner);
        this.owner = owner;
    }

    public UndoState(UndoTool owner, UndoState original) {
        super(owner);
        this.owner = owner;
    }
}
