/*
 * Holds one category read from an effect plist, filled through setters. Of its fields, only the
 * materials list can be read back.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A category of filter materials from an effect plist.
 */
public class Effect {
    private int categoryId;
    private String pathPrefix;
    private String thumbImage;
    private String color;
    private HashMap<String, String> names;
    /**
     * Stays null until setMaterials is called. getMaterials returns this same list, so changes a
     * caller makes show in the category.
     */
    private ArrayList<EffectConfig> materials;

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setPathPrefix(String pathPrefix) {
        this.pathPrefix = pathPrefix;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setNames(HashMap<String, String> names) {
        this.names = names;
    }

    public void setMaterials(ArrayList<EffectConfig> materials) {
        this.materials = materials;
    }

    public ArrayList<EffectConfig> getMaterials() {
        return materials;
    }
}
