/*
 * Plain holder for one album entry read by TencentSessionStore.parseAlbumInfo, with the JSON key
 * constants it uses for each field.
 */
package unnamed;

public class TencentAlbumInfo {

    public String albumId;

    public int classId;

    public String coverUrl;

    public String createTime;

    public String desc;

    public String name;

    public int picNum;

    public int priv;

    /**
     * Set to the whole album-list string, not just this album's object, so every entry from one
     * list holds the same text.
     */
    public String json;

    public static final String KEY_ALBUM_ID = "albumid";

    public static final String KEY_CLASS_ID = "classid";

    public static final String KEY_COVER_URL = "coverurl";

    public static final String KEY_CREATE_TIME = "createtime";

    public static final String KEY_DESC = "desc";

    public static final String KEY_NAME = "name";

    public static final String KEY_PIC_NUM = "picnum";

    public static final String KEY_PRIV = "priv";

}
