/*
 * Prompts the user to switch the system keyboard to SimpleIME and closes itself once that keyboard
 * is the default. The button opens the system input method picker; whenever the window regains
 * focus, a check 500 ms later compares the secure DEFAULT_INPUT_METHOD setting with SimpleIME and
 * finishes the activity if they match. A banner ad is loaded in onCreate, and the live screen is
 * exposed through the static instance field.
 */
package white.lemon.fancy.keyboard.withtext.studio.Activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import white.lemon.fancy.keyboard.withtext.studio.R;
import white.lemon.fancy.keyboard.withtext.studio.SimpleIME;

public class SetInputMethodActivity extends Activity {

    /** Set in onCreate to the latest instance, and cleared when that instance is destroyed. */
    public static SetInputMethodActivity instance;

    ImageButton setInputMethodButton;

    private AdView adView;
    private FrameLayout adContainer;

    /**
     * Needs setContentView first because it finds ad_view_container; the banner is requested
     * without waiting for the empty MobileAds initialization callback.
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
    }

    private void loadBannerAd(){

        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    /**
     * Converts the screen width to dp for an anchored adaptive banner; for example, 720 px at
     * density 2.0 gives 360 dp, and any fraction is dropped by the int cast.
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

    /**
     * Builds the component name of SimpleIME in this package and compares it with the flattened
     * component string stored as the system default input method; a match in both package and
     * class means this keyboard is active.
     */
    private boolean isDefaultInputMethod() {
        ComponentName componentName = new ComponentName(this.getApplicationContext(), SimpleIME.class);
        String setId = Settings.Secure.getString(this.getApplicationContext().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        return componentName.equals(ComponentName.unflattenFromString(setId));
    }

    @Override
    public void onBackPressed() {
        // Also finishes whatever activity StartingActivity.currentActivity holds, so backing out
        // here closes that one too; any exception from either finish is swallowed so
        // super.onBackPressed still runs.
        try {
            if (StartingActivity.currentActivity!=null) {
                StartingActivity.currentActivity.finish();
            }
            this.finish();
        } catch (Exception e) {
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_input_method);

        initAds();

        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonanimation);
        LinearLayout popupLayout = findViewById(R.id.popuplayout);
        setInputMethodButton = findViewById(R.id.setInputMethodButton);

        popupLayout.setAnimation(animation);
        // onDestroy clears this only while it still points at this instance, so destroying an
        // older instance never clears a newer one.
        instance = this;

        setInputMethodButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showInputMethodPicker only opens the system chooser; the user's choice is
                // detected later in onWindowFocusChanged, not here.
                InputMethodManager imeManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imeManager != null) {
                    imeManager.showInputMethodPicker();
                } else {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) instance = null;
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Focus comes back when the picker dialog closes; each gain of focus posts a fresh check
        // to a Handler on this thread's looper, which reads the default input method 500 ms later.
        if (hasFocus)
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (isDefaultInputMethod()) {
                        SetInputMethodActivity.this.finish();
                    }
                }
            }, 500);
        super.onWindowFocusChanged(hasFocus);
    }
}
