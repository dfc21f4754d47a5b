package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

public class MStoreClient {
    /**
     * Module used by the two-argument put, and by get when the module is null or empty.
     */
    public static final String DEFAULT_MODULE = "default_module_2147483647";
    private static MStoreClient INSTANCE = new MStoreClient();

    public static MStoreClient getInstance() {
        return INSTANCE;
    }

    private MStoreClient() {
    }

    Context context;


    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Only the context and the key are checked; the module may be null.
     */
    private void validate(String module, String key) throws Exception {
        boolean valid = true;
        if (context == null || TextUtils.isEmpty(key)) {
            valid = false;
            LogFacade.debug("MStore Validate Failed Context =" + context+"   key "+ key);
        }
        if (!valid) {
            throw new RuntimeException("MStore Validate Failed");
        }
    }

    public void put(String key, String value) {
        put(DEFAULT_MODULE, key, value);
    }

    /**
     * Any exception, from validation or from the resolver insert, is printed and swallowed, so
     * callers get no signal that nothing was stored.
     */
    public void put(String module, String key, String value) {
        try {
            validate(module, key);
            if (context != null) {
                ContentValues values = new ContentValues();
                values.put("module", module);
                values.put("key", key);
                values.put("value", value);
                String authorityUri = getAuthorityUri(context);
                context.getContentResolver().insert(Uri.parse(authorityUri), values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static String buildAuthority(Context context) {
        String authoritySchema = context.getPackageName() + ".mstore";
        LogFacade.debug("getAuthoritySchema =  " + authoritySchema);
        return authoritySchema;
    }

    private String authorityUri;

    /**
     * The URI is built from the first context passed and cached in the field; later calls return
     * it whatever context they pass.
     */
    public String getAuthorityUri(Context context) {
        if (TextUtils.isEmpty(authorityUri)) {
            authorityUri = "content://" + buildAuthority(context);
        }
        return authorityUri;
    }

    public String get(String module, String key) {
        try {
            validate(module, key);
        } catch (Exception e) {
            e.printStackTrace();
            LogFacade.error(e.getMessage());
            return "";
        }
        String value = "";
        if (context != null) {
            Cursor cursor = null;
            try {
                module = TextUtils.isEmpty(module) ? DEFAULT_MODULE : module;
                String authorityUri = getAuthorityUri(context);
                authorityUri += "?module=" + module + "&key=" + key;
                System.out.print(" sAuthority = " + authorityUri);
                cursor = context.getContentResolver().query(Uri.parse(authorityUri), null, null, null, null);
                // With no matching row the value stays "", the same result as a stored empty
                // string.
                if (cursor != null && cursor.moveToFirst()) {
                    value = cursor.getString(cursor.getColumnIndex("value"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogFacade.error(e.getMessage());
                value = "";
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return value;
    }
}
