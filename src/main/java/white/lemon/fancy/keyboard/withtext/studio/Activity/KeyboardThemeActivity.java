/*
 * Shows ten theme tiles and records the tapped one as the keyboard theme. Each tile's click
 * handler writes its number, 1 to 10, under both the "emojicolor" and "fancy_key_name" keys of the
 * "myPrefs" preferences. It then copies the number into the static ColorPrefs.selectedTheme,
 * closes the screen and shows a confirmation toast, and tiles 2, 4, 6, 8 and 10 also try to show
 * an interstitial ad. onCreate must set the layout before initAds, because initAds looks up the ad
 * container in it, and initAds runs before the tiles get their handlers, so the interstitial
 * exists before any tap.
 */
package white.lemon.fancy.keyboard.withtext.studio.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import white.lemon.fancy.keyboard.withtext.studio.R;
import white.lemon.fancy.keyboard.withtext.studio.theme.ColorPrefs;

public class KeyboardThemeActivity extends AppCompatActivity {

    /**
     * The private "myPrefs" file opened through the application context; editor is a single editor
     * obtained once in onCreate and reused by every tile handler.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    TextView titleView;

    /**
     * Bound in onCreate to the views ll1 to ll10; the index in each field name is the theme number
     * its click handler stores.
     */
    LinearLayout themeLayout1, themeLayout2, themeLayout3, themeLayout4, themeLayout5,
            themeLayout6, themeLayout7, themeLayout8, themeLayout9, themeLayout10;

    private InterstitialAd interstitialAd;
    private AdView adView;
    private FrameLayout adContainer;

    /**
     * Only shows the interstitial when one is loaded. interstitialAd is assigned only
     * in initAds, so this must not be called before onCreate has run initAds.
     */
    private void showInterstitialAd(){
        if (interstitialAd.isLoaded()){
            interstitialAd.show();
        }
    }

    /**
     * Creates and requests both ads. The MobileAds initialization callback is empty, so the banner
     * and interstitial requests go out without waiting for it. The interstitial is requested once
     * here, and its listener methods are all empty, so nothing requests another after it loads,
     * fails or closes; showInterstitialAd can only show what this single request produced.
     */
    private void initAds(){
        MobileAds.initialize(this,
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                });

