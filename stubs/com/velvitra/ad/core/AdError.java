// Stand-in for the ad SDK's error type. The stand-in has no ad network, so its only error is "no fill".
package com.velvitra.ad.core;

public class AdError {

    static final AdError NO_FILL = new AdError();
}
