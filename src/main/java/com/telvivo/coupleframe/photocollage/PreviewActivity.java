/*
 * Shows a saved image whose path arrives in the launching intent, with share buttons and a
 * promotional banner. onCreate sizes its views from AppConstants.screenWidth, stores the path in
 * imagePath, and loads the file with Glide if it exists. It then calls setupPromoBanner, which
 * picks a promo entry from MyApplication's list. onClick sends the back button and three share
 * buttons to their actions, and each share passes imagePath.
 */
package com.telvivo.coupleframe.photocollage;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.e;

import java.io.File;
import java.util.List;

import promo.apps.data.PromoConfig;
import promo.apps.data.model.PromoApp;

public class PreviewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Stays an empty string when the activity has no launching intent.
     */
    private String imagePath = "";

    private void setupPromoBanner() {
        RelativeLayout llTop = findViewById(R.id.llTop);
        // Keeps the banner at a 1024:500 ratio, e.g. a 1080 px wide screen gives 1080 * 500 / 1024
        // = 527 px.
        llTop.getLayoutParams().height = AppConstants.screenWidth * 500 / 1024;
        // The cast requires the application class to be MyApplication, or it throws.
        List<PromoApp> items = ((MyApplication) getApplicationContext()).getItems();
        PromoApp selectedItem = null;

        // Pick the first active promoted app that is not this app
        if (items.size() > 0) {
            for (PromoApp item : items) {
                if (!item.getTargetPackage().equals(getPackageName())) {
                    if (item.isActive()) {
                        selectedItem = item;
                        break;
                    }
                }
            }
        }

        ImageView viewpagerImage = findViewById(R.id.viewpagerImage);
        String url;
        final String packageName;
        // With no active promo for another package, the whole promo block is hidden.
        if (selectedItem == null) {
            findViewById(R.id.includeMainAds).setVisibility(View.GONE);
        } else {

            // Image paths in the promo data are relative to PromoConfig.imageBaseUrl.
            url = PromoConfig.imageBaseUrl + selectedItem.getImageUrl();
            packageName = selectedItem.getTargetPackage();
            RequestBuilder<Drawable> requestBuilder = Glide.with(this)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            requestBuilder.into(viewpagerImage);

            // Opens the target app's store page through the market scheme; any exception, such as
            // no app handling the link, is silently ignored.
            viewpagerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                        startActivity(intent);
                    } catch (Exception e) {
                    }

                }
            });
        }
        // The ad banner is shown whether or not a promo was found.
        showBanner(R.id.admobBanner, e.m, new b_2());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBackMain:
                onBackPressed();
                break;
            case R.id.llShareFace:
                // Facebook and Instagram shares differ only in the target package passed to
                // shareToApp.
                shareToApp(imagePath, getString(R.string.app_name), AppConstants.shareUrlPrefix + getPackageName(), AppConstants.facebookPackage);
                break;
            case R.id.llShareInsta:
                shareToApp(imagePath, getString(R.string.app_name), AppConstants.shareUrlPrefix + getPackageName(), AppConstants.instagramPackage);
                break;
            case R.id.llShareMore:
                shareMore(imagePath, getPackageName(), "Photo create by https://play.google.com/store/apps/details?id=" + getPackageName());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppConstants.initialize(this);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.preview_activity);
        RelativeLayout previewFrame = findViewById(R.id.preview);
        // Makes the preview a square half the screen width, e.g. 540 x 540 on a 1080 px screen.
        previewFrame.getLayoutParams().height = AppConstants.screenWidth / 2;
        previewFrame.getLayoutParams().width = AppConstants.screenWidth / 2;
        ImageView shareImage = findViewById(R.id.imageShare);
        LinearLayout llShareFace = findViewById(R.id.llShareFace);
        // Each share button is a quarter of the screen width tall, e.g. 270 px.
        llShareFace.getLayoutParams().height = AppConstants.screenWidth / 4;
        llShareFace.setOnClickListener(this);
        LinearLayout llShareInsta = findViewById(R.id.llShareInsta);
        llShareInsta.getLayoutParams().height = AppConstants.screenWidth / 4;
        llShareInsta.setOnClickListener(this);
        LinearLayout llShareMore = findViewById(R.id.llShareMore);
        llShareMore.getLayoutParams().height = AppConstants.screenWidth / 4;
        llShareMore.setOnClickListener(this);

        ((TextView) findViewById(R.id.tvFilpathSave)).setText(getResources().getString(R.string.app_file_path) + AppConstants.folderName + "/");

        Intent intent = getIntent();
        ImageView imgBack = findViewById(R.id.btnBackMain);
        imgBack.setOnClickListener(this);
        if (intent != null)
            imagePath = intent.getStringExtra(AppConstants.extraPath);

        Log.e("ABC", "path save = " + imagePath);
        // If the file is missing, the image view keeps whatever its layout set.
        if (new File(imagePath).exists()) {
            // No disk caching for the local file, so a file rewritten at the same path is not
            // served from Glide's disk cache.
            RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(imagePath).diskCacheStrategy(DiskCacheStrategy.NONE);
            requestBuilder.into(shareImage);
        }
        setActivityMode(1);
        // Runs after the main content is set up, and also shows the ad banner.
        setupPromoBanner();
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}
