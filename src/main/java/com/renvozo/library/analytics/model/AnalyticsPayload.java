/*
 * Gathers device, app, network, location and hardware details in the constructor, and collects
 * launches, sessions, events and pages through the add methods. serialize then encodes all of it
 * as one Avro binary record in a byte array. Each write method emits one field. Nullable fields
 * are Avro unions: branch index 0 for null, or index 1 followed by the value. serialize calls the
 * write methods in a fixed order that a reader must decode against the same field order. The byte
 * stream and encoder belong to the instance, so calling serialize a second time appends a second
 * record after the first.
 */
package com.renvozo.library.analytics.model;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.renvozo.library.analytics.location.LocationCollector;
import com.renvozo.library.analytics.config.AnalyticsConfig;
import com.renvozo.library.analytics.utils.BatteryUtils;
import com.renvozo.library.analytics.utils.CpuUtils;
import com.renvozo.library.analytics.utils.DeviceUtils;
import com.renvozo.library.analytics.utils.IdentifierUtils;
import com.renvozo.library.analytics.utils.MemoryUtils;
import com.renvozo.library.analytics.utils.PermissionUtils;
import com.renvozo.library.analytics.utils.TelephonyUtils;

import org.apache.avro.io.BinaryEncoder;
import org.apache.avro.io.EncoderFactory;
import org.apache.avro.util.Utf8;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnalyticsPayload {
    private static final String logTag = AnalyticsPayload.class.getSimpleName();


    private String uid;

    private String imei;

    /**
     * These four lists are filled only through the add methods and are encoded as arrays by
     * serialize.
     */
    private List<SessionEvent> events;
    private List<SessionSpan> sessions;
    private List<SessionInfo> launches;
    private List<SessionPages> pages;
    /**
     * Each map is created in the constructor and never reassigned, so the map writers always take
     * the non-null branch.
     */
    private Map<CharSequence, CharSequence> batteryInfo;
    private Map<CharSequence, CharSequence> cpuInfo;
    private Map<CharSequence, CharSequence> ramInfo;
    private Map<CharSequence, CharSequence> romInfo;
    private Map<CharSequence, CharSequence> sdCardInfo;

    private String appKey;
    private String channel;
    private String deviceId;
    private String osName;
    private String sdkVersion;

    private String model;
    private String screenResolution;
    private String wifiAddress;
    private String serialNumber;
    private String platform;
    private String osVersion;
    private String cpuArch;
    private String imsi;
    /**
     * Set to 1 when connected to Wi-Fi and 2 otherwise.
     */
    private int networkType;
    private double longitude;
    private double latitude;
    private String country;
    private String city;
    private String locale;
    private String userAgent;
    private String carrier;
    private String subscriberId;
    private String packageName;
    private boolean debugEnabled;
    private long lastUploadTime;
    private String bootId;
    private String uuid;
    private String sessionKey;
    /**
     * Receives the encoder output. serialize returns its contents after the encoder has been
     * flushed.
     */
    private ByteArrayOutputStream byteStream;
    /**
     * A buffered encoder over byteStream: bytes reach the stream only when it fills its buffer or
     * is flushed.
     */
    private BinaryEncoder writer;

    public AnalyticsPayload(AnalyticsConfig config) {
        final Context ctx = config.getContext();
        byteStream = new ByteArrayOutputStream();
        // Passing null as the reuse argument makes the factory create a new encoder.
        writer = EncoderFactory.get().binaryEncoder(byteStream, null);
        events = new ArrayList<SessionEvent>();
        sessions = new ArrayList<SessionSpan>();
        launches = new ArrayList<SessionInfo>();
        pages = new ArrayList<SessionPages>();
        batteryInfo = new HashMap<>();
        cpuInfo = new HashMap<>();
        ramInfo = new HashMap<>();
        romInfo = new HashMap<>();
        sdCardInfo = new HashMap<>();
        appKey = config.getAppKey();
        channel = config.getChannel();
        deviceId = PermissionUtils.getDeviceId(ctx);
        osName = "android";
        sdkVersion = "1.5.5.1";
        this.imei = DeviceUtils.getImei(ctx, "");
        model = Build.MODEL;
        screenResolution = DeviceUtils.getScreenResolution(ctx);
        wifiAddress = DeviceUtils.getWifiAddress(ctx, null);
        serialNumber = TelephonyUtils.getSerialNumber(ctx, null);
        platform = "android";
        this.osVersion = Build.VERSION.RELEASE;
        cpuArch = PermissionUtils.getCpuArch();
        imsi = TelephonyUtils.getImsi(ctx, "");
        networkType = PermissionUtils.isWifiConnected(ctx) ? 1 : 2;
        locale = DeviceUtils.getLocale(ctx, null);
        userAgent = PermissionUtils.getUserAgent();
        this.uid = config.getUid();
        carrier = PermissionUtils.getCarrier(ctx, null);
        subscriberId = TelephonyUtils.getSubscriberId(ctx, null);
        packageName = config.getContext().getPackageName();
        debugEnabled = config.isDebug();
        lastUploadTime = config.getLastUploadTime();
        // The location may be null. In that case latitude and longitude stay 0.0 and country and
        // city stay null, so the latter two are encoded as null unions.
        LocationInfo locationInfo = LocationCollector.collectLocation(config);

        if (locationInfo != null) {
            this.longitude = locationInfo.longitude;
            this.latitude = locationInfo.latitude;
            this.country = locationInfo.country;
            this.city = locationInfo.city;
        }

        batteryInfo.put("battery_health", BatteryUtils.getBatteryHealth(ctx));
        batteryInfo.put("battery_status", BatteryUtils.getChargingStatus(ctx));
        batteryInfo.put("battery_level", BatteryUtils.getBatteryLevel(ctx));
        batteryInfo.put("battery_temperature", BatteryUtils.getBatteryTemperature(ctx));
        batteryInfo.put("battery_voltage", BatteryUtils.getBatteryVoltage(ctx));

        cpuInfo.put("cpu_kernels", CpuUtils.getCpuCoreCount(ctx));
        cpuInfo.put("cpu_max_freq", CpuUtils.getMaxCpuFreq(ctx));
        cpuInfo.put("cpu_min_freq", CpuUtils.getMinCpuFreq(ctx));
        cpuInfo.put("cpu_processor", CpuUtils.getCpuModel(ctx));

        // Index 0 of the returned array is the total and index 1 the free amount. The same layout
        // holds for the ROM and SD card arrays below.
        String[] ram = MemoryUtils.getRamInfo(ctx);
        ramInfo.put("ram_total", ram[0]);
        ramInfo.put("ram_free", ram[1]);

        String[] rom = MemoryUtils.getRomInfo(ctx);
        romInfo.put("rom_total", rom[0]);
        romInfo.put("rom_free", rom[1]);

        String[] sdCard = MemoryUtils.getSdCardInfo(ctx);
        sdCardInfo.put("sd_card_total", sdCard[0]);
        sdCardInfo.put("sd_card_free", sdCard[1]);

        bootId = IdentifierUtils.getBootId(ctx, null);
        sessionKey = IdentifierUtils.getSessionKey();
        uuid = IdentifierUtils.getUuid();
    }

    /**
     * 记录用户使用的SIM卡等
     *
     * @throws IOException
     */
    private void writeSubscriberId() throws IOException {
        if (subscriberId == null) {
            writer.writeIndex(0);// union null
        } else {
            writer.writeIndex(1);
            writer.writeString(subscriberId);
        }
    }

    /**
     * 记录用户UID
     *
     * @throws IOException
     */
    private void writeUid() throws IOException {
        if (uid == null) {
            writer.writeIndex(0);// union null
        } else {
            writer.writeIndex(1);
            writer.writeString(uid);
        }
    }

    /**
     * 记录设备运营商信息
     *
     * @throws IOException
     */
    private void writeCarrier() throws IOException {
        if (carrier == null) {
            writer.writeIndex(0);// union null
        } else {
            writer.writeIndex(1);
            writer.writeString(carrier);
        }
    }

    /**
     * 保留字段
     *
     * @throws IOException
     */
    private void writeReserved() throws IOException {
        // Writes only the null branch index and no value, so this field always encodes as a single
        // zero.
        writer.writeIndex(0);// union null
    }

    /**
     * 记录电池相关信息
     *
     * @throws IOException
     */
    private void writeBatteryInfo() throws IOException {
        if (batteryInfo == null) {
            writer.writeIndex(0);// union null
        } else {
            writer.writeIndex(1);
            // Avro map encoding: the encoder writes the item count as a block header, then each
            // key and value, then a zero block count at writeMapEnd. Five battery entries
            // therefore give a count of 5, ten strings and a terminating 0.
            writer.writeMapStart();
            writer.setItemCount((long) batteryInfo.size());
            for (Map.Entry<CharSequence, CharSequence> entry : batteryInfo.entrySet()) {
                writer.startItem();
                writer.writeString(entry.getKey());
                writer.writeString(entry.getValue());
            }
            writer.writeMapEnd();
        }
    }

    /**
     * 记录CPU相关信息
     *
     * @throws IOException
     */
    private void writeCpuInfo() throws IOException {
        if (cpuInfo == null) {
            writer.writeIndex(0);// union null
        } else {
            writer.writeIndex(1);
            writer.writeMapStart();
            writer.setItemCount((long) cpuInfo.size());
            for (Map.Entry<CharSequence, CharSequence> entry : cpuInfo.entrySet()) {
                writer.startItem();
                writer.writeString(entry.getKey());
                writer.writeString(entry.getValue());
            }
            writer.writeMapEnd();
        }

    }

    /**
     * 记录RAM相关信息
     *
     * @throws IOException
     */
    private void writeRamInfo() throws IOException {
        if (ramInfo == null) {
            writer.writeIndex(0);// union null
        } else {
            writer.writeIndex(1);
            writer.writeMapStart();
            writer.setItemCount((long) ramInfo.size());
            for (Map.Entry<CharSequence, CharSequence> entry : ramInfo.entrySet()) {
                writer.startItem();
                writer.writeString(entry.getKey());
                writer.writeString(entry.getValue());
            }
            writer.writeMapEnd();
        }
    }

    /**
     * 记录ROM相关信息
     *
     * @throws IOException
     */
    private void writeRomInfo() throws IOException {
        if (romInfo == null) {
            writer.writeIndex(0);// union null
        } else {
            writer.writeIndex(1);
            writer.writeMapStart();
            writer.setItemCount((long) romInfo.size());
            for (Map.Entry<CharSequence, CharSequence> entry : romInfo.entrySet()) {
                writer.startItem();
                writer.writeString(entry.getKey());
                writer.writeString(entry.getValue());
            }
            writer.writeMapEnd();
        }
    }

    /**
     * 记录SDCard相关信息
     *
     * @throws IOException
     */
    private void writeSdCardInfo() throws IOException {
        if (sdCardInfo == null) {
            writer.writeIndex(0);// union null
        } else {
            writer.writeIndex(1);// union value
            writer.writeMapStart();
            writer.setItemCount((long) sdCardInfo.size());
            for (Map.Entry<CharSequence, CharSequence> entry : sdCardInfo.entrySet()) {
                writer.startItem();
                writer.writeString(entry.getKey());
                writer.writeString(entry.getValue());
            }
            writer.writeMapEnd();
        }
    }

    /**
     * 记录会话
     *
     * @throws IOException
     */
    private void writeSessions() throws IOException {
        if (sessions == null || sessions.isEmpty()) {
            // An empty list is sent as the null branch, not as an empty array.
            writer.writeIndex(0);
        } else {
            writer.writeIndex(1);// union value
            int count = sessions.size();
            writer.writeArrayStart();
            writer.setItemCount((long) count);
            for (SessionSpan session : sessions) {
                writer.startItem();
                // Each session record holds its start, end and id, followed by two fields that are
                // always null. The session's state is not written.
                writer.writeLong(session.startTime);
                writer.writeLong(session.endTime);
                writer.writeString(session.sessionId);
                writer.writeIndex(0);
                writer.writeIndex(0);
            }
            writer.writeArrayEnd();
        }
    }

    /**
     * 记录事件
     *
     * @throws IOException
     */
    private void writeEvents() throws IOException {
        if (events == null || events.isEmpty()) {
            writer.writeIndex(0);// union null
        } else {
            writer.writeIndex(1);// union value
            int count = events.size();
            writer.writeArrayStart();
            writer.setItemCount((long) count);
            for (SessionEvent session : events) {
                writer.startItem();
                writer.writeString(session.sessionId);
                writer.writeLong(session.startTime);
                writer.writeString(session.eventId);
                // The fields of each event record run in this order: sessionId, startTime,
                // eventId, a constant int 0, duration, a null union, the attribute map, and a
                // union holding the constant string "1".
                writer.writeInt(0);
                writer.writeDouble(session.duration);
                writer.writeIndex(0);
                List<KeyValue> sessionEvents = session.events;
                // This map is written directly, not inside a union, so it is present even when
                // empty. KeyValue pairs with the same key are written as separate entries.
                writer.writeMapStart();
                writer.setItemCount((long) sessionEvents.size());
                for (KeyValue kv : sessionEvents) {
                    writer.startItem();
                    writer.writeString(kv.key);
                    writer.writeString(kv.value);
                }
                writer.writeMapEnd();
                writer.writeIndex(1);
                writer.writeString("1");
            }
            writer.writeArrayEnd();
        }
    }

    /**
     * 记录启动
     *
     * @throws IOException
     */
    private void writeLaunches() throws IOException {
        if (launches == null || launches.isEmpty()) {
            writer.writeIndex(0);// union null
        } else {
            writer.writeIndex(1);// union value
            int count = launches.size();
            writer.writeArrayStart();
            writer.setItemCount((long) count);
            for (SessionInfo session : launches) {
                writer.startItem();
                writer.writeLong(session.startTime);
                // The duration sits in a union whose value branch is always taken. endTime is not
                // encoded.
                writer.writeIndex(1);
                writer.writeDouble(session.duration);
                writer.writeString(session.sessionId);
            }
            writer.writeArrayEnd();
        }
    }

    /**
     * 记录是否debug模式
     *
     * @throws IOException
     */
    private void writeDebugEnabled() throws IOException {
        int debug = 0;
        if (debugEnabled) {
            debug = 1;
        }
        // The flag is encoded as an int, 1 or 0, rather than as an Avro boolean.
        writer.writeInt(debug);
    }

    /**
     * 记录当前宿主APP包名
     *
     * @throws IOException
     */
    private void writePackageName() throws IOException {
        if (packageName == null) {
            writer.writeIndex(0);// union null
        } else {
            writer.writeIndex(1);// union value
            writer.writeString(packageName);
        }
    }

    /**
     * 记录页面上报
     *
     * @throws IOException
     */
    private void writePages() throws IOException {
        if (pages == null || pages.isEmpty()) {
            writer.writeIndex(0);// union null
        } else {
            writer.writeIndex(1);// union value
            // A nested array: the outer array has one item per session, holding its id and an
            // inner array of page visits.
            writer.writeArrayStart();
            writer.setItemCount((long) pages.size());
            for (SessionPages sessionPages : pages) {
                writer.startItem();
                writer.writeString(sessionPages.sessionId);
                List<PageVisit> visits = sessionPages.pages;
                writer.writeArrayStart();
                writer.setItemCount((long) visits.size());
                for (PageVisit vist : visits) {
                    writer.startItem();
                    writer.writeString(vist.pageId);
                    writer.writeLong(vist.startTime);
                    writer.writeLong(vist.endTime);
                }
                writer.writeArrayEnd();
            }
            writer.writeArrayEnd();
        }
    }

    /**
     * 记录最后一次上报时间
     *
     * @throws IOException
     */
    private void writeLastUploadTime() throws IOException {
        writer.writeLong(lastUploadTime);
    }


    private void writeBootId() throws IOException {
        // TextUtils.isEmpty sends both null and "" as the null branch. The other nullable writers
        // check for null only, so they send "" as a value.
        if (TextUtils.isEmpty(bootId)) {
            writer.writeIndex(0);// union null
        } else {
            writer.writeIndex(1);// union value
            writer.writeString(bootId);
        }
    }


    private void writeUuid() throws IOException {
        if (TextUtils.isEmpty(uuid)) {
            writer.writeIndex(0);// union null
        } else {
            writer.writeIndex(1);// union value
            writer.writeString(uuid);
        }
    }


    private void writeSessionKey() throws IOException {
        if (TextUtils.isEmpty(sessionKey)) {
            writer.writeIndex(0);// union null
        } else {
            writer.writeIndex(1);// union value
            writer.writeString(sessionKey);
        }
    }


    private void writeCity() throws IOException {
        if (city == null) {
            writer.writeIndex(0);// union null
        } else {
            writer.writeIndex(1);// union value
            // The city is wrapped in Utf8 before writing, as is wifiAddress.
            writer.writeString(new Utf8(city));
        }
    }


    private void writeOsName() throws IOException {
        // Written without a union, so this field must never be null. The same holds for the other
        // plain writeString fields such as channel, appKey, model and imsi.
        writer.writeString(osName);
    }


    private void writeUserAgent() throws IOException {
        if (userAgent == null) {
            writer.writeIndex(0);// union null
        } else {
            writer.writeIndex(1);// union value
            writer.writeString(userAgent);
        }
    }


    private void writeScreenResolution() throws IOException {
        writer.writeString(screenResolution);
    }


    private void writeWifiAddress() throws IOException {
        if (wifiAddress == null) {
            writer.writeIndex(0);// union null
        } else {
            writer.writeIndex(1);// union value
            writer.writeString(new Utf8(wifiAddress));
        }
    }


    private void writeNetworkType() throws IOException {
        writer.writeInt(networkType);
    }


    private void writeChannel() throws IOException {
        writer.writeString(channel);
    }


    private void writeAppKey() throws IOException {
        writer.writeString(appKey);
    }


    private void writeLatitude() throws IOException {
        // Always takes the value branch, even without a location fix, so 0.0 is sent in that case.
        // writeLongitude does the same.
        writer.writeIndex(1);
        writer.writeDouble(latitude);
    }


    private void writeLongitude() throws IOException {
        writer.writeIndex(1);
        writer.writeDouble(longitude);
    }


    private void writeLocale() throws IOException {
        if (locale == null) {
            writer.writeIndex(0);// union null
        } else {
            writer.writeIndex(1);// union value
            writer.writeString(locale);
        }
    }


    private void writeOsVersion() throws IOException {
        writer.writeString(osVersion);
    }


    private void writeModel() throws IOException {
        writer.writeString(model);
    }


    private void writeDeviceId() throws IOException {
        writer.writeString(deviceId);
    }


    private void writeCpuArch() throws IOException {
        writer.writeString(cpuArch);
    }


    private void writeCountry() throws IOException {
        if (country == null) {
            writer.writeIndex(0);// union null
        } else {
            writer.writeIndex(1);// union value
            writer.writeString(country);
        }
    }


    private void writePlatform() throws IOException {
        writer.writeString(platform);
    }


    private void writeSerialNumber() throws IOException {
        if (serialNumber == null) {
            writer.writeIndex(0);// union null
        } else {
            writer.writeIndex(1);// union value
            writer.writeString(serialNumber);
        }
    }


    private void writeImei() throws IOException {
        if (imei == null) {
            writer.writeIndex(0);// union null
        } else {
            writer.writeIndex(1);// union value
            writer.writeString(imei);
        }
    }


    private void writeImsi() throws IOException {
        writer.writeString(imsi);
    }


    private void writeSdkVersion() throws IOException {
        // The SDK version is a union whose value branch is always taken.
        writer.writeIndex(1);
        writer.writeString(sdkVersion);
    }

    public List<SessionSpan> getSessions() {
        return sessions;
    }

    public void addEvent(SessionEvent event) {
        events.add(event);
    }

    public void addLaunch(SessionInfo info) {
        launches.add(info);
    }

    public void addSession(SessionSpan span) {
        sessions.add(span);
    }

    public void addPage(SessionPages page) {
        pages.add(page);
    }


    /**
     * The call order defines the record layout. Moving, adding or dropping a call shifts every
     * later field for the decoder.
     */
    public byte[] serialize() throws IOException {
        writeCity();
        writeOsName();
        writeUserAgent();
        writeScreenResolution();
        writeWifiAddress();
        writeNetworkType();
        writeChannel();
        writeAppKey();
        writeLatitude();
        writeLongitude();
        writeLocale();
        writeOsVersion();
        writeModel();
        writeDeviceId();
        writeCpuArch();
        writeCountry();
        writePlatform();
        writeSerialNumber();
        writeImei();
        writeImsi();
        writeSdkVersion();
        writeSubscriberId();
        writeUid();
        writeLaunches();
        writeSessions();
        writeEvents();
        writeReserved();
        writeBatteryInfo();
        writeCpuInfo();
        writeRamInfo();
        writeRomInfo();
        writeSdCardInfo();
        writeCarrier();
        // Five consecutive fields that are always null and have no write method of their own.
        writer.writeIndex(0);// union null
        writer.writeIndex(0);// union null
        writer.writeIndex(0);// union null
        writer.writeIndex(0);// union null
        writer.writeIndex(0);// union null
        writeDebugEnabled();
        writePackageName();
        writePages();
        writeLastUploadTime();
        // Two more fields that are always null, sitting between lastUploadTime and bootId.
        writer.writeIndex(0);// union null
        writer.writeIndex(0);// union null
        writeBootId();
        writeSessionKey();
        writeUuid();
        // Pushes the encoder's buffered bytes into byteStream. Without this flush the returned
        // array could be short or empty.
        writer.flush();
        // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns everything
        // written.
        byteStream.close();
        return byteStream.toByteArray();
    }

    @Override
    public String toString() {
        // Prints only identifiers, the collected lists and the upload time, not the device or
        // hardware details.
        return "{" +
                "uid=" + uid +
                ", imei=" + imei +
                ", events=" + events +
                ", sessions=" + sessions +
                ", launches=" + launches +
                ", pages=" + pages +
                ", appKey=" + appKey +
                ", channel=" + channel +
                ", last_upload_time=" + lastUploadTime +
                '}';
    }
}
