package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One filter material as read from a filter plist: id (the filter level), version, icon, colour,
 * localized names, its shader passes (OnlineDict) and the dark-corner blend (DarkDict).
 */
public class EffectConfig {
    private int id = -1;
    private int version;
    private String icon;
    private String clickCount;
    private String color;
    private HashMap<String, String> names;
    private ArrayList<OnlineDict> onlineDicts;
    private DarkDict darkDict;

    /** The filter level this material stands for is its id. */
    public int getLevel() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setClickCount(String clickCount) {
        this.clickCount = clickCount;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setNames(HashMap<String, String> names) {
        this.names = names;
    }

    public ArrayList<OnlineDict> getOnlineDicts() {
        return onlineDicts;
    }

    public void setOnlineDicts(ArrayList<OnlineDict> onlineDicts) {
        this.onlineDicts = onlineDicts;
    }

    public DarkDict getDarkDict() {
        return darkDict;
    }

    public void setDarkDict(DarkDict darkDict) {
        this.darkDict = darkDict;
    }
}
