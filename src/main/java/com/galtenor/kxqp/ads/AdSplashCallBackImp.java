/*
 * Subclasses must also implement onAdHandle, which receives an event number and a parameter map.
 */
package com.galtenor.kxqp.ads;

import java.util.Map;

/**
 * A splash callback that takes every step of a request as a numbered event.
 */
public abstract class AdSplashCallBackImp extends AdSplashCallBack {

    public abstract void onAdHandle(int event, Map<String, Object> params);
}
