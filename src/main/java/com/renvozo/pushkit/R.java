package com.renvozo.pushkit;

public final class R {
    public static final class string {
        public static final int pushkit_channel = 2131296572;
    }

}
