package com.velvitra.app.activity;

// SKELETON
public class ShareActivity extends BaseActivity {
}
