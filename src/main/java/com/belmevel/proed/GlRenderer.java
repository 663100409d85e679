package com.belmevel.proed;

// The GL renderer's description, filled once a GL context exists.
public class GlRenderer {
    private static GlRenderer instance;
    boolean hasInfo;
    boolean infoTracked;
    String info;

    public static GlRenderer getInstance() {
        if (instance == null) {
            instance = new GlRenderer();
        }
        return instance;
    }

    String getInfo() {
        return info;
    }
}
