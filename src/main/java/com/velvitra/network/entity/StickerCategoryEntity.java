/*
 * Plain data holder for one category; its field names match the short JSON keys, and d has a
 * getter but no setter.
 */
package com.velvitra.network.entity;

import java.util.List;

/** A list.json category: t 1 stickers d, 2 an offer of package pkg, 3 installed theme pkg; ic a drawable name. */
public class StickerCategoryEntity {

    private int t;
    private String pkg;
    private List<StickerDetailEntity> d;
    private String ic;

    public int getT() {
        return t;
    }

    public void setT(int t) {
        this.t = t;
    }

    public String getPkg() {
        return pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public List<StickerDetailEntity> getD() {
        return d;
    }

    public String getIc() {
        return ic;
    }

    public void setIc(String ic) {
        this.ic = ic;
    }
}
