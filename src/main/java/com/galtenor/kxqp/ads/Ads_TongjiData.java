/*
 * Built with a type and a supplier; bannerId and splashId stay null until someone sets them.
 */
package com.galtenor.kxqp.ads;

/**
 * Statistics record handed to the callbacks with each ad event.
 */
public class Ads_TongjiData {

    public int type;

    public int supplier;

    public String bannerId;

    public String splashId;

    public Ads_TongjiData(int type, int supplier) {
        this.type = type;
        this.supplier = supplier;
    }
}
