/*
 * Mutable holder for one device's codec settings, matching a row of the MEDIA_CODEC_CONFIG table
 * that MediaCodecDBHelper reads and writes. MediaCodecDBHelper fills it from parsed XML
 * attributes, downloaded JSON or a stored row, and later copies its fields one by one into
 * insertDevice. That helper writes the int flags as 1 or 0. The two colour formats are boxed, so a
 * config whose formats were never set holds null there.
 */
package unnamed;

public class DeviceConfig {
    /**
     * Left null by the no-argument constructor and by getDeviceConfig; neither insertDevice nor
     * insertDeviceConfig passes it to the database, which assigns _id itself.
     */
    private Long id;
    private String deviceTitle;
    /**
     * Boxed, but insertDeviceConfig unboxes it into a long, so it must be set before a config is
     * saved.
     */
    private Integer colorFormat;
    private Integer colorFormatReal;
    private int drawInvert;
    private int hwEncoderSupport;
    private int hwDecoderSupport;
    private int rotate;
    private int hwSave;

    public DeviceConfig() {
        super();
    }

    public DeviceConfig(Long id) {
        this.id = id;
    }

    public DeviceConfig(Long id, String deviceTitle, Integer colorFormat, Integer colorFormatReal, int drawInvert,
                        int hwEncoderSupport , int hwDecoderSupport, int rotate, int hwSave) {
        this.id = id;
        this.deviceTitle = deviceTitle;
        this.colorFormat = colorFormat;
        this.colorFormatReal = colorFormatReal;
        this.drawInvert = drawInvert;
        this.hwEncoderSupport = hwEncoderSupport;
        this.hwDecoderSupport = hwDecoderSupport;
        this.rotate = rotate;
        this.hwSave = hwSave;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDeviceTitle() {
        return deviceTitle;
    }

    public void setDeviceTitle(String deviceTitle) {
        this.deviceTitle = deviceTitle;
    }

    public Integer getColorFormat() {
        return colorFormat;
    }

    public void setColorFormat(Integer colorFormat) {
        this.colorFormat = colorFormat;
    }

    public Integer getColorFormatReal() {
        return colorFormatReal;
    }

    public void setColorFormatReal(Integer colorFormatReal) {
        this.colorFormatReal = colorFormatReal;
    }

    public int getDrawInvert() {
        return drawInvert;
    }

    public void setDrawInvert(int drawInvert) {
        this.drawInvert = drawInvert;
    }

    public int getHwEncoderSupport() {
        return hwEncoderSupport;
    }

    public void setHwEncoderSupport(int hwEncoderSupport) {
        this.hwEncoderSupport = hwEncoderSupport;
    }

    public int getHwDecoderSupport() {
        return hwDecoderSupport;
    }

    public void setHwDecoderSupport(int hwDecoderSupport) {
        this.hwDecoderSupport = hwDecoderSupport;
    }

    public int getRotate() {
        return rotate;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public int getHwSave() {
        return hwSave;
    }

    public void setHwSave(int hwSave) {
        this.hwSave = hwSave;
    }
}
