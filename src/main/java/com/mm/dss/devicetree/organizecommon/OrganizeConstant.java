/*
 * Holds the string keys shared by the tree screens: intent extra names, the keys of extended
 * attributes stored on DataInfo objects, and the tree-type values. The activities read a tree type
 * from the TREETYPE extra and compare it with these values to decide which search to run and what
 * a row click returns.
 */
package com.mm.dss.devicetree.organizecommon;

public class OrganizeConstant {
    //Intent
    public static final String Key_Device_GroupUuid = "Key_Device_GroupUuid";

    /**
     * Extended-attribute key on a channel that holds a Boolean check mark. The search screen
     * toggles it per row and resets it to false when that screen is destroyed.
     */
    public static String ISCHECKED = "isChecked";

    public static String NODELEVEL = "nodelevel";
    public static String PARENTADDRESSSTR = "parentAddressStr";
    public static String ISEXPANDED = "isExpanded";

    public static String SELECTEDLIST = "selectedList";
    public static String SELECTEDCHANNEL = "selectedchannel";
    public static String FAVROTENAME = "favoriteName";

    public static String ROOTNODEMAKE = "rootNoot";

    /**
     * The values below are what callers put under TREETYPE; the search screen switches its query
     * and its result handling on them.
     */
    public static String TREETYPE = "treeType";   //树列表类型
    public static String ALARMTYPE = "alarmType";
    public static String PREVIEWTYPE = "previewType";
    public static String FAVORITETYPE = "favoriteTYPE";
    public static String SINGLEPREVIEWTYPE = "singlePreview";
    public static String MAPTYPE = "MAPTYPE";
    public static String PLAYBACK = "playback";

    public static String ISLOAD = "isload";
}
