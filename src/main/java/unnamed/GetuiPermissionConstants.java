/*
 * Keeps the push service permission string in a nested constants class, reached by its qualified
 * name.
 */
package unnamed;

/**
 * <p>
 * 个推推送权限常量
 */
public final class GetuiPermissionConstants {

    public static final class GetuiPermission {
        /**
         * 个推推送Service权限
         */
        public static final String GETUI_SERVICE_PERMISSION = "getui.permission.GetuiService.com.meitu.youyan";
    }
}
