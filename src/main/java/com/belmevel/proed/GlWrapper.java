package com.belmevel.proed;

import javax.microedition.khronos.opengles.GL;

// Wraps a GL instance.
public interface GlWrapper {
    GL wrap(GL gl);
}
