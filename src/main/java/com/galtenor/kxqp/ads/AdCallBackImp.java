/*
 * Implementers must supply onHandle in addition to the three AdCallBack callbacks.
 */
package com.galtenor.kxqp.ads;

import java.util.Map;

/**
 * An AdCallBack that takes every step of a request as a numbered event.
 */
public abstract class AdCallBackImp extends AdCallBack {

    public abstract void onHandle(int event, Map<String, Object> params);
}
