package com.velvitra.ad.core;

// SKELETON stand-in for the ad layer
public class AdError {
}
