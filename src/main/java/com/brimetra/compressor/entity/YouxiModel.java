/*
 * LitePal-persisted record whose public string fields become columns saved and queried through
 * inherited LitePalSupport methods.
 */
package com.brimetra.compressor.entity;

import org.litepal.crud.LitePalSupport;

public class YouxiModel extends LitePalSupport {
    public String title;
    public String image;

    public String huamian;
    public String biaoqian;
    public String score;
    public String type;
    public String renqi;
    public String yunyingshang;
    /**
     * Every field, including score and sysId, is a String, so values are stored and compared as
     * text.
     */
    public String sysId;

}
