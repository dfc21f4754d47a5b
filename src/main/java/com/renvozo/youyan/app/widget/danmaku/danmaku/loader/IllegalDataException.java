package com.renvozo.youyan.app.widget.danmaku.danmaku.loader;

/** A danmaku source that can't be read. */
public class IllegalDataException extends Exception {

    public IllegalDataException(Throwable cause) {
        super(cause);
    }
}
