package com.velvitra.filter.core;

// SKELETON
public class BaseFilter {
}
