/*
 * Holds the string keys for a level tag and its uid, name, height and width attributes, shared by
 * implementing classes.
 */
package bd.kidsmath;

public interface LevelConstants {

    public static final String TAG_LEVEL = "level";

    public static final String TAG_LEVEL_ATTRIBUTE_UID = "uid";

    public static final String TAG_LEVEL_ATTRIBUTE_NAME = "name";
    
    public static final String TAG_LEVEL_ATTRIBUTE_HEIGHT = "height";

    public static final String TAG_LEVEL_ATTRIBUTE_WIDTH = "width";

}