        adContainer = findViewById(R.id.ad_view_container);

        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner)); // Banner Ad
        adContainer.addView(adView);
        loadBannerAd();

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.AdMob_InterstitialAd));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        interstitialAd.setAdListener(new AdListener() {
            @Override public void onAdLoaded() {
            }
            @Override public void onAdFailedToLoad(int i) {
            }
            @Override public void onAdClosed() {
            }    });
    }

    private void loadBannerAd(){

        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        AdSize adSize = getAdSize();
        // The size is set before loadAd because the AdView is created here without one, and an
        // AdView needs its size before it can load.
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    /**
     * Computes the screen width in density-independent pixels for an anchored adaptive banner. For
     * example, 1080 pixels at density 2.75 gives 392.7, which the int cast truncates to 392 dp;
     * the SDK then picks a banner height for that width in the current orientation.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);

        // Runs after setContentView, since initAds finds ad_view_container in the inflated layout.
        initAds();

        preferences =
                getApplicationContext().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);

        editor = preferences.edit();

        titleView = findViewById(R.id.textView1);

        ImageView imageView = findViewById(R.id.back);
        // The back arrow goes through onBackPressed, so it behaves like the system back button.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        themeLayout1 = findViewById(R.id.ll1);
        themeLayout2 = findViewById(R.id.ll2);
        themeLayout3 = findViewById(R.id.ll3);
        themeLayout4 = findViewById(R.id.ll4);
        themeLayout5 = findViewById(R.id.ll5);
        themeLayout6 = findViewById(R.id.ll6);
        themeLayout7 = findViewById(R.id.ll7);
        themeLayout8 = findViewById(R.id.ll8);
        themeLayout9 = findViewById(R.id.ll9);
        themeLayout10 = findViewById(R.id.ll10);

        themeLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tile handler follows this pattern: the same number goes under both keys,
                // each put is committed synchronously with its boolean result ignored, and
                // ColorPrefs.selectedTheme is set to that number, holding it in memory alongside
                // the stored value.
                editor.putInt("emojicolor", 1);
                editor.commit();
                ColorPrefs.selectedTheme = 1;

                editor.putInt("fancy_key_name", 1);
                editor.commit();
                // finish() only schedules the activity to close, so the toast below still shows,
                // with this activity as its context.
                finish();
                Toast.makeText(KeyboardThemeActivity.this,
                        "Theme changed successfully",
                        Toast.LENGTH_SHORT).show();
            }
        });

        themeLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putInt("emojicolor", 2);
                editor.commit();
                ColorPrefs.selectedTheme = 2;

                editor.putInt("fancy_key_name", 2);
                editor.commit();
                finish();
                // Only the even-numbered themes try to show the interstitial; the call comes after
                // finish() and does nothing if no ad has loaded.
                showInterstitialAd();
                Toast.makeText(KeyboardThemeActivity.this,
                        "Theme changed successfully",
                        Toast.LENGTH_SHORT).show();
            }
        });

        themeLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putInt("emojicolor", 3);
                editor.commit();
                ColorPrefs.selectedTheme = 3;

                editor.putInt("fancy_key_name", 3);
                editor.commit();
                finish();
                Toast.makeText(KeyboardThemeActivity.this,
                        "Theme changed successfully",
                        Toast.LENGTH_SHORT).show();
            }
        });

        themeLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putInt("emojicolor", 4);
                editor.commit();

                editor.putInt("fancy_key_name", 4);
                editor.commit();

                // From theme 4 on, the static value is set after both commits rather than between
                // them; either way it ends equal to the stored number.
                ColorPrefs.selectedTheme = 4;
                finish();
                showInterstitialAd();
                Toast.makeText(KeyboardThemeActivity.this,
                        "Theme changed successfully",
                        Toast.LENGTH_SHORT).show();
            }
        });

        themeLayout5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putInt("emojicolor", 5);
                editor.commit();

                editor.putInt("fancy_key_name", 5);
                editor.commit();

                ColorPrefs.selectedTheme = 5;
                finish();
                Toast.makeText(KeyboardThemeActivity.this,
                        "Theme changed successfully",
                        Toast.LENGTH_SHORT).show();
            }
        });

        themeLayout6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putInt("emojicolor", 6);
                editor.commit();

                editor.putInt("fancy_key_name", 6);
                editor.commit();

                ColorPrefs.selectedTheme = 6;
                finish();
                showInterstitialAd();
                Toast.makeText(KeyboardThemeActivity.this,
                        "Theme changed successfully",
                        Toast.LENGTH_SHORT).show();
            }
        });

        themeLayout7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putInt("emojicolor", 7);
                editor.commit();

                editor.putInt("fancy_key_name", 7);
                editor.commit();

                ColorPrefs.selectedTheme = 7;
                finish();
                Toast.makeText(KeyboardThemeActivity.this,
                        "Theme changed successfully",
                        Toast.LENGTH_SHORT).show();
            }
        });

        themeLayout8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putInt("emojicolor", 8);
                editor.commit();

                editor.putInt("fancy_key_name", 8);
                editor.commit();

                ColorPrefs.selectedTheme = 8;
                finish();
                showInterstitialAd();
                Toast.makeText(KeyboardThemeActivity.this,
                        "Theme changed successfully",
                        Toast.LENGTH_SHORT).show();
            }
        });

        themeLayout9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putInt("emojicolor", 9);
                editor.commit();

                editor.putInt("fancy_key_name", 9);
                editor.commit();

                ColorPrefs.selectedTheme = 9;
                finish();
                Toast.makeText(KeyboardThemeActivity.this,
                        "Theme changed successfully",
                        Toast.LENGTH_SHORT).show();
            }
        });

        // Theme 10 is the last tile wired here; each theme needs its own view, field and handler
        // carrying its number.
        themeLayout10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putInt("emojicolor", 10);
                editor.commit();

                editor.putInt("fancy_key_name", 10);
                editor.commit();

                ColorPrefs.selectedTheme = 10;
                finish();
                showInterstitialAd();
                Toast.makeText(KeyboardThemeActivity.this,
                        "Theme changed successfully",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }
}
