/*
 * Receives a path to show. If an actual_file_path extra is present the result is a video: it plays
 * from video_play_path, with a watermark overlay unless rm_watermark is set. Otherwise
 * video_play_path is a photo, decoded into an ImageView. The share button sends the file through a
 * FileProvider URI and logs the share with its origin and sticker.
 */
package com.velvitra.app.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.CatFaceCamera.camera.cat.rabbitsticker.R;
import com.velvitra.stats.EventTracker;

import java.io.File;

/** Shows the saved photo or plays the saved video, and shares it through the system share sheet. */
public class ShareActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // Set before anything else, so every way of leaving the screen returns result code 1001 to
        // the caller.
        setResult(1001);
        final Intent intent = getIntent();
        final String playPath = intent.getStringExtra("video_play_path");
        // Only a video comes with its saved copy; it plays from the cache.
        final String actualPath = intent.getStringExtra("actual_file_path");
        final boolean video = actualPath != null;
        if (video) {
            VideoView videoView = findViewById(R.id.vv_share_video);
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoPath(playPath);
            videoView.start();
            // A photo has the watermark drawn in; a video shows it on top.
            if (!intent.getBooleanExtra("rm_watermark", false)) {
                findViewById(R.id.img_share_watermark).setVisibility(View.VISIBLE);
            }
        } else {
            ImageView photo = findViewById(R.id.img_share_photo);
            photo.setVisibility(View.VISIBLE);
            photo.setImageBitmap(BitmapFactory.decodeFile(playPath));
        }
        findViewById(R.id.btn_share_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a video, the saved copy in actualPath is shared, not the cached file that
                // plays. A photo shares playPath itself as JPEG.
                share(video ? actualPath : playPath, video ? "video/mp4" : "image/jpeg");
                // The label joins origin and sticker; for example, ext_from 2 and sticker "cat"
                // give "FROM-2|STICKER-cat". A missing ext_from gives 0, and a missing sticker
                // gives "null".
                EventTracker.trackWithLabel("Operation", "Action_Share",
                     "FROM-" + intent.getIntExtra("ext_from", 0) + "|STICKER-" + intent.getStringExtra("ext_sticker"));
            }
        });
    }

    private void share(String path, String type) {
        // The authority is the package name plus ".fileprovider". FileProvider.getUriForFile
        // throws if no provider has that authority or if the file lies outside its configured
        // paths.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(path));
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType(type);
        send.putExtra(Intent.EXTRA_STREAM, uri);
        // The read grant lets the receiving app open the content URI without any storage
        // permission of its own.
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(send, getString(R.string.share_title)));
    }
}
