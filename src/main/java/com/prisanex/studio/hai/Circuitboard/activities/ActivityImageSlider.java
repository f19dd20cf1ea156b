/*
 * Shows one wallpaper from the shared Constant.arrayList, at the index passed in the "POSITION_ID"
 * extra. A Picasso thumbnail and the full image load into two PhotoViews, and the buttons let the
 * user view info, toggle a favorite, share, download or set the wallpaper. Ad loading is tied to
 * the image loads: in the GIF and plain-upload branches of loadWallpaper, a successful load
 * requests a banner and an interstitial from the network named by Config.AD_TYPE. Setting a
 * wallpaper later shows that interstitial. Glide file downloads report on a background thread, so
 * their UI changes are posted to a main-looper Handler. Share, download, GIF and other-app paths
 * first check the storage permission.
 */
package com.prisanex.studio.hai.Circuitboard.activities;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAdListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.muddzdev.styleabletoast.StyleableToast;
import com.squareup.picasso.Picasso;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.BannerListener;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;
import com.prisanex.studio.hai.Circuitboard.R;
import com.prisanex.studio.hai.Circuitboard.adapters.AdapterTags;
import com.prisanex.studio.hai.Circuitboard.models.Wallpaper;
import com.prisanex.studio.hai.Circuitboard.utilities.Config;
import com.prisanex.studio.hai.Circuitboard.utilities.Constant;
import com.prisanex.studio.hai.Circuitboard.utilities.DBHelper;
import com.prisanex.studio.hai.Circuitboard.utilities.SharedPref;
import com.prisanex.studio.hai.Circuitboard.utilities.Tools;

import hk.ids.gws.android.sclick.SClick;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields are filled in onCreate and then read by the click listeners and the Glide, Picasso
 * and ad callbacks. Nearly every handler indexes Constant.arrayList with position, so that list
 * must not shrink while this screen is open.
 */
public class ActivityImageSlider extends AppCompatActivity {

    /**
     * image_slider_thumb receives the small thumbnail from loadWallpaperthumb, and image_slider
     * receives the full image from loadWallpaper. Both start loading in onCreate and finish in no
     * fixed order.
     */
    PhotoView image_slider, image_slider_thumb;
    Toolbar toolbar;
    /**
     * These layouts act as the clickable buttons. The favorite click goes to LayoutFavorite, while
     * btn_favorite (an ImageView) only shows the white or red star chosen by FirstFav, AddtoFav
     * and RemoveFav.
     */
    LinearLayout lyt_action, LayoutFavorite,
            btn_info,
            btn_share,
            btn_download,
            btn_set;

    /**
     * TOTAL_IMAGE is the last valid index of Constant.arrayList, for example 9 for a list of 10.
     * position is set once in onCreate and never changed here, so it names the same item for the
     * whole life of the activity.
     */
    int TOTAL_IMAGE, position;
    public SharedPref sharedPref;
    /**
     * Set by the favorite click just before the database lookup, so it holds the id of the most
     * recently toggled item.
     */
    String image_id;
    ImageView img_thumb, btn_favorite;
    /**
     * lyt_spinner covers the main image load, lyt_progress covers applying a wallpaper from the
     * option dialog, and lyt_progress_download covers downloadWallpaper until its delayed success
     * post or its failure post hides it.
     */
    SpinKitView lyt_progress,lyt_progress_download,lyt_spinner;

    Tools tools;
    /**
     * Built in onCreate by splitting the current item's tags on commas. adapterTags binds the list
     * into the chips RecyclerView of the info dialog.
     */
    ArrayList<String> arrayListTags;
    AdapterTags adapterTags;
    DBHelper dbHelper;
    /**
     * Created in onCreate with the no-argument constructor, so it is bound to the main thread's
     * looper.
     */
    Handler handler;
    // for test only
    boolean isDebugMode = false;

    // param ad
    private InterstitialAd adMobInterstitialAd;
    /**
     * One banner view or container per network. The load callbacks switch each container between
     * VISIBLE and GONE, so a failed network leaves no empty strip on screen.
     */
    private AdView adView;
    FrameLayout adContainerView;
    com.facebook.ads.AdView fanAdView;
    BannerView bottomBanner;
    RelativeLayout bottomBannerView;
    /**
     * startAppAd is created by LoadInterstitial only when AD_TYPE is "startapp", and is read by
     * showStartAppInterstitialAd. facebookInterstitial is created by loadInterstitialAdFacebookAd,
     * and the show method checks both null and isAdLoaded before using it.
     */
    private StartAppAd startAppAd;
    private com.facebook.ads.InterstitialAd facebookInterstitial;

