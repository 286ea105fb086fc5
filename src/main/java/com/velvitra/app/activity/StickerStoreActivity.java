package com.velvitra.app.activity;

// SKELETON
public class StickerStoreActivity extends BaseActivity {
}
