/*
 * Pairs each int array with index constants named ArrayName_attribute, each equal to that
 * attribute's position in its array, so reading an array at a named index yields one value. The
 * arrays together use every value from 0x7f010000 to 0x7f010026 exactly once, 39 in all, but their
 * order follows the array names rather than the values, so Key holds the highest value and
 * WP7_GridLayout the lowest.
 */
package com.pelmezo.kkphone;

public final class Styleable {
    /**
     * Key holds a single value, so Key_code is 0 and Key[Key_code] is 0x7f010026.
     */
    public static final int[] Key = {
		0x7f010026
    };
    public static final int Key_code = 0;
    public static final int[] PicsShow = {
		0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016, 
		0x7f010017, 0x7f010018, 0x7f010019
    };
    /**
     * PicsShow_source is 2, so PicsShow[PicsShow_source] gives 0x7f010015; the indexes 0 to 6
     * match the seven entries in order.
     */
    public static final int PicsShow_column = 0;
    public static final int PicsShow_row = 1;
    public static final int PicsShow_source = 2;
    public static final int PicsShow_viewSize = 3;
    public static final int PicsShow_viewSpace = 4;
    public static final int PicsShow_hiddenItems = 5;
    public static final int PicsShow_animtype = 6;
    public static final int[] RiseAnimation = {
		0x7f010024, 0x7f010025
    };
    public static final int RiseAnimation_fromDepthZ = 0;
    public static final int RiseAnimation_fromAlpha = 1;
    public static final int[] Rotate3DAnimation = {
		0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020, 
		0x7f010021
    };
    /**
     * centerY is index 3 and reads 0x7f010020, the fourth of the five values.
     */
    public static final int Rotate3DAnimation_fromDegree = 0;
    public static final int Rotate3DAnimation_toDegree = 1;
    public static final int Rotate3DAnimation_centerX = 2;
    public static final int Rotate3DAnimation_centerY = 3;
    public static final int Rotate3DAnimation_depthZ = 4;
    public static final int[] SinkAnimation = {
		0x7f010022, 0x7f010023
    };
    public static final int SinkAnimation_toDepthZ = 0;
    public static final int SinkAnimation_toAlpha = 1;
    public static final int[] ViewPoper = {
		0x7f01001c
    };
    public static final int ViewPoper_foldOnClickInBlank = 0;
    public static final int[] WP7_GridLayout = {
		0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 
		0x7f010004, 0x7f010005, 0x7f010006
    };
    public static final int WP7_GridLayout_childWidth = 0;
    public static final int WP7_GridLayout_childHeight = 1;
    public static final int WP7_GridLayout_itemMargin = 2;
    public static final int WP7_GridLayout_unclipPaddingLeft = 3;
    public static final int WP7_GridLayout_unclipPaddingTop = 4;
    public static final int WP7_GridLayout_unclipPaddingRight = 5;
    public static final int WP7_GridLayout_unclipPaddingBottom = 6;
    /**
     * This is the largest array, twelve values, and its last index WP7_ProressBar_progressHeight =
     * 11 reads 0x7f010012; any index constant must stay below the array length or the lookup
     * throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] WP7_ProressBar = {
		0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 
		0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 
		0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012
    };
    public static final int WP7_ProressBar_style = 0;
    public static final int WP7_ProressBar_indeterminateDuration = 1;
    public static final int WP7_ProressBar_passInterval = 2;
    public static final int WP7_ProressBar_indeterminateColor = 3;
    public static final int WP7_ProressBar_dotSize = 4;
    public static final int WP7_ProressBar_dotHeight = 5;
    public static final int WP7_ProressBar_dotWidth = 6;
    public static final int WP7_ProressBar_dotCount = 7;
    public static final int WP7_ProressBar_progressColor = 8;
    public static final int WP7_ProressBar_max = 9;
    public static final int WP7_ProressBar_progress = 10;
    public static final int WP7_ProressBar_progressHeight = 11;
    public static final int[] WP7_SlidingDrawer = {
		0x7f01001a, 0x7f01001b
    };
    public static final int WP7_SlidingDrawer_leftBoundofHandle = 0;
    public static final int WP7_SlidingDrawer_rightBoundofHandle = 1;
}