    /**
     * Order matters in this setup. sharedPref, the views and dbHelper must exist before
     * setButtonListeners, the image loads and FirstFav read them, and position must be read from
     * the intent before any Constant.arrayList lookup.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_slider);
        // Hides the status bar for this window. The later decor flags and the toolbar padding then
        // lay the content out beneath the system bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Created first because the theme checks below, and every toast style choice, call
        // sharedPref.getIsDarkTheme().
        sharedPref = new SharedPref(this);
        btn_info = findViewById(R.id.btn_info);
        btn_favorite = findViewById(R.id.btn_favorite);
        btn_download = findViewById(R.id.btn_download);
        btn_share = findViewById(R.id.btn_share);
        LayoutFavorite = findViewById(R.id.layout_favorite);
        btn_set = findViewById(R.id.btn_set);
        img_thumb = findViewById(R.id.img_thumb);

        lyt_progress = findViewById(R.id.lyt_progress);
        lyt_progress_download= findViewById(R.id.lyt_progress_download);
        lyt_spinner = findViewById(R.id.lyt_spinner);
        lyt_action = findViewById(R.id.lyt_action);
        dbHelper = new DBHelper(ActivityImageSlider.this);

        // If the extra is absent the index defaults to 0. Any value outside 0..TOTAL_IMAGE makes
        // the first Constant.arrayList.get call throw IndexOutOfBoundsException.
        position = getIntent().getIntExtra("POSITION_ID", 0);

        // The listeners capture pos by value. The favorite listener and the download, share and
        // set callbacks read the position field instead, which is the same value because position
        // is never reassigned.
        setButtonListeners(position);

        // Size minus one. An empty list gives -1 here, but the thumbnail load on the next lines
        // would already have thrown on get(position).
        TOTAL_IMAGE = Constant.arrayList.size() -1;
        image_slider = findViewById(R.id.image_slider);
        image_slider_thumb= findViewById(R.id.image_slider_thumb);
        // The thumbnail is requested first, so a small image can appear while the full one is
        // still downloading.
        loadWallpaperthumb();
        loadWallpaper();


        // A dark theme colours the navigation bar on API 21 and later. A light theme instead lets
        // the layout extend under the system bars, keeping stable insets so the content does not
        // jump when the bars change.
        if (sharedPref.getIsDarkTheme()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(ContextCompat.getColor(ActivityImageSlider.this, R.color.colorDarkPrimary));
            }
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        tools = new Tools(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar can be null, hence the guard. The empty title and white back arrow
        // leave only the home button, and onOptionsItemSelected handles it.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_white);
        }


        // API levels above 19 push the toolbar down by the status bar height, so it is not drawn
        // under the status bar that the layout flags extend into. On a device without that
        // dimension the padding is 0.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            toolbar.setPadding(0, getStatusBarHeight(), 0, 0);
        }
        // Initializes the Google Mobile Ads SDK with an empty completion callback. The AdMob
        // banner and interstitial are requested later, from the image load callbacks.
        MobileAds.initialize(this, initializationStatus -> {
        });

        handler = new Handler();
        // update view count
        if (tools.isNetworkAvailable())
            new MyTask().execute("http://images-server.example/content/api/api.php?action=view_count&id=" + Constant.arrayList.get(position).getImage_id());

        // for tags
        arrayListTags = new ArrayList<>(Arrays.asList(Constant.arrayList.get(position).getTags().split(",")));
        // String.split on "" returns one empty element, so an item without tags still yields a
        // list of size 1. The info dialog hides the tag row in that case by checking the raw tags
        // string.
        adapterTags = new AdapterTags(this, arrayListTags);

        // Sets the star icon from the database before the user can toggle it.
        FirstFav();
        loadWallpaper();
        setButtonListeners(position);
    }

    /**
     * Requires both the per-screen flag and the global "on" status. "admob" and "fan" start
     * loading now. "startapp" only constructs the ad object, which is shown later. Any other
     * AD_TYPE loads nothing here, and showUnityInterstitialAd checks readiness at show time.
     */
    public void LoadInterstitial() {
        if (Config.INTERSTITIAL_ON_IMAGE_SLIDER && Config.AD_STATUS.equals("on")) {
            if (Config.AD_TYPE.equals("admob")) {
                loadInterstitialAd();
            } else if (Config.AD_TYPE.equals("fan")) {
                AudienceNetworkAds.initialize(this);
                loadInterstitialAdFacebookAd();
            } else if (Config.AD_TYPE.equals("startapp")) {
                startAppAd = new StartAppAd(this);
            }
        }
    }

