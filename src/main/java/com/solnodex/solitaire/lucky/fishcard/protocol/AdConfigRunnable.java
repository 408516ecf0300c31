/*
 * Keeps an ad-limit configuration string and, when run, logs it and passes it to
 * ConfigParser.parseConfig. adLimitConfig_fishcard posts it to the UI thread.
 */
package com.solnodex.solitaire.lucky.fishcard.protocol;

import app.util.AppLog;

import app.core.ConfigParser;

import codec.StringDecoder;

final class AdConfigRunnable implements Runnable {
    final String ads;

    AdConfigRunnable(final String ads) {
        this.ads = ads;
    }

    @Override
    public void run() {
        AppLog.verbose(StringDecoder.decode(new byte[]{}, ""), ads);
        ConfigParser.parseConfig(ads);
    }
}
