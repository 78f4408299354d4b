/* Stand-in for the Baidu ad SDK: why a native ad request failed. */
package com.baidu.mobad.feeds;

public enum NativeErrorCode {
    /** The slot has no ads. */
    NO_AD,
    /** The ads could not be read, or the SDK is not initialised. */
    INTERNAL_ERROR
}
