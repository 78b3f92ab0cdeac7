/*
 * Holds lookup tables of resource IDs, each with ten entries. count_sound lists the sounds one to
 * ten in order, and countTitleImages lists title images 1 to 10. Each imagesForCountN table has
 * exactly N entries set to count_N and the others set to count_empty.
 */
package bd.kidsmath;

public class ResourceImages {
    public static int[] count_sound = {R.raw.one, R.raw.two, R.raw.three, R.raw.four, R.raw.five, R.raw.six, R.raw.seven, R.raw.eight, R.raw.nine, R.raw.ten};
    public static int[] countTitleImages = {R.drawable.count_title_1, R.drawable.count_title_2, R.drawable.count_title_3, R.drawable.count_title_4, R.drawable.count_title_5, R.drawable.count_title_6, R.drawable.count_title_7, R.drawable.count_title_8, R.drawable.count_title_9, R.drawable.count_title_10};
    /**
     * The filled positions are not always at the start. In imagesForCount1 the single count_1 is
     * at index 2, while imagesForCount2 and imagesForCount3 fill from index 1. From
     * imagesForCount4 on, filling starts at index 0, and imagesForCount10 uses count_10 in all ten
     * entries.
     */
    public static int[] imagesForCount1 = {R.drawable.count_empty, R.drawable.count_empty, R.drawable.count_1, R.drawable.count_empty, R.drawable.count_empty, R.drawable.count_empty, R.drawable.count_empty, R.drawable.count_empty, R.drawable.count_empty, R.drawable.count_empty};
    public static int[] imagesForCount10 = {R.drawable.count_10, R.drawable.count_10, R.drawable.count_10, R.drawable.count_10, R.drawable.count_10, R.drawable.count_10, R.drawable.count_10, R.drawable.count_10, R.drawable.count_10, R.drawable.count_10};
    public static int[] imagesForCount2 = {R.drawable.count_empty, R.drawable.count_2, R.drawable.count_2, R.drawable.count_empty, R.drawable.count_empty, R.drawable.count_empty, R.drawable.count_empty, R.drawable.count_empty, R.drawable.count_empty, R.drawable.count_empty};
    public static int[] imagesForCount3 = {R.drawable.count_empty, R.drawable.count_3, R.drawable.count_3, R.drawable.count_3, R.drawable.count_empty, R.drawable.count_empty, R.drawable.count_empty, R.drawable.count_empty, R.drawable.count_empty, R.drawable.count_empty};
    public static int[] imagesForCount4 = {R.drawable.count_4, R.drawable.count_4, R.drawable.count_4, R.drawable.count_4, R.drawable.count_empty, R.drawable.count_empty, R.drawable.count_empty, R.drawable.count_empty, R.drawable.count_empty, R.drawable.count_empty};
    public static int[] imagesForCount5 = {R.drawable.count_5, R.drawable.count_5, R.drawable.count_5, R.drawable.count_5, R.drawable.count_5, R.drawable.count_empty, R.drawable.count_empty, R.drawable.count_empty, R.drawable.count_empty, R.drawable.count_empty};
    public static int[] imagesForCount6 = {R.drawable.count_6, R.drawable.count_6, R.drawable.count_6, R.drawable.count_6, R.drawable.count_6, R.drawable.count_6, R.drawable.count_empty, R.drawable.count_empty, R.drawable.count_empty, R.drawable.count_empty};
    public static int[] imagesForCount7 = {R.drawable.count_7, R.drawable.count_7, R.drawable.count_7, R.drawable.count_7, R.drawable.count_7, R.drawable.count_7, R.drawable.count_7, R.drawable.count_empty, R.drawable.count_empty, R.drawable.count_empty};
    public static int[] imagesForCount8 = {R.drawable.count_8, R.drawable.count_8, R.drawable.count_8, R.drawable.count_8, R.drawable.count_8, R.drawable.count_8, R.drawable.count_8, R.drawable.count_8, R.drawable.count_empty, R.drawable.count_empty};
    public static int[] imagesForCount9 = {R.drawable.count_9, R.drawable.count_9, R.drawable.count_9, R.drawable.count_9, R.drawable.count_9, R.drawable.count_9, R.drawable.count_9, R.drawable.count_9, R.drawable.count_9, R.drawable.count_empty};
}
