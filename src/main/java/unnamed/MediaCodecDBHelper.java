/*
 * Keeps a SQLite table of per-device hardware codec settings and fills it from two sources. init
 * starts a thread that opens the database and imports the bundled XML device list when the VERSION
 * table's first row is missing or not 11. That thread then downloads a JSON list and posts its
 * rows to the main looper, which writes them in one transaction. The context, database name and
 * open handle are static and shared, so queries see data only after that thread has opened the
 * database. Reads lay a stored row over createDefaultConfig's defaults; writes delete any row with
 * the same title before inserting.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvozo.flymedia.android.mediacodecadapter.HardwareAdaptJsonModel;
import com.renvozo.flymedia.utils.system.SystemUtils;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * 记录设备上能否进行硬编解码的数据库帮助类
 */
public class MediaCodecDBHelper {

    public static final String ID_COLUMN = "_id";
    public static final String VERSION_CODE_COLUMN = "VERSION_CODE";
    public static final String HW_SAVE_COLUMN = "HW_SAVE";
    public static final String ENCODER_SUPPORT_COLUMN = "HW_ENCODER_SUPPORT";

    private static final String TAG = "MediaCodecDBHelper";

    /**
     * A compile-time constant, so every branch guarded by it is kept; setting it false drops those
     * debug and error logs.
     */
    private static final boolean ENABLE_LOGGING = true;

    private static final String DEVICE_TITLE_COLUMN = "DEVICE_TITLE";
    private static final String COLOR_FORMAT_COLUMN = "COLOR_FORMAT";
    /**
     * The stored column name keeps this spelling: tables are created with CREATE TABLE IF NOT
     * EXISTS, so renaming it would leave existing databases without a matching column.
     */
    private static final String COLOR_FORMAT_REAL_COLUMN = "CORLOR_FORMAT_REAL";
    private static final String DRAW_INVERT_COLUMN = "DRAW_INVERT";
    private static final String HW_DECODER_SUPPORT_COLUMN = "HW_DECODER_SUPPORT";
    private static final String ROTATE_COLUMN = "ROTATE";
    private static final String CONFIG_TABLE = "MEDIA_CODEC_CONFIG";
    private static final String VERSION_TABLE = "VERSION";
    private static final String DEVICE_SUPPORT_TABLE = "device_support";

    // The adapt table's address is a setting (system properties, as HostConfig's hosts), so runs
    // and tests point it at a server of their own.
    private static final String PRODUCTION_URL = System.getProperty("flymedia.adapt.url", "http://api.vendor.example/public/androidadapt.json");
    private static final String TEST_URL = System.getProperty("flymedia.adapt.test.url", "http://api.test.vendor.example/public/androidadapt_test.json");

    /**
     * Assigned on the init thread before the database is opened, so a non-null instance does not
     * mean the tables exist yet.
     */
    private static MediaCodecDBHelper instance;


    private static final int CURRENT_VERSION = 11;

    /**
     * Static even though the public constructor assigns it through this, so every instance and the
     * static openDatabase share one context; close clears it.
     */
    private static Context context = null;
    /**
     * Set by init before openDatabase runs, which passes it to openOrCreateDatabase.
     */
    private static String databaseName = null;
    private static boolean useTestServer = false;
    private boolean initialized = false;

    /**
     * Shared handle used by every query and write; it stays null until openDatabase succeeds, and
     * closeDatabase leaves the reference in place after closing it.
     */
    public static SQLiteDatabase database = null;
    public static SQLiteDatabase fallbackDatabase = null;

    private static int defaultFlags = 0;
    private MediaCodecDBHelper() {
    }

    /**
     * Replaces the shared static context for every user of the class, not just this instance.
     */
    public MediaCodecDBHelper(Context context) {
        this.context = context;
    }

    public static boolean isTestServer() {
        return useTestServer;
    }

    /**
     * Read by downloadConfig when it builds the URL, so it affects only downloads that start after
     * the call.
     */
    public static void setTestServer(boolean server) {
        useTestServer = server;
    }

    /**
     * Opens lazily with the context already stored and only then stores the argument, so a first
     * call with no stored context fails to open and returns null.
     */
    private static SQLiteDatabase getDatabase(Context context) {
        if (database == null) {
            openDatabase();
        }
        MediaCodecDBHelper.context = context;
        return database;
    }

