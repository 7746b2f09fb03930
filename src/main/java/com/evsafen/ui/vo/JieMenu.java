/*
 * Plain value object for one menu entry: a type string, text, an icon and an optional value label.
 * The fields are public and default to empty strings, zero or false. Callers either set them one
 * by one after the no-argument constructor, or use the seven-argument constructor.
 */
package com.evsafen.ui.vo;

public class JieMenu {

    /**
     * Values intended for the type field. Nothing in this class checks that type holds one of
     * them.
     */
    public static final String TYPE_MENU = "menu";
    public static final String TYPE_APP = "app";
    public static final String TYPE_URL = "url";
    public static final String TYPE_BLANK_URL = "blankUrl";
    public static final String TYPE_ACTIVITY = "activity";
    public static final String TYPE_FACEBOOK = "facebook";
    public static final String TYPE_MORE = "more";

    public String type = "";
    public String title = "";
    public String desc = "";
    public Object data = "";
    public String iconURL = "";
    public int iconSource = 0;
    public int iconColor = 0;
    public String value = "";
    public int valueColor = 0;
    public boolean isAd = false;

    public JieMenu(){

    }

    /**
     * Leaves value, valueColor and isAd at their defaults. Callers set those separately.
     */
    public JieMenu(String type, String title, String desc, Object data, String iconURL, int iconSource, int iconColor){
        this.type = type;
        this.title = title;
        this.desc = desc;
        this.data = data;
        this.iconURL = iconURL;
        this.iconSource = iconSource;
        this.iconColor = iconColor;
    }

}
