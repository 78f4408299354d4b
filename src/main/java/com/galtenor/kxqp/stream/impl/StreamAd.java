package com.galtenor.kxqp.stream.impl;

/**
 * Base of the news feed ads, handed back to the NewsCallBack with each page of news.
 */
public abstract class StreamAd {
}