    /**
     * Chooses the banner for Config.AD_TYPE under the same two flags as LoadInterstitial. Any
     * value other than "admob", "fan" or "startapp" falls through to the Unity branch.
     */
    public void LoadBanner() {
        if (Config.BANNER_ON_IMAGE_SLIDER && Config.AD_STATUS.equals("on")) {
            if (Config.AD_TYPE.equals("admob")) {
                loadAdMobBannerAd();
            } else if (Config.AD_TYPE.equals("fan")) {
                AudienceNetworkAds.initialize(this);
                loadFanBannerAd();
            } else if (Config.AD_TYPE.equals("startapp")) {
                // StartApp is initialized and given consent before its banner is built in
                // loadStartAppBannerAd, so the SDK is set up when the Banner view is created.
                StartAppSDK.init(this, Config.STARTAPP_APP_ID, false);
                StartAppSDK.setUserConsent(this, "pas", System.currentTimeMillis(), true);
                StartAppAd.disableSplash();
                loadStartAppBannerAd();
            } else {
                // Every callback of this listener is empty. It is registered before initialize and
                // reacts to nothing.
                UnityAds.addListener(new IUnityAdsListener() {
                    @Override
                    public void onUnityAdsReady(String s) {
                    }

                    @Override
                    public void onUnityAdsStart(String s) {
                    }

                    @Override
                    public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                    }

                    @Override
                    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                    }

                });
                // With isDebugMode false the SDK starts outside test mode. The initialization
                // result is only logged, and loadUnityBannerAd runs immediately without waiting
                // for it.
                UnityAds.initialize(getApplicationContext(), Config.UNITY_GAME_ID, isDebugMode, new IUnityAdsInitializationListener() {
                    @Override
                    public void onInitializationComplete() {
                        Log.d("Unity_ads", "Initialization Complete");
                    }

                    @Override
                    public void onInitializationFailed(UnityAds.UnityAdsInitializationError unityAdsInitializationError, String s) {
                        Log.d("Unity_ads", "Initialization Failed: [" + unityAdsInitializationError + "] " + s);
                    }
                });
                loadUnityBannerAd();
            }
        }

    }

    /**
     * Takes the second "/"-separated segment of image_upload as the file name. For example
     * "upload/wall one.jpg" becomes "upload/thumbs/wall%20one.jpg". An image_upload with no slash
     * throws ArrayIndexOutOfBoundsException, and with more than one slash only the second segment
     * is kept.
     */
    public void loadWallpaperthumb() {
        String[] strarray = Constant.arrayList.get(position).getImage_upload().split("/");
        String thumbnail = "upload/thumbs/" + strarray[1];
        // Both Picasso callbacks are empty, so a missing thumbnail just leaves the transparent
        // placeholder with no message.
        Picasso.with(ActivityImageSlider.this).load("http://images-server.example/content/" + thumbnail.replace(" ", "%20")).placeholder(R.drawable.ic_transparent).into(image_slider_thumb,new com.squareup.picasso.Callback(){
            @Override
            public void onSuccess() {
            }
            @Override
            public void onError() {
            }
        });
    }
    /**
     * Shows the spinner, then takes one of three branches: remote URL items through Glide,
     * uploaded GIFs through Glide, and every other upload through Picasso. Each branch hides the
     * spinner on both success and failure.
     */
    public void loadWallpaper() {
        lyt_spinner.setVisibility(View.VISIBLE);
        // Items of type "url" load from their own image_url with spaces escaped as %20 and a 30%
        // thumbnail pass. This branch shows no error toast and never calls LoadBanner or
        // LoadInterstitial.
        if (Constant.arrayList.get(position).getType().equals("url")) {
            Glide.with(ActivityImageSlider.this)
                    .load(Constant.arrayList.get(position).getImage_url().replace(" ", "%20"))
                    .placeholder(R.drawable.ic_transparent)
                    .thumbnail(0.3f)
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            lyt_spinner.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            lyt_spinner.setVisibility(View.GONE);
                            // Returning false here means Glide still places the drawable into
                            // image_slider. Returning true would leave the view empty.
                            return false;
                        }
                    })
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(image_slider);
        } else if (Constant.arrayList.get(position).getImage_extension().equals("image/gif")) {
            // Uploads whose extension field equals "image/gif" load from the server path through
            // Glide. A failure toasts "error", and success starts the banner and interstitial
            // loads.
            Glide.with(ActivityImageSlider.this)
                    .load("http://images-server.example/content/" + Constant.arrayList.get(position).getImage_upload().replace(" ", "%20"))
                    .placeholder(R.drawable.ic_transparent)
                    .thumbnail(0.3f)
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            lyt_spinner.setVisibility(View.GONE);
                            Toast.makeText(ActivityImageSlider.this, "error", Toast.LENGTH_SHORT).show();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            lyt_spinner.setVisibility(View.GONE);
                            // Ads are requested only after the image is on screen, so a failed
                            // image load never requests an ad.
                            LoadBanner();
                            LoadInterstitial();
                            return false;
                        }
                    })
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(image_slider);
        } else {
            // Every other upload goes through Picasso with the same success and failure handling
            // as the GIF branch: ads on success, an "error" toast on failure.
            Picasso.with(ActivityImageSlider.this).load("http://images-server.example/content/" + Constant.arrayList.get(position).getImage_upload().replace(" ", "%20")).placeholder(R.drawable.ic_transparent).into(image_slider,new com.squareup.picasso.Callback(){
                @Override
                public void onSuccess() {
                    lyt_spinner.setVisibility(View.GONE);
                    LoadBanner();
                    LoadInterstitial();
                }
                @Override
                public void onError() {
                    lyt_spinner.setVisibility(View.GONE);
                    Toast.makeText(ActivityImageSlider.this, "error", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Raises the shared Config.NotifyAdapter flag, then stores the item at pos in tbl_favorite.
     * The star turns red only after the save call returns.
     */
    public void AddtoFav(int pos) {
        Config.NotifyAdapter = true;

        dbHelper.saveWallpaper(Constant.arrayList.get(pos), "tbl_favorite");
        if (sharedPref.getIsDarkTheme()) {
            // The toast style follows the dark-theme setting, as it does everywhere in this class.
            StyleableToast.makeText(getApplicationContext(), getResources().getString(R.string.favorite_added), Toast.LENGTH_SHORT, R.style.mytoastDark).show();
        } else {
            StyleableToast.makeText(getApplicationContext(), getResources().getString(R.string.favorite_added), Toast.LENGTH_SHORT, R.style.mytoast).show();
        }
        btn_favorite.setImageResource(R.drawable.ic_star_red);
    }

    /**
     * Deletes by image id rather than by row, then resets the star to white. Like AddtoFav, it
     * sets Config.NotifyAdapter.
     */
    public void RemoveFav(int pos) {
        Config.NotifyAdapter = true;

        dbHelper.removeFav(Constant.arrayList.get(pos).getImage_id());
        if (sharedPref.getIsDarkTheme()) {
            StyleableToast.makeText(getApplicationContext(), getResources().getString(R.string.favorite_removed), Toast.LENGTH_SHORT, R.style.mytoastDark).show();
        } else {
            StyleableToast.makeText(getApplicationContext(), getResources().getString(R.string.favorite_removed), Toast.LENGTH_SHORT, R.style.mytoast).show();
        }
        btn_favorite.setImageResource(R.drawable.ic_star_white);
    }

    /**
     * An empty result from getFavRow means the item is not a favorite (white star). One or more
     * rows give a red star.
     */
    public void FirstFav() {
        if (dbHelper.getFavRow(Constant.arrayList.get(position).getImage_id(), "tbl_favorite").size() == 0) {
            btn_favorite.setImageResource(R.drawable.ic_star_white);
        } else {
            btn_favorite.setImageResource(R.drawable.ic_star_red);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Static, so the task keeps no reference to the activity. doInBackground fetches the URL
     * through Tools.getJSONString off the main thread. Callers use it to send the view_count and
     * download_count requests.
     */
    private static class MyTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            return Tools.getJSONString(params[0]);
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            // A null or empty reply is only logged. Malformed JSON or a missing "result" key
            // throws JSONException, which is printed. Each array element is read but not kept.
            if (json != null && json.length() != 0) {
                try {
                    JSONObject mainJson = new JSONObject(json);
                    JSONArray jsonArray = mainJson.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonArray.getJSONObject(i);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.d("TAG", "no data found!");
            }
        }
    }

    /**
     * Attaches one listener each to the info, favorite, share, set and download controls. Each
     * listener first asks SClick.check for the shared key and returns early when it reports false,
     * which drops rapid repeat taps.
     */
    private void setButtonListeners(int pos) {
        btn_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SClick.check("sclick:button-click", 1000)) {
                } else {
                    return;
                }
                // A new dialog and RecyclerView are created on every tap, so the spacing
                // decoration is added once per dialog, not once per activity.
                final Dialog dialog = new Dialog(ActivityImageSlider.this);
                dialog.setContentView(R.layout.info_wallpaper);
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                LinearLayout option1 = dialog.findViewById(R.id.option1);
                TextView category_name = dialog.findViewById(R.id.category_name);
                TextView txt_resolution = dialog.findViewById(R.id.txt_resolution);
                TextView txt_extension = dialog.findViewById(R.id.txt_extension);
                TextView txt_image_size = dialog.findViewById(R.id.txt_image_size);
                TextView txt_view_count = dialog.findViewById(R.id.txt_view_count);
                TextView txt_download_count = dialog.findViewById(R.id.txt_download_count);

                LinearLayout lyt_tags = dialog.findViewById(R.id.lyt_tags);
                RecyclerView recyclerViewTags = dialog.findViewById(R.id.recyclerViewTags);

                // The chips manager lays tags out horizontally and wraps them to new rows. The
                // spacing uses the same chips_space dimension both horizontally and vertically.
                ChipsLayoutManager chipsLayoutManager = ChipsLayoutManager.newBuilder(getApplicationContext())
                        .setOrientation(ChipsLayoutManager.HORIZONTAL)
                        .build();
                recyclerViewTags.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelOffset(R.dimen.chips_space), getResources().getDimensionPixelOffset(R.dimen.chips_space)));
                recyclerViewTags.setLayoutManager(chipsLayoutManager);

                category_name.setText(Constant.arrayList.get(pos).getCategory_name());
                // View and download counts pass through Tools.withSuffix before display. The other
                // fields are shown as stored.
                txt_view_count.setText(Tools.withSuffix(Constant.arrayList.get(pos).getView_count()));
                txt_download_count.setText(Tools.withSuffix(Constant.arrayList.get(pos).getDownload_count()));
                txt_resolution.setText(Constant.arrayList.get(pos).getImage_resolution());
                txt_extension.setText(Constant.arrayList.get(pos).getImage_extension());
                txt_image_size.setText(Constant.arrayList.get(pos).getImage_size());
                recyclerViewTags.setAdapter(adapterTags);

                // The check is on the raw tags string. An empty string hides the row, even though
                // arrayListTags then holds one empty entry.
                if (Constant.arrayList.get(pos).getTags().equals("")) {
                    lyt_tags.setVisibility(View.GONE);
                } else {
                    lyt_tags.setVisibility(View.VISIBLE);
                }
                dialog.show();
            }
        });

        // Looks up tbl_favorite by image id. No row means the item is added. If a row exists it is
        // removed only when the first row's id equals image_id, so a repeat tap toggles the state
        // back.
        LayoutFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SClick.check("sclick:button-click", 1000)) {
                } else {
                    return;
                }
                image_id = Constant.arrayList.get(position).getImage_id();
                ArrayList<Wallpaper> fav_data = dbHelper.getFavRow(image_id, "tbl_favorite");
                if (fav_data.size() == 0) {
                    AddtoFav(position);
                } else {
                    if (fav_data.get(0).getImage_id().equals(image_id)) {
                        RemoveFav(position);
                    }
                }
            }
        });

        // Needs a network. Type "upload" shares the server copy, type "url" shares image_url, and
        // any other type does nothing. When offline it only shows the alert_share toast in the
        // theme's style.
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SClick.check("sclick:button-click", 1000)) {
                } else {
                    return;
                }
                if (tools.isNetworkAvailable()) {
                    if (Constant.arrayList.get(pos).getType().equals("upload")) {
                        shareWallpaper("http://images-server.example/content/" + Constant.arrayList.get(pos).getImage_upload());
                    } else if (Constant.arrayList.get(pos).getType().equals("url")) {
                        shareWallpaper(Constant.arrayList.get(pos).getImage_url());
                    }
                } else {
                    if (sharedPref.getIsDarkTheme()) {
                        StyleableToast.makeText(ActivityImageSlider.this, getResources().getString(R.string.alert_share), Toast.LENGTH_SHORT, R.style.mytoastDark).show();
                    } else {
                        StyleableToast.makeText(ActivityImageSlider.this, getResources().getString(R.string.alert_share), Toast.LENGTH_SHORT, R.style.mytoast).show();
                    }
                }
            }
        });

        // Uses a 2000 ms gate, twice the other buttons, because applying a wallpaper is slower.
        // Without storage permission the tap ends after the permission prompt, and the user must
        // tap again once it is granted.
        btn_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SClick.check("sclick:button-click", 2000)) {
                } else {
                    return;
                }
                if (verifyPermissions() == false)
                    return;

                // URL items pass image_url and uploads pass the server path; the decision tree is
                // the same for both. With other-apps enabled, the image is handed to another app.
                // Otherwise GIFs go to setGif, API 24 and later get the screen-choice dialog, and
                // older devices call setWallpaper directly.
                if (Constant.arrayList.get(pos).getType().equals("url")) {
                    if (Config.ENABLE_SET_WALLPAPER_WITH_OTHER_APPS) {
                        setWallpaperFromOtherApp(Constant.arrayList.get(pos).getImage_url());
                    } else {
                        if (Constant.arrayList.get(pos).getImage_upload().endsWith(".gif")) {
                            setGif(Constant.arrayList.get(pos).getImage_url());

                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            dialogOptionSetWallpaper(Constant.arrayList.get(pos).getImage_url());
                        } else {
                            setWallpaper(Constant.arrayList.get(pos).getImage_url());
                        }

                    }
                } else {
                    if (Config.ENABLE_SET_WALLPAPER_WITH_OTHER_APPS) {
                        setWallpaperFromOtherApp("http://images-server.example/content/" + Constant.arrayList.get(pos).getImage_upload());
                    } else {
                        if (Constant.arrayList.get(pos).getImage_upload().endsWith(".gif")) {
                            setGif("http://images-server.example/content/" + Constant.arrayList.get(pos).getImage_upload());

                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            dialogOptionSetWallpaper("http://images-server.example/content/" + Constant.arrayList.get(pos).getImage_upload());
                        } else {
                            setWallpaper("http://images-server.example/content/" + Constant.arrayList.get(pos).getImage_upload());
                        }

                    }
                }
            }
        });

        // Chooses the source the same way as share, but any non-"url" type is treated as an
        // upload. No network check is made here.
        btn_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SClick.check("sclick:button-click", 1000)) {
                } else {
                    return;
                }
                if (Constant.arrayList.get(pos).getType().equals("url")) {
                    downloadWallpaper(Constant.arrayList.get(pos).getImage_url());
                } else {
                    downloadWallpaper("http://images-server.example/content/" + Constant.arrayList.get(pos).getImage_upload());
                }
            }
        });
    }

    /**
     * Looks up the platform dimension named status_bar_height. getIdentifier returns 0 when it
     * does not exist, and the method then returns 0, so the toolbar gets no extra padding.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // The fade pair is applied after super, so it replaces the default exit animation for this
        // finish.
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow goes through onBackPressed to get the same fade. Returning true
        // marks it handled, and other items go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Downloads the image to a Glide cache file with submit(), which has no view target, so the
     * listener runs on a Glide background thread. A failed download ends silently. The MIME type
     * comes from the item's upload or URL ending: for example ".png" gives image/png, and anything
     * not .gif or .png gives image/jpg.
     */
    public void shareWallpaper(final String path) {

        if (verifyPermissions() == false)
            return;

        Glide.with(this)
                .download(path.replace(" ", "%20"))
                .listener(new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        return false;
                    }
                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {

                        try {
                            if (Constant.arrayList.get(position).getImage_upload().endsWith(".gif") || Constant.arrayList.get(position).getImage_url().endsWith(".gif")) {
                                Tools.shareImage(ActivityImageSlider.this, Tools.getBytesFromFile(resource), Tools.createName(path), "image/gif");
                            } else if (Constant.arrayList.get(position).getImage_upload().endsWith(".png") || Constant.arrayList.get(position).getImage_url().endsWith(".png")) {
                                Tools.shareImage(ActivityImageSlider.this, Tools.getBytesFromFile(resource), Tools.createName(path), "image/png");
                            } else {
                                Tools.shareImage(ActivityImageSlider.this, Tools.getBytesFromFile(resource), Tools.createName(path), "image/jpg");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Returning true tells Glide the result was handled here, so the submit
                        // future's own target is not notified.
                        return true;
                    }
                })
                .submit();
    }

    /**
     * The AdView is built inside post, which runs after the container has been attached and laid
     * out. removeAllViews keeps at most one banner in the container if this runs again.
     */
    public void loadAdMobBannerAd() {
        adContainerView = findViewById(R.id.admob_banner_view_container);
        adContainerView.post(() -> {
            adView = new AdView(ActivityImageSlider.this);
            adView.setAdUnitId(Config.ADMOB_BANNER_UNIT_ID);
            adContainerView.removeAllViews();
            adContainerView.addView(adView);

            com.google.android.gms.ads.AdSize adSize = Tools.getAdSize(ActivityImageSlider.this);
            adView.setAdSize(adSize);
            AdRequest adRequest = Tools.getAdRequest(ActivityImageSlider.this);
            adView.loadAd(adRequest);
            // The container appears only on a successful load and is hidden on failure. The
            // remaining callbacks just forward to super.
            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    adContainerView.setVisibility(View.VISIBLE);
                    super.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    adContainerView.setVisibility(View.GONE);
                    super.onAdFailedToLoad(loadAdError);
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }
            });
        });
        // This runs right away, before the posted block. The container's background colour is set
        // even while no banner has loaded.
        if (sharedPref.getIsDarkTheme()) {
            adContainerView.setBackgroundResource(R.color.colorDarkPrimary);
        } else {
            adContainerView.setBackgroundResource(R.color.main_bg_color);
        }
    }


    private void loadFanBannerAd() {
        // Instantiate an AdView view
        // The Facebook banner has a fixed 50 height. Its container is shown only after a
        // successful load.
        fanAdView = new com.facebook.ads.AdView(ActivityImageSlider.this, Config.FAN_BANNER_UNIT_ID, AdSize.BANNER_HEIGHT_50);
        // The AdView is appended to the container each time this runs. The listener below toggles
        // this container's visibility.
        LinearLayout adContainer = findViewById(R.id.fan_banner_view_container);
        adContainer.addView(fanAdView);

        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                adContainer.setVisibility(View.GONE);
                Log.d("FAN_ERROR", "Error: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                adContainer.setVisibility(View.VISIBLE);
                Log.d("FAN_SUCCESS", "Success");
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        // The listener is attached through the load config rather than a setter, so it covers this
        // particular load request.
        com.facebook.ads.AdView.AdViewLoadConfig loadAdConfig = fanAdView.buildLoadAdConfig().withAdListener(adListener).build();
        fanAdView.loadAd(loadAdConfig);
    }

    /**
     * The container gets a theme colour first. The StartApp Banner is built with a listener that
     * shows the container on receipt and hides it on failure, and is then added as a child.
     */
    private void loadStartAppBannerAd() {
        RelativeLayout bannerLayout = findViewById(R.id.startapp_banner_view_container);
        if (sharedPref.getIsDarkTheme()) {
            bannerLayout.setBackgroundResource(R.color.colorPrimaryDark);
        } else {
            bannerLayout.setBackgroundResource(R.color.main_bg_color);
        }
        Banner startAppBanner = new Banner(this, new BannerListener() {
            @Override
            public void onReceiveAd(View view) {
                bannerLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailedToReceiveAd(View view) {
                bannerLayout.setVisibility(View.GONE);
            }

            @Override
            public void onClick(View view) {
            }

            @Override
            public void onImpression(View view) {
            }
        });
        bannerLayout.addView(startAppBanner);
    }

    private void loadUnityBannerAd() {
        // Requests a fixed 320 by 50 placement. The listener reads the bottomBannerView field,
        // which is assigned before load(), so it is set by the time a callback arrives.
        bottomBanner = new BannerView(ActivityImageSlider.this, Config.UNITY_BANNER_PLACEMENT_ID, new UnityBannerSize(320, 50));
        bottomBanner.setListener(new BannerView.IListener() {
            @Override
            public void onBannerLoaded(BannerView bannerAdView) {
                bottomBannerView.setVisibility(View.VISIBLE);
                Log.d("Unity_banner", "ready");
            }

            @Override
            public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo) {
                Log.d("SupportTest", "Banner Error" + errorInfo);
                bottomBannerView.setVisibility(View.GONE);
            }

            @Override
            public void onBannerClick(BannerView bannerAdView) {

            }

            @Override
            public void onBannerLeftApplication(BannerView bannerView) {

            }
        });

        // Set up a RelativeLayout for displaying banner in.
        bottomBannerView = findViewById(R.id.unity_banner_view_container);
        bottomBannerView.addView(bottomBanner);

        // Load a banner ad.
        bottomBanner.load();
        if (sharedPref.getIsDarkTheme()) {
            bottomBannerView.setBackgroundResource(R.color.colorDarkPrimary);
        } else {
            bottomBannerView.setBackgroundResource(R.color.main_bg_color);
        }
    }

    /**
     * On success the ad is stored in adMobInterstitialAd for showInterstitialAd. Its content
     * callback clears the field once shown so it cannot be shown twice. On dismissal it finishes
     * the activity and shows msg_success. A failed load sets the field to null, so the show method
     * falls back to the toast alone.
     */
    private void loadInterstitialAd() {
        InterstitialAd.load(
                this,
                Config.ADMOB_INTERSTITIAL_UNIT_ID,
                new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        adMobInterstitialAd = interstitialAd;
                        adMobInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull com.google.android.gms.ads.AdError adError) {
                                Log.d("Interstitial", "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when ad is shown.
                                adMobInterstitialAd = null;
                                Log.d("Interstitial", "The ad was shown.");
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                finish();
                                if (sharedPref.getIsDarkTheme()) {
                                    StyleableToast.makeText(ActivityImageSlider.this, getResources().getString(R.string.msg_success), Toast.LENGTH_SHORT, R.style.mytoastDark).show();
                                } else {
                                    StyleableToast.makeText(ActivityImageSlider.this, getResources().getString(R.string.msg_success), Toast.LENGTH_SHORT, R.style.mytoast).show();
                                }
                            }
                        });
                        Log.i("Interstitial", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.i("Interstitial", loadAdError.getMessage());
                        adMobInterstitialAd = null;
                        Log.d("Interstitial", "Failed load AdMob Interstitial Ad");
                    }

                });

    }

    /**
     * Only onInterstitialDismissed has behaviour: it finishes the activity and shows msg_success.
     * showInterstitialAdFacebookAd tests isAdLoaded itself instead of relying on onAdLoaded.
     */
    private void loadInterstitialAdFacebookAd() {
        // Instantiate an InterstitialAd view
        facebookInterstitial = new com.facebook.ads.InterstitialAd(this, Config.FAN_INTERSTITIAL_UNIT_ID);

        InterstitialAdListener interstitialListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                finish();
                if (sharedPref.getIsDarkTheme()) {
                    StyleableToast.makeText(ActivityImageSlider.this, getResources().getString(R.string.msg_success), Toast.LENGTH_SHORT, R.style.mytoastDark).show();
                } else {
                    StyleableToast.makeText(ActivityImageSlider.this, getResources().getString(R.string.msg_success), Toast.LENGTH_SHORT, R.style.mytoast).show();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        facebookInterstitial.loadAd(
                facebookInterstitial.buildLoadAdConfig()
                        .withAdListener(interstitialListener)
                        .build());
    }

    /**
     * When an ad is held, the success toast and finish come later from
     * onAdDismissedFullScreenContent. Otherwise the toast shows now and the activity stays open.
     */
    private void showInterstitialAd() {
        if (adMobInterstitialAd != null) {
            adMobInterstitialAd.show(ActivityImageSlider.this);
        } else {
            if (sharedPref.getIsDarkTheme()) {
                StyleableToast.makeText(ActivityImageSlider.this, getResources().getString(R.string.msg_success), Toast.LENGTH_SHORT, R.style.mytoastDark).show();
            } else {
                StyleableToast.makeText(ActivityImageSlider.this, getResources().getString(R.string.msg_success), Toast.LENGTH_SHORT, R.style.mytoast).show();
            }
        }
    }

    /**
     * Shows the ad only when one was created and has finished loading. Any other case, including a
     * non-"fan" setup where the field is null, just shows the success toast.
     */
    private void showInterstitialAdFacebookAd() {
        if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
            facebookInterstitial.show();
        } else {
            if (sharedPref.getIsDarkTheme()) {
                StyleableToast.makeText(ActivityImageSlider.this, getResources().getString(R.string.msg_success), Toast.LENGTH_SHORT, R.style.mytoastDark).show();
            } else {
                StyleableToast.makeText(ActivityImageSlider.this, getResources().getString(R.string.msg_success), Toast.LENGTH_SHORT, R.style.mytoast).show();
            }
        }
    }

    /**
     * The toast appears first, and the ad is shown 1500 ms later from the main looper. startAppAd
     * must already have been created by LoadInterstitial for the "startapp" type.
     */
    private void showStartAppInterstitialAd() {
        if (sharedPref.getIsDarkTheme()) {
            StyleableToast.makeText(ActivityImageSlider.this, getResources().getString(R.string.msg_success), Toast.LENGTH_SHORT, R.style.mytoastDark).show();
        } else {
            StyleableToast.makeText(ActivityImageSlider.this, getResources().getString(R.string.msg_success), Toast.LENGTH_SHORT, R.style.mytoast).show();
        }
        new Handler(Looper.getMainLooper()).postDelayed(() -> startAppAd.showAd(), 1500);
    }

    /**
     * Both branches show the success toast. Only a placement reported ready is shown, 1500 ms
     * after the toast; the activity is not finished on either path.
     */
    private void showUnityInterstitialAd() {
        if (UnityAds.isReady(Config.UNITY_INTERSTITIAL_PLACEMENT_ID)) {
            if (sharedPref.getIsDarkTheme()) {
                StyleableToast.makeText(ActivityImageSlider.this, getResources().getString(R.string.msg_success), Toast.LENGTH_SHORT, R.style.mytoastDark).show();
            } else {
                StyleableToast.makeText(ActivityImageSlider.this, getResources().getString(R.string.msg_success), Toast.LENGTH_SHORT, R.style.mytoast).show();
            }
            new Handler(Looper.getMainLooper()).postDelayed(() -> UnityAds.show(ActivityImageSlider.this, Config.UNITY_INTERSTITIAL_PLACEMENT_ID), 1500);

        } else {
            if (sharedPref.getIsDarkTheme()) {
                StyleableToast.makeText(ActivityImageSlider.this, getResources().getString(R.string.msg_success), Toast.LENGTH_SHORT, R.style.mytoastDark).show();
            } else {
                StyleableToast.makeText(ActivityImageSlider.this, getResources().getString(R.string.msg_success), Toast.LENGTH_SHORT, R.style.mytoast).show();
            }
        }
    }

    /**
     * Called by the set button only for items whose image_upload ends in ".gif". The bytes go to
     * Tools.setGifWallpaper on the Glide thread only when the upload or URL ends in ".gif". Load
     * failures and IOExceptions end without a message.
     */
    public void setGif(String path) {
        if (verifyPermissions() == false)
            return;

        Glide.with(this).download(path.replace(" ", "%20")).listener(new RequestListener<File>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {

                try {
                    if (Constant.arrayList.get(position).getImage_upload().endsWith(".gif") || Constant.arrayList.get(position).getImage_url().endsWith(".gif")) {
                        Tools.setGifWallpaper(ActivityImageSlider.this, Tools.getBytesFromFile(resource), Tools.createName(path), "image/gif");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return true;
            }
        })
                .submit();

    }

    /**
     * Checks only WRITE_EXTERNAL_STORAGE. When it is missing, the system prompt is shown with
     * request code 1 and false is returned. This class does not override
     * onRequestPermissionsResult, so the blocked action is not resumed after a grant.
     */
    public Boolean verifyPermissions() {

        int permissionExternalMemory = ActivityCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
        if (permissionExternalMemory != PackageManager.PERMISSION_GRANTED) {
            String[] STORAGE_PERMISSIONS = {WRITE_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(
                    this,
                    STORAGE_PERMISSIONS,
                    1
            );
            return false;
        } else {
            return true;
        }
    }

    /**
     * Shows the download spinner only after permission passes, so a denied check leaves no spinner
     * visible. A load failure or an IOException while saving goes to showDownloadFailed. The MIME
     * type is chosen the same way as in shareWallpaper.
     */
    public void downloadWallpaper(final String path) {
        if (verifyPermissions() == false)
            return;
        lyt_progress_download.setVisibility(View.VISIBLE);

        Glide.with(this)
                .download(path.replace(" ", "%20"))
                .listener(new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        showDownloadFailed();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        try {
                            if (Constant.arrayList.get(position).getImage_upload().endsWith(".gif") || Constant.arrayList.get(position).getImage_url().endsWith(".gif")) {
                                Tools.saveImage(ActivityImageSlider.this, Tools.getBytesFromFile(resource), Tools.createName(path), "image/gif");
                            } else if (Constant.arrayList.get(position).getImage_upload().endsWith(".png") || Constant.arrayList.get(position).getImage_url().endsWith(".png")) {
                                Tools.saveImage(ActivityImageSlider.this, Tools.getBytesFromFile(resource), Tools.createName(path), "image/png");
                            } else {
                                Tools.saveImage(ActivityImageSlider.this, Tools.getBytesFromFile(resource), Tools.createName(path), "image/jpg");
                            }
                            // The saved-message toast, hiding the spinner and the download-count
                            // request all happen 2500 ms after the save call returns. A failed
                            // save hides the spinner and reports the failure instead.
                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                if (sharedPref.getIsDarkTheme()) {
                                    StyleableToast.makeText(ActivityImageSlider.this, getResources().getString(R.string.snack_bar_saved), Toast.LENGTH_SHORT, R.style.mytoastDark).show();
                                } else {
                                    StyleableToast.makeText(ActivityImageSlider.this, getResources().getString(R.string.snack_bar_saved), Toast.LENGTH_SHORT, R.style.mytoast).show();
                                }
                                lyt_progress_download.setVisibility(View.GONE);
                                new MyTask().execute("http://images-server.example/content/api/api.php?action=download_count&id=" + Constant.arrayList.get(position).getImage_id());
                            }, 2500);
                        } catch (IOException e) {
                            e.printStackTrace();
                            showDownloadFailed();
                        }
                        return true;
                    }
                })
                .submit();
    }

    // Glide calls the download's listener off the main thread
    private void showDownloadFailed() {
        // Both failure paths of downloadWallpaper end here. The spinner is hidden before the
        // failure toast in the current theme's style.
        new Handler(Looper.getMainLooper()).post(() -> {
            lyt_progress_download.setVisibility(View.GONE);
            if (sharedPref.getIsDarkTheme()) {
                StyleableToast.makeText(ActivityImageSlider.this, getResources().getString(R.string.msg_download_failed), Toast.LENGTH_SHORT, R.style.mytoastDark).show();
            } else {
                StyleableToast.makeText(ActivityImageSlider.this, getResources().getString(R.string.msg_download_failed), Toast.LENGTH_SHORT, R.style.mytoast).show();
            }
        });
    }

    /**
     * Same download and MIME selection as shareWallpaper, but the bytes go to
     * Tools.setWallpaperFromOtherApp. The set button calls this only when
     * Config.ENABLE_SET_WALLPAPER_WITH_OTHER_APPS is true.
     */
    public void setWallpaperFromOtherApp(final String path) {
        if (verifyPermissions() == false)
            return;

        Glide.with(this)
                .download(path.replace(" ", "%20"))
                .listener(new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        try {
                            if (Constant.arrayList.get(position).getImage_upload().endsWith(".gif") || Constant.arrayList.get(position).getImage_url().endsWith(".gif")) {
                                Tools.setWallpaperFromOtherApp(ActivityImageSlider.this, Tools.getBytesFromFile(resource), Tools.createName(path), "image/gif");
                            } else if (Constant.arrayList.get(position).getImage_upload().endsWith(".png") || Constant.arrayList.get(position).getImage_url().endsWith(".png")) {
                                Tools.setWallpaperFromOtherApp(ActivityImageSlider.this, Tools.getBytesFromFile(resource), Tools.createName(path), "image/png");
                            } else {
                                Tools.setWallpaperFromOtherApp(ActivityImageSlider.this, Tools.getBytesFromFile(resource), Tools.createName(path), "image/jpg");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                })
                .submit();
    }

    /**
     * Used on devices below API 24 for non-GIF items. Glide decodes into a CustomTarget on the
     * main thread. After setBitmap succeeds, the interstitial for Config.AD_TYPE is shown 2500 ms
     * later, and an IOException shows msg_failed.
     */
    public void setWallpaper(final String path) {
        Glide.with(this)
                .load(path.replace(" ", "%20"))
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // The cast assumes a static bitmap. The set button sends GIF uploads to
                        // setGif before reaching this path.
                        Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                        try {
                            WallpaperManager.getInstance(ActivityImageSlider.this).setBitmap(bitmap);
                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                if (Config.AD_TYPE.equals("admob")) {
                                    showInterstitialAd();
                                } else if (Config.AD_TYPE.equals("fan")) {
                                    showInterstitialAdFacebookAd();
                                } else if (Config.AD_TYPE.equals("startapp")) {
                                    showStartAppInterstitialAd();
                                } else {
                                    showUnityInterstitialAd();
                                }
                            }, 2500);

                        } catch (IOException e) {
                            e.printStackTrace();
                            if (sharedPref.getIsDarkTheme()) {
                                StyleableToast.makeText(ActivityImageSlider.this, getResources().getString(R.string.msg_failed), Toast.LENGTH_SHORT, R.style.mytoastDark).show();
                            } else {
                                StyleableToast.makeText(ActivityImageSlider.this, getResources().getString(R.string.msg_failed), Toast.LENGTH_SHORT, R.style.mytoast).show();
                            }
                        }

                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                    }

                    // Nothing holds the drawable, so there is nothing to release when Glide clears
                    // the target.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    /**
     * Four choices, each dismissing the dialog and loading the image through Glide. option1,
     * option2 and option3 show lyt_progress until the wallpaper is applied or the load fails;
     * option4 shows no spinner. Each of the first three, on success, shows the interstitial for
     * Config.AD_TYPE 2500 ms later.
     */
    public void dialogOptionSetWallpaper(final String path) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_option);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        LinearLayout option1 = dialog.findViewById(R.id.option1);
        LinearLayout option2 = dialog.findViewById(R.id.option2);
        LinearLayout option3 = dialog.findViewById(R.id.option3);
        LinearLayout option4 = dialog.findViewById(R.id.option4);

        // Applies the bitmap only as the home-screen wallpaper through FLAG_SYSTEM. The null crop
        // hint uses the whole bitmap, and true allows the wallpaper to be backed up.
        option1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SClick.check("sclick:button-click", 1000)) {
                } else {
                    return;
                }
                dialog.dismiss();
                lyt_progress.setVisibility(View.VISIBLE);
                Glide.with(ActivityImageSlider.this)
                        .load(path.replace(" ", "%20"))
                        .into(new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                // The same BitmapDrawable cast as in setWallpaper. This dialog is
                                // reached only for items the set button did not send to setGif.
                                Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                                try {
                                    WallpaperManager.getInstance(ActivityImageSlider.this).setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM);
                                    // The spinner stays visible through the 2500 ms delay and is
                                    // hidden just before the interstitial. With "admob" or "fan",
                                    // dismissing that ad finishes the activity.
                                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                        lyt_progress.setVisibility(View.GONE);
                                        if (Config.AD_TYPE.equals("admob")) {
                                            showInterstitialAd();
                                        } else if (Config.AD_TYPE.equals("fan")) {
                                            showInterstitialAdFacebookAd();
                                        } else if (Config.AD_TYPE.equals("startapp")) {
                                            showStartAppInterstitialAd();
                                        } else {
                                            showUnityInterstitialAd();
                                        }
                                    }, 2500);

                                } catch (IOException e) {
                                    e.printStackTrace();
                                    lyt_progress.setVisibility(View.GONE);
                                    if (sharedPref.getIsDarkTheme()) {
                                        StyleableToast.makeText(ActivityImageSlider.this, getResources().getString(R.string.msg_failed), Toast.LENGTH_SHORT, R.style.mytoastDark).show();
                                    } else {
                                        StyleableToast.makeText(ActivityImageSlider.this, getResources().getString(R.string.msg_failed), Toast.LENGTH_SHORT, R.style.mytoast).show();
                                    }
                                }
                            }

                            // A failed load hides the spinner and shows msg_failed, so the user is
                            // not left waiting on lyt_progress.
                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                lyt_progress.setVisibility(View.GONE);
                                if (sharedPref.getIsDarkTheme()) {
                                    StyleableToast.makeText(ActivityImageSlider.this, getResources().getString(R.string.msg_failed), Toast.LENGTH_SHORT, R.style.mytoastDark).show();
                                } else {
                                    StyleableToast.makeText(ActivityImageSlider.this, getResources().getString(R.string.msg_failed), Toast.LENGTH_SHORT, R.style.mytoast).show();
                                }
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }
                        });
            }
        });

        // Identical to option1 except for FLAG_LOCK, which sets only the lock-screen wallpaper.
        option2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SClick.check("sclick:button-click", 1000)) {
                } else {
                    return;
                }
                dialog.dismiss();
                lyt_progress.setVisibility(View.VISIBLE);
                Glide.with(ActivityImageSlider.this)
                        .load(path.replace(" ", "%20"))
                        .into(new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                                try {
                                    WallpaperManager.getInstance(ActivityImageSlider.this).setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK);
                                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                        lyt_progress.setVisibility(View.GONE);
                                        if (Config.AD_TYPE.equals("admob")) {
                                            showInterstitialAd();
                                        } else if (Config.AD_TYPE.equals("fan")) {
                                            showInterstitialAdFacebookAd();
                                        } else if (Config.AD_TYPE.equals("startapp")) {
                                            showStartAppInterstitialAd();
                                        } else {
                                            showUnityInterstitialAd();
                                        }
                                    }, 2500);

                                } catch (IOException e) {
                                    e.printStackTrace();
                                    lyt_progress.setVisibility(View.GONE);
                                    if (sharedPref.getIsDarkTheme()) {
                                        StyleableToast.makeText(ActivityImageSlider.this, getResources().getString(R.string.msg_failed), Toast.LENGTH_SHORT, R.style.mytoastDark).show();
                                    } else {
                                        StyleableToast.makeText(ActivityImageSlider.this, getResources().getString(R.string.msg_failed), Toast.LENGTH_SHORT, R.style.mytoast).show();
                                    }
                                }
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                lyt_progress.setVisibility(View.GONE);
                                if (sharedPref.getIsDarkTheme()) {
                                    StyleableToast.makeText(ActivityImageSlider.this, getResources().getString(R.string.msg_failed), Toast.LENGTH_SHORT, R.style.mytoastDark).show();
                                } else {
                                    StyleableToast.makeText(ActivityImageSlider.this, getResources().getString(R.string.msg_failed), Toast.LENGTH_SHORT, R.style.mytoast).show();
                                }
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }
                        });
            }
        });

        // Calls setBitmap with no which-flag, unlike the FLAG_SYSTEM and FLAG_LOCK calls in the
        // two options above. Spinner, delay and ad handling match them.
        option3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SClick.check("sclick:button-click", 1000)) {
                } else {
                    return;
                }
                dialog.dismiss();
                lyt_progress.setVisibility(View.VISIBLE);
                Glide.with(ActivityImageSlider.this)
                        .load(path.replace(" ", "%20"))
                        .into(new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                                try {
                                    WallpaperManager.getInstance(ActivityImageSlider.this).setBitmap(bitmap);
                                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                        lyt_progress.setVisibility(View.GONE);
                                        if (Config.AD_TYPE.equals("admob")) {
                                            showInterstitialAd();
                                        } else if (Config.AD_TYPE.equals("fan")) {
                                            showInterstitialAdFacebookAd();
                                        } else if (Config.AD_TYPE.equals("startapp")) {
                                            showStartAppInterstitialAd();
                                        } else {
                                            showUnityInterstitialAd();
                                        }
                                    }, 2500);

                                } catch (IOException e) {
                                    e.printStackTrace();
                                    lyt_progress.setVisibility(View.GONE);
                                    if (sharedPref.getIsDarkTheme()) {
                                        StyleableToast.makeText(ActivityImageSlider.this, getResources().getString(R.string.msg_failed), Toast.LENGTH_SHORT, R.style.mytoastDark).show();
                                    } else {
                                        StyleableToast.makeText(ActivityImageSlider.this, getResources().getString(R.string.msg_failed), Toast.LENGTH_SHORT, R.style.mytoast).show();
                                    }
                                }
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                lyt_progress.setVisibility(View.GONE);
                                if (sharedPref.getIsDarkTheme()) {
                                    StyleableToast.makeText(ActivityImageSlider.this, getResources().getString(R.string.msg_failed), Toast.LENGTH_SHORT, R.style.mytoastDark).show();
                                } else {
                                    StyleableToast.makeText(ActivityImageSlider.this, getResources().getString(R.string.msg_failed), Toast.LENGTH_SHORT, R.style.mytoast).show();
                                }
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }
                        });
            }
        });


        // Loads the image, then opens ActivitySetAsWallpaper instead of applying it. The new
        // activity receives only a URL under WALLPAPER_IMAGE_URL: the server path for "upload"
        // items, image_url for "url" items. Other types open nothing, and a failed load opens
        // nothing.
        option4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SClick.check("sclick:button-click", 1000)) {
                } else {
                    return;
                }
                dialog.dismiss();
                Glide.with(ActivityImageSlider.this)
                        .load(path.replace(" ", "%20"))
                        .into(new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {

                                if (Constant.arrayList.get(position).getType().equals("upload")) {
                                    Intent intent = new Intent(getApplicationContext(), ActivitySetAsWallpaper.class);
                                    intent.putExtra("WALLPAPER_IMAGE_URL", "http://images-server.example/content/" + Constant.arrayList.get(position).getImage_upload());
                                    startActivity(intent);
                                } else if (Constant.arrayList.get(position).getType().equals("url")) {
                                    Intent intent = new Intent(getApplicationContext(), ActivitySetAsWallpaper.class);
                                    intent.putExtra("WALLPAPER_IMAGE_URL", Constant.arrayList.get(position).getImage_url());
                                    startActivity(intent);
                                }

                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                        });
            }
        });

        // Shown only after all four listeners are attached, so no tap can reach an option without
        // its handler.
        dialog.show();
    }

}
