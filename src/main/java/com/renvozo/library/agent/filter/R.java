package com.renvozo.library.agent.filter;

public final class R {
    public static final class xml {
        public static final int mtcamera_security_guards = 2131165189;
    }

    public static final class styleable {
        public static final int MTCameraSecurityGuard_brand = 2;
        public static final int MTCameraSecurityGuard_id = 1;
        public static final int MTCameraSecurityGuard_name = 0;
        public static final int[] MTCameraSecurityGuard = {R.attr.name, R.attr.id, R.attr.brand};
    }

    public static final class attr {
        public static final int brand = 2130772203;
        public static final int id = 2130772202;
        public static final int name = 2130772201;
    }
}