    /**
     * Closes the shared database and clears the shared context; until a context is set again,
     * openDatabase returns false.
     */
    public synchronized void close() {
        closeDatabase();
        context = null;
    }

    /**
     * Returns false without a context or when opening or table creation throws. Both tables use
     * CREATE TABLE IF NOT EXISTS, so reopening keeps existing rows but never changes the columns
     * of an existing table. The instanceof test is true for any non-null handle, so statements go
     * through the instrumentation wrapper.
     */
    private static synchronized boolean openDatabase() {
        if (context == null) {
            return false;
        }
        boolean success = false;
        try {
            database = context.openOrCreateDatabase(databaseName, Context.MODE_PRIVATE, null);

            if (database instanceof SQLiteDatabase) {
                // No uniqueness constraint on DEVICE_TITLE; one row per title holds only because
                // insertDevice deletes before inserting.
                NBSSQLiteInstrumentation.execSQL(database, "CREATE TABLE IF NOT EXISTS " + CONFIG_TABLE + "( " +
                        ID_COLUMN + " INTEGER PRIMARY KEY, " +
                        DEVICE_TITLE_COLUMN + " VARCHAR, " +
                        COLOR_FORMAT_COLUMN + " INTEGER, " +
                        COLOR_FORMAT_REAL_COLUMN + " INTEGER, " +
                        DRAW_INVERT_COLUMN + " INTEGER, " +
                        ENCODER_SUPPORT_COLUMN + " INTEGER, " +
                        HW_DECODER_SUPPORT_COLUMN + " INTEGER, " +
                        ROTATE_COLUMN + " INTEGER, " +
                        HW_SAVE_COLUMN + " INTEGER )");
            } else {
                database.execSQL("CREATE TABLE IF NOT EXISTS " + CONFIG_TABLE + "( " +
                        ID_COLUMN + " INTEGER PRIMARY KEY, " +
                        DEVICE_TITLE_COLUMN + " VARCHAR, " +
                        COLOR_FORMAT_COLUMN + " INTEGER, " +
                        COLOR_FORMAT_REAL_COLUMN + " INTEGER, " +
                        DRAW_INVERT_COLUMN + " INTEGER, " +
                        ENCODER_SUPPORT_COLUMN + " INTEGER, " +
                        HW_DECODER_SUPPORT_COLUMN + " INTEGER, " +
                        ROTATE_COLUMN + " INTEGER, " +
                        HW_SAVE_COLUMN + " INTEGER )");
            }

            if (database instanceof SQLiteDatabase) {
                // queryVersionRecords reads this table by column index, so the order _id then
                // VERSION_CODE must stay as declared.
                NBSSQLiteInstrumentation.execSQL(database, "CREATE TABLE IF NOT EXISTS " + VERSION_TABLE + "( " +
                        ID_COLUMN + " INTEGER PRIMARY KEY, " +
                        VERSION_CODE_COLUMN + " INTEGER)");
            } else {
                database.execSQL("CREATE TABLE IF NOT EXISTS " + VERSION_TABLE + "( " +
                        ID_COLUMN + " INTEGER PRIMARY KEY, " +
                        VERSION_CODE_COLUMN + " INTEGER)");
            }

            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    private static synchronized void closeDatabase() {
        if (database != null && database.isOpen()) {
            try {
                database.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the stored row as a JSONObject keyed by column name, or null when the database or
     * name is null or the match count is not one. If reading a column throws, the exception is
     * printed and the partly filled object is returned.
     */
    public synchronized JSONObject queryDevice(String deviceName) {
        JSONObject object = null;
        if (database != null && deviceName != null) {
            Cursor cursor = null;
            try {
                String sql = " Select * From " + CONFIG_TABLE + " Where DEVICE_TITLE=?";
                String[] selectionArgs = new String[]{deviceName};
                if (database instanceof SQLiteDatabase) {
                    cursor = NBSSQLiteInstrumentation.rawQuery(database, sql, selectionArgs);
                } else {
                    cursor = database.rawQuery(sql, selectionArgs);
                }
                // Exactly one row is required; duplicate titles yield null, which getDeviceConfig
                // treats as an unknown device.
                if (cursor == null || cursor.getCount() != 1) {
                    object = null;
                } else {
                    cursor.moveToFirst();
                    if (object == null) {
                        object = new JSONObject();
                    }
                    object.put(DEVICE_TITLE_COLUMN, cursor.getString(cursor.getColumnIndex(DEVICE_TITLE_COLUMN)));
                    object.put(COLOR_FORMAT_COLUMN, cursor.getInt(cursor.getColumnIndex(COLOR_FORMAT_COLUMN)));
                    object.put(COLOR_FORMAT_REAL_COLUMN, cursor.getInt(cursor.getColumnIndex(COLOR_FORMAT_REAL_COLUMN)));
                    object.put(DRAW_INVERT_COLUMN, cursor.getInt(cursor.getColumnIndex(DRAW_INVERT_COLUMN)));
                    object.put(ENCODER_SUPPORT_COLUMN, cursor.getInt(cursor.getColumnIndex(ENCODER_SUPPORT_COLUMN)));
                    object.put(HW_DECODER_SUPPORT_COLUMN, cursor.getInt(cursor.getColumnIndex(HW_DECODER_SUPPORT_COLUMN)));
                    object.put(ROTATE_COLUMN, cursor.getInt(cursor.getColumnIndex(ROTATE_COLUMN)));
                    object.put(HW_SAVE_COLUMN, cursor.getInt(cursor.getColumnIndex(HW_SAVE_COLUMN)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return object;
    }

    /**
     * Replaces the row for deviceName: the delete runs first and a fresh insert follows, so the
     * new row gets a new _id. deleteDevice catches its own errors, so the insert is still
     * attempted when the delete fails. Any exception here, including one from a null database, is
     * printed and swallowed.
     */
    public synchronized static void insertDevice(String deviceName, long colorFormat, long colorFormatReal, int drawInvert, int hardwareSupport,
                                                 int hardwareDecoderSupport, int rotate, int hwSave, long reversed) {
        try {
            ContentValues values = new ContentValues();
            values.put(DEVICE_TITLE_COLUMN, deviceName);
            values.put(COLOR_FORMAT_COLUMN, colorFormat);
            values.put(COLOR_FORMAT_REAL_COLUMN, colorFormatReal);
            values.put(DRAW_INVERT_COLUMN, drawInvert);
            values.put(ENCODER_SUPPORT_COLUMN, hardwareSupport);
            values.put(HW_DECODER_SUPPORT_COLUMN, hardwareDecoderSupport);
            values.put(ROTATE_COLUMN, rotate);
            values.put(HW_SAVE_COLUMN, hwSave);

            deleteDevice(deviceName);

            if (database instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.insert(database, CONFIG_TABLE, null, values);
            } else {
                database.insert(CONFIG_TABLE, null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every row with this title; String.valueOf turns a null name into the text null,
     * which matches only a row titled that way.
     */
    public synchronized static void deleteDevice(String deviceName) {
        try {
            String[] whereArgs = new String[]{String.valueOf(deviceName)};
            if (database instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.delete(database, CONFIG_TABLE, DEVICE_TITLE_COLUMN + "=?", whereArgs);
            } else {
                database.delete(CONFIG_TABLE, DEVICE_TITLE_COLUMN + "=?", whereArgs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param deviceName 设备名称
     * @param column     要更新的列
     * @param value      新的值
     */
    public synchronized void updateColumn(String deviceName, String column, int value) {
        // Sets one column on every row titled deviceName and inserts nothing when no row matches.
        // column is used as a ContentValues key, so a name that is not a table column makes the
        // update throw, and that exception is only printed.
        try {
            ContentValues values = new ContentValues();
            values.put(column, value);
            String[] whereArgs = new String[]{String.valueOf(deviceName)};
            if (database instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.update(database, CONFIG_TABLE, values, DEVICE_TITLE_COLUMN + "=?", whereArgs);
            } else {
                database.update(CONFIG_TABLE, values, DEVICE_TITLE_COLUMN + "=?", whereArgs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the instance set by the init thread, or null before that thread has started; the
     * warning is logged on every call.
     */
    public static MediaCodecDBHelper getInstance() {
        Log.w(TAG, "AndroidMediaEditorAdapterDBHelper init failure! init later");
        return instance;
    }

    /**
     * Appends a row without checking for existing ones; init calls it only when
     * queryVersionRecords found none.
     */
    private static void insertVersion(int version) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(VERSION_CODE_COLUMN, version);
        if (database instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.insert(database, VERSION_TABLE, null, contentValues);
        } else {
            database.insert(VERSION_TABLE, null, contentValues);
        }
    }

    /**
     * 初始化MediaCodec适配数据库帮助类
     *
     * @param databaseName 数据库名称
     */
    public static void init(final Context context, String databaseName) {
        // Returns at once when a background thread has already created the instance.
        if (instance != null) {
            synchronized (MediaCodecDBHelper.class) {
                if (instance != null) {
                    return;
                }
            }
        }
        // Stored before the thread starts because openDatabase and importLocalDevices read the
        // static context.
        MediaCodecDBHelper.context = context;
        if (ENABLE_LOGGING) {
            Log.d(TAG, "AndroidMediaEditorAdapterDBHelper init!");
        }
        synchronized (MediaCodecDBHelper.class) {
            MediaCodecDBHelper.databaseName = databaseName;
            ErrorLogger.checkArgument(MediaCodecDBHelper.databaseName != null, "Init for MediaCodec adapter database filename must not be null.");
            // Everything below runs off the calling thread, so init returns before the database is
            // open.
            new Thread(new Runnable() {
                // Bound to the main looper, so the final batch of inserts runs on the main thread
                // whichever thread builds this Runnable.
                Handler handler = new Handler(Looper.getMainLooper());
                @Override
                public void run() {
                    // Set before opening, so getInstance can return it while openDatabase is
                    // running or after it failed.
                    instance = new MediaCodecDBHelper();
                    if (!openDatabase()) {
                        if (ENABLE_LOGGING) {
                            Log.e(TAG, "Open or create database error!");
                        }
                        return;
                    }
                    if (ENABLE_LOGGING) {
                        Log.d(TAG, "Begin to parse local xml configs");
                    }
                    List<IntPair> versions = queryVersionRecords();
                    IntPair removelDeviceVersion = null;
                    // the local xml configs are only imported when the stored version differs
                    boolean upToDate = false;
                    if (versions.size() > 0) {
                        removelDeviceVersion = versions.get(0);
                        // Only the first row decides. Any value other than 11 reruns the import
                        // and sets that row to 11.
                        if (removelDeviceVersion.getSecond() != 11) {
                            ContentValues versionValues = new ContentValues();
                            versionValues.put(VERSION_CODE_COLUMN, 11);
                            database.update(VERSION_TABLE, versionValues, ID_COLUMN + "=?",
                                    new String[]{String.valueOf(removelDeviceVersion.getFirst())});
                        }else{
                            upToDate = true;
                        }
                    } else {
                        // First run: record 11 and go on to the import. Example: a new database
                        // has no VERSION rows, so one row with 11 is inserted and upToDate stays
                        // false.
                        insertVersion(11);
                    }

                    // The version row already reads 11 at this point, so if the import fails it is
                    // not retried on the next init.
                    if (!upToDate) {
                        importLocalDevices(MediaCodecDBHelper.context);

                        IntPair version = new IntPair();
                        version.setSecond(11);
                        if (removelDeviceVersion != null)
                            version.setFirst(removelDeviceVersion.getFirst());

                        if (ENABLE_LOGGING) {
                            Log.d(TAG, "Finish parse local xml configs.");
                        }
                    }

                    // The download runs on every init, whether or not the local import ran.
                    String listStr = null;
                    try {
                        listStr = downloadConfig();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // null when the URL could not be built or downloadConfig threw something other
                    // than an IOException; a failed read still yields a string.
                    if (listStr == null) {
                        return;
                    }
                    Gson gson = new Gson();
                    final List<DeviceConfig> entities = new ArrayList<>();
                    try {
                        Type type = new TypeToken<ArrayList<HardwareAdaptJsonModel>>() {}.getType();
                        List<HardwareAdaptJsonModel> models = (List<HardwareAdaptJsonModel>) (gson instanceof Gson ? NBSGsonInstrumentation.fromJson(gson, listStr, type) : gson.fromJson(listStr, type));
                        if (models != null && models.size() > 0) {
                            for (HardwareAdaptJsonModel model : models) {
                                // Entries without a device name are logged and dropped, since the
                                // title is the lookup key for every row.
                                if (model.device != null && !model.device.isEmpty()) {
                                    entities.add(model.toEntity());
                                    if (ENABLE_LOGGING) {
                                        Log.d(TAG, "Receive data " + model.device + " flag " + String.valueOf(model.hd_import));
                                    }
                                } else if (ENABLE_LOGGING) {
                                    Log.e(TAG, "Warning trying to add info without device name");
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any parse failure drops the whole remote list before anything is
                        // written.
                        Log.d(TAG, "IllegalState found.");
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The class lock is the one held by the static synchronized
                            // insertDevice and deleteDevice, so other static writes cannot
                            // interleave with this batch.
                            synchronized (MediaCodecDBHelper.class) {
                                // One transaction for the whole list; insertDevice swallows
                                // per-row errors, so a failing row does not stop the rows after
                                // it.
                                database.beginTransaction();
                                for (DeviceConfig config : entities) {

                                    //如果检测到数据库插入过对应机型的设备参数，则复用id
                                    DeviceConfig existConfig = instance.getDeviceConfig(config.getDeviceTitle());
                                    if (existConfig != null) {
                                        config.setId(existConfig.getId());
                                    }

                                    // Replaces by title, so a remote entry overrides any row
                                    // imported from the local XML for the same device.
                                    insertDevice(config.getDeviceTitle(), config.getColorFormat(), config.getColorFormatReal(), config.getDrawInvert(),
                                            config.getHwEncoderSupport(), config.getHwDecoderSupport(),config.getRotate(), config.getHwSave(),defaultFlags);
                                    if (ENABLE_LOGGING) {
                                        Log.d(TAG, "insertOrReplace " + config.getDeviceTitle() + " flag " + String.valueOf(config.getHwEncoderSupport()));
                                    }
                                }
                                database.setTransactionSuccessful();
                                database.endTransaction();
                            }
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Reads the whole response body into memory and returns null only when the URL is malformed.
     * An IOException while connecting or reading is printed, and whatever bytes had arrived by
     * then are returned, possibly none. new String without a charset decodes with the platform
     * default.
     */
    private static String downloadConfig() {
        URL url = null;
        HttpURLConnection connection = null;
        InputStream in = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        try {
            // The test flag is read at call time, not when init is called.
            url = new URL(isTestServer() ? TEST_URL : PRODUCTION_URL);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } finally {
            if (url == null)
                return null;
        }
        try {
            connection = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
            in = connection.getInputStream();
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }

        return new String(out.toByteArray());
    }

    /**
     * Imports the bundled device XML in one transaction. A throwable such as a device element
     * without a name or a non-numeric colour format is logged and skips setTransactionSuccessful,
     * so endTransaction rolls back every row this import wrote. Errors inside insertDevice are
     * swallowed there and do not roll anything back.
     */
    private static void importLocalDevices(Context context) {
        XmlResourceParser parser = null;
        try {
            database.beginTransaction();
            parser = context.getResources().getXml(ResourceIds3.Xml2.devices);
            // Pull-parser loop: parser.next advances one event per pass, and only start tags named
            // device produce rows.
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    if (parser.getName().equals("device")) {
                        DeviceConfig entity = new DeviceConfig();
                        String device = parser.getAttributeValue(null, "name");
                        String support = parser.getAttributeValue(null, "support");
                        String hwDecodeSupport = parser.getAttributeValue(null, "hwDecodeSupport");
                        String colorFormat = parser.getAttributeValue(null, "colorFormat");
                        String colorFormatReal = parser.getAttributeValue(null, "colorFormatReal");
                        String invert = parser.getAttributeValue(null, "invert");
                        String rotate = parser.getAttributeValue(null, "rotate_video");
                        if (device == null) {
                            throw new InvalidParameterException("Device title must not be null!");
                        }
                        entity.setDeviceTitle(device);
                        if (support != null) {
                            // Boolean.valueOf gives true only for the text true in any letter
                            // case, so yes or 1 store 0; a missing attribute stores 1.
                            entity.setHwEncoderSupport(Boolean.valueOf(support).booleanValue() ? 1 : 0);
                        }else{
                            entity.setHwEncoderSupport(1);
                        }
                        if (hwDecodeSupport != null) {
                            entity.setHwDecoderSupport(Boolean.valueOf(hwDecodeSupport).booleanValue() ? 1 : 0);
                        }else{
                            // A missing attribute falls back to the same SystemUtils flag that
                            // createDefaultConfig uses.
                            entity.setHwDecoderSupport(SystemUtils.hwDecodeSupported ? 1 : 0);
                        }
                        if (colorFormat != null) {
                            // Integer.valueOf throws NumberFormatException on non-numeric text,
                            // which aborts the whole import. Example: colorFormat="21" stores 21,
                            // and a missing attribute stores 0.
                            entity.setColorFormat(Integer.valueOf(Integer.valueOf(colorFormat)));
                        }
                        else{
                            entity.setColorFormat(Integer.valueOf(0));
                        }
                        if (colorFormatReal != null) {
                            entity.setColorFormatReal(Integer.valueOf(Integer.valueOf(colorFormatReal)));
                        }else{
                            entity.setColorFormatReal(Integer.valueOf(-1));
                        }

                        if (invert != null) {
                            entity.setDrawInvert(Boolean.valueOf(invert).booleanValue() ? 1 : 0);
                        }else{
                            entity.setDrawInvert(1);
                        }

                        if (rotate != null) {
                            entity.setRotate(Boolean.valueOf(rotate).booleanValue() ? 1 : 0);
                        }else{
                            entity.setRotate(0);
                        }


                        // hwSave is never read from XML, so it is stored as 0; a repeated device
                        // name keeps only its last element, because insertDevice replaces by
                        // title.
                        insertDeviceConfig(entity);
                    }
                }

                parser.next();
            }
            database.setTransactionSuccessful();
        } catch (Throwable e) {
            Log.e(TAG, "Request fail: " + e.toString());
        } finally {
            // Runs after a failure as well; without a prior setTransactionSuccessful it discards
            // the import.
            database.endTransaction();
            if (parser != null) {
                parser.close();
            }
        }
    }

    /**
     * Throws InvalidParameterException for a null or empty name. Returns null when queryDevice
     * finds no single row; otherwise it returns a default config overlaid with the stored values,
     * and the id is never set here. The return sits in finally, so a missing key or bad value is
     * printed and the fields not yet copied keep their defaults.
     */
    public DeviceConfig getDeviceConfig(String deviceName) {
        if (deviceName == null || deviceName.isEmpty()) {
            throw new InvalidParameterException("Search device name is null or empty!");
        }
        DeviceConfig config = createDefaultConfig();
        if (config != null) {
            JSONObject object = queryDevice(deviceName);
            if (object != null) {
                try {
                    config.setDeviceTitle(object.optString(DEVICE_TITLE_COLUMN));
                    config.setColorFormat(Integer.valueOf(object.getInt(COLOR_FORMAT_COLUMN)));
                    config.setColorFormatReal(Integer.valueOf(object.getInt(COLOR_FORMAT_REAL_COLUMN)));
                    config.setDrawInvert(object.getInt(DRAW_INVERT_COLUMN));
                    config.setHwEncoderSupport(object.getInt(ENCODER_SUPPORT_COLUMN));
                    config.setHwDecoderSupport(object.getInt(HW_DECODER_SUPPORT_COLUMN));
                    config.setRotate(object.getInt(ROTATE_COLUMN));
                    config.setHwSave(object.getInt(HW_SAVE_COLUMN));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    return config;
                }
            }
        }
        return null;
    }

    /**
     * Treats null, empty and unknown names as supported and returns false only when the stored
     * HW_ENCODER_SUPPORT is not 1. Example: a stored 0 gives false, a stored 2 also gives false,
     * and no row gives true.
     */
    public boolean isDeviceSupported(String device) {
        if (device == null || device.isEmpty()) {
            Log.w(TAG, "Device name for search is null or empty!");
            return true;
        } else {
            DeviceConfig config = getDeviceConfig(device);
            if (ENABLE_LOGGING) {
                Log.d(TAG, " isDeviceSupport " + device + " can hardware encoder " + (config != null ? config.getHwEncoderSupport() : true));
            }
            return config != null ? config.getHwEncoderSupport() == 1 : true;
        }
    }

    /**
     * Writes a whole row that keeps the values stored for this device and changes only the colour
     * format; a device without stored values gets defaults. A null or empty device name throws
     * in getDeviceConfig.
     */
    public boolean saveColorFormat(String device, int colorFormat) {
        DeviceConfig oldConfig = getDeviceConfig(device);
        DeviceConfig config = oldConfig != null ? oldConfig : createDefaultConfig();
        config.setDeviceTitle(device);
        config.setColorFormat(Integer.valueOf(colorFormat));
        // Returns true whenever the database is set, since insertDeviceConfig does; a failed write
        // is only printed inside insertDevice.
        return database != null && config != null ? insertDeviceConfig(config) : false;
    }

    /**
     * Returns true whether or not the write succeeded, because insertDevice reports failures only
     * by printing them. The colour formats are unboxed here, outside any try, so a config with
     * null formats throws NullPointerException to the caller.
     */
    public static boolean insertDeviceConfig(DeviceConfig config) {
        insertDevice(config.getDeviceTitle(), config.getColorFormat(), config.getColorFormatReal(), config.getDrawInvert(),
                config.getHwEncoderSupport(), config.getHwDecoderSupport() ,config.getRotate(), config.getHwSave(), defaultFlags);
        return true;
    }

    /**
     * Defaults for unknown devices and absent XML attributes: encoder 1, decoder from
     * SystemUtils.hwDecodeSupported, colour format 0, real colour format -1, invert 1, rotate 0.
     * The id stays null and hwSave stays 0.
     */
    public static DeviceConfig createDefaultConfig() {
        DeviceConfig info = new DeviceConfig();
        int sdkVersion = SystemUtils.hwDecodeSupported ? 1 : 0;
        info.setHwEncoderSupport(1);
        info.setHwDecoderSupport(sdkVersion);
        info.setColorFormat(Integer.valueOf(0));
        info.setColorFormatReal(Integer.valueOf(-1));
        info.setDrawInvert(1);
        info.setRotate(0);
        return info;
    }

    /**
     * Returns false only when the database is null or execSQL throws; it does not report whether
     * any row matched.
     */
    private static boolean deleteRow(long rowId) {
        if (database == null) {
            Log.e(TAG, "Database is null!");
            return false;
        }
        boolean success = false;
        try {
            String sql = "Delete From " + CONFIG_TABLE + " Where id = '" + rowId + "';";
            if (database instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.execSQL(database, sql);
            } else {
                database.execSQL(sql);
            }
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Returns false in every case; a config with a null id throws on unboxing, and the catch
     * prints it.
     */
    private static boolean deleteDeviceConfig(DeviceConfig config) {
        if (database != null && config != null) {
            try {
                deleteRow(config.getId());
                StringBuffer s = new StringBuffer();
                s.append("Insert Into ").append(CONFIG_TABLE).append("");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Reads every VERSION row into an (_id, VERSION_CODE) pair from column indexes 0 and 1,
     * relying on the column order set in openDatabase. Returns an empty list when the database is
     * null or closed.
     */
    private static List<IntPair> queryVersionRecords() {
        List<IntPair> versions = new ArrayList<>();
        if (database != null && database.isOpen()) {

            Cursor cursor = null;
            if (database instanceof SQLiteDatabase) {
                cursor = NBSSQLiteInstrumentation.rawQuery(database, "SELECT * FROM  " + VERSION_TABLE, null);
            } else {
                cursor = database.rawQuery("SELECT * FROM  " + VERSION_TABLE, null);
            }
            while (cursor.moveToNext()) {
                IntPair versionPair = new IntPair();
                versionPair.setFirst(cursor.getInt(0));
                versionPair.setSecond(cursor.getInt(1));
                versions.add(versionPair);
            }
            cursor.close();
        }
        return versions;
    }
}
