/*
 * Writer that collects characters into lines and sends each finished line to Log.v under the
 * "MySurfaceView" tag.
 */
package com.belmevel.proed;

import android.util.Log;

import java.io.Writer;

class LogWriter extends Writer {
    private StringBuilder buffer;

    public LogWriter() {
        buffer = new StringBuilder();
    }

    /**
     * Empty buffers are skipped, so blank lines produce no log entry.
     */
    private void flushLine () {
        if (buffer.length() > 0) {
            Log.v("MySurfaceView", buffer.toString());
             buffer.delete(0, buffer.length());
        }
    }

    @Override
    public void close() {
        flushLine();
    }

    @Override
    public void flush() {
        flushLine();
    }

    @Override
    public void write(char[] buf, int offset, int count) {
        for(int i = 0; i < count; i++){
            char c = buf[offset + i];
            // The newline itself is never logged, and text after the last newline waits until
            // flush or close.
            if (c == '\n') {
                flushLine();
            } else {
                buffer.append(c);
            }
        }
    }
}
