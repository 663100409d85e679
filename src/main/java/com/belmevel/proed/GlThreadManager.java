/*
 * Tracks which RenderOwner holds the GL context and answers pause questions from capability flags
 * worked out once. Every synchronized method shares this object's monitor, and notifyAll wakes
 * threads waiting on it whenever ownership or driver information changes. checkGlesVersion must
 * run before multipleContextsAllowed is read, so each reader calls it first.
 */
package com.belmevel.proed;

import javax.microedition.khronos.opengles.GL10;

// Coordinates which render owner may currently use the GL context.
class GlThreadManager {
    private static String TAG = "GLThreadManager";
    private boolean initialized;
    private int glesVersion;
    private boolean queried;
    private boolean multipleContextsAllowed;
    private boolean limitedContexts;
    private RenderOwner owner;

    /**
     * Runs once. The version is set to the threshold value itself, so the comparison passes and
     * multiple contexts are allowed.
     */
    private void checkGlesVersion() {
        if (!initialized) {
            glesVersion = 0x00020000;
            if (glesVersion >= 0x00020000) {
                multipleContextsAllowed = true;
            }
            initialized = true;
        }
    }

    /**
     * Marks the owner released even if it is not current, and clears ownership only when it is
     * current.
     */
    public synchronized void releaseOwner(RenderOwner requested) {
        requested.released = true;
        if (owner == requested) {
            owner = null;
        }
        notifyAll();
    }

    /**
     * The renderer query needs a live GL, so it waits until one is passed in, and the result is
     * cached through queried.
     */
    public synchronized void checkGlDriver(GL10 gl) {
        if (!queried) {
            checkGlesVersion();
            String renderer = gl.glGetString(GL10.GL_RENDERER);
            if (glesVersion < 0x00020000) {
                multipleContextsAllowed = !renderer.startsWith("Q3Dimension MSM7500 ");
                notifyAll();
            }
            limitedContexts = !multipleContextsAllowed;
            queried = true;
        }
    }

    public synchronized boolean shouldReleaseContextWhenPausing() {
        return limitedContexts;
    }

    public synchronized boolean shouldTerminateEglWhenPausing() {
        checkGlesVersion();
        return !multipleContextsAllowed;
    }

    /**
     * Not synchronized, yet it calls notifyAll and release, so the caller must hold this object's
     * monitor. An empty or identical owner is claimed. With a different owner, the result is true
     * without taking ownership when multiple contexts are allowed; otherwise the holder is asked
     * to release and the result is false.
     */
    public boolean tryAcquire(RenderOwner requested) {
        boolean acquired = true;
        if ((owner != requested) && (owner != null)) {
            checkGlesVersion();
            if (!multipleContextsAllowed) {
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

    /**
     * Same as releaseOwner but leaves the released flag alone, and the caller must hold the
     * monitor.
     */
    public void clearOwner(RenderOwner requested) {
        if (owner == requested) {
            owner = null;
        }
        notifyAll();
    }
}
