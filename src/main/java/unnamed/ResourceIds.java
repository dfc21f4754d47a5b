/*
 * Integer resource identifiers grouped by kind: attributes, dimensions, integers, strings and the
 * styleable attribute set for PxBlurringView.
 */
package unnamed;

public final class ResourceIds {
    public static final class AttrIds {
        public static final int blurRadius = 0x7f010107;
        public static final int downsampleFactor = 0x7f010108;
        public static final int overlayColor = 0x7f010109;
    }

    public static final class DimenIds {
        public static final int default_blur_radius = 0x7f0e0003;
        public static final int default_downsample_factor = 0x7f0e0004;
    }

    public static final class IntegerIds {
        public static final int default_overlay_color = 0x7f0c008e;
    }

    public static final class StringIds {
        public static final int app_name = 0x7f08006f;
    }

    /**
     * PxBlurringView lists the three AttrIds values in the order blurRadius, downsampleFactor,
     * overlayColor. The index constants 0, 1 and 2 must match that order to pick the right entry.
     */
    public static final class StyleableIds {
        public static final int PxBlurringView_blurRadius = 0;
        public static final int PxBlurringView_downsampleFactor = 1;
        public static final int PxBlurringView_overlayColor = 2;
        public static final int[] PxBlurringView = new int[] {0x7f010107, 0x7f010108, 0x7f010109};
    }
}
