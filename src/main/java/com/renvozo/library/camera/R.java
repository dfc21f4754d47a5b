package com.renvozo.library.camera;

public final class R {
    public static final class xml {
        public static final int mtcamera_security_guards = 0x7f070005;
    }
    public static final class styleable {
        public static final int[] MTCameraSecurityGuard = { 0x7f0100e9, 0x7f0100ea, 0x7f0100eb };
        public static final int MTCameraSecurityGuard_brand = 2;
        public static final int MTCameraSecurityGuard_id = 1;
        public static final int MTCameraSecurityGuard_name = 0;
    }
    public static final class attr {
        public static final int brand = 0x7f0100eb;
        public static final int id = 0x7f0100ea;
        public static final int name = 0x7f0100e9;
    }
}
