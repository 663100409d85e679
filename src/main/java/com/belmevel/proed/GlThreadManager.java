package com.belmevel.proed;

import javax.microedition.khronos.opengles.GL10;

// Coordinates which render owner may currently use the GL context.
class GlThreadManager {
    private static String TAG = "GLThreadManager";
    private boolean initialized;
    private int maxTextureSize;
    private boolean queried;
    private boolean workaroundNeeded;
    private boolean renderingAllowed;
    private RenderOwner owner;

    private void initLimits() {
        if (!initialized) {
            maxTextureSize = 0x00020000;
            if (maxTextureSize >= 0x00020000) {
                workaroundNeeded = true;
            }
            initialized = true;
        }
    }

    public synchronized void releaseOwner(RenderOwner requested) {
        requested.released = true;
        if (owner == requested) {
            owner = null;
        }
        notifyAll();
    }

    public synchronized void checkDevice(GL10 gl) {
        if (!queried) {
            initLimits();
            String renderer = gl.glGetString(GL10.GL_RENDERER);
            if (maxTextureSize < 0x00020000) {
                workaroundNeeded = !renderer.startsWith("Q3Dimension MSM7500 ");
                notifyAll();
            }
            renderingAllowed = !workaroundNeeded;
            queried = true;
        }
    }

    public synchronized boolean isRenderingAllowed() {
        return renderingAllowed;
    }

    public synchronized boolean isSupported() {
        initLimits();
        return !workaroundNeeded;
    }

    public boolean tryAcquire(RenderOwner requested) {
        boolean acquired = true;
        if ((owner != requested) && (owner != null)) {
            initLimits();
            if (!workaroundNeeded) {
                if (owner != null) {
                    owner.release();
                }
                acquired = false;
            }
        } else {
            owner = requested;
            // Wake up threads waiting for ownership:
            notifyAll();
        }
        return acquired;
    }

    public void clearOwner(RenderOwner requested) {
        if (owner == requested) {
            owner = null;
        }
        notifyAll();
    }
}
