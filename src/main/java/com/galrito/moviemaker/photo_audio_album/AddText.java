/*
 * Runs a full-screen text editor whose field accepts at most 15 characters and copies every change
 * into a styled preview label, with a four-tab pager of style pages below it. The field, the
 * preview and the running activity are held in static fields, so they can be reached without an
 * AddText reference. The next button, the back key and the home button each set pendingAction and
 * then call showAdAndContinue. That method either shows the shared interstitial and finishes from
 * its close callback, or calls finishWithResult at once. Finishing with action 1 returns
 * RESULT_OK, and action 901 closes with no result.
 */
package com.galrito.moviemaker.photo_audio_album;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.media.callbacks.PagerChangeListener;
import app.media.callbacks.TextStylePagerAdapter;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.material.tabs.TabLayout;
import com.hdvideos.xplayer.videoplayer.R;

/**
 * The type Add text.
 */
public class AddText extends AppCompatActivity implements View.OnClickListener {
    /**
     * The constant changeTextField.
     */
    public static EditText changeTextField;
    /**
     * The constant mainText.
     */
    public static TextView mainText;
    /**
     * The Instance.
     */
    public static AddText instance;
    /**
     * Tapping this layout makes the text field editable and raises the keyboard, through onClick.
     */
    public RelativeLayout editLayout;
    public TextView nextButton;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Display height in pixels, read once in onCreate and used only to size textLayout to a
     * quarter of the screen.
     */
    public int screenHeight;
    public RelativeLayout textLayout;
    // 1 = return the entered text, 901 = close without a result
    public int pendingAction = 0;

    /**
     * On create.
     *
     * @param savedInstanceState the saved instance state
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The no-title window feature must be requested before setContentView runs, which is why
        // it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_text_);
        // Overwritten by each new onCreate, so it always points at the most recently created
        // AddText.
        instance = this;
        Typeface.createFromAsset(getAssets(), "HARRINGT.TTF");
        AddText.mainText = findViewById(R.id.maintext);
        // The preview label is drawn with the moon.otf font from the app assets.
        AddText.mainText.setTypeface(Typeface.createFromAsset(getAssets(), "moon.otf"));
        AddText.mainText.getText().toString();
        DisplayMetrics dm = new DisplayMetrics();
        // Fills dm with the default display's metrics, of which only heightPixels is used.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        changeTextField = findViewById(R.id.changetext);
        // Focusing the field at start lets typing begin without a tap on the edit layout.
        changeTextField.requestFocus();

        editLayout = findViewById(R.id.edit);
        editLayout.setOnClickListener(this);
        textLayout = findViewById(R.id.text_layout);
        ViewGroup.LayoutParams layoutParams = textLayout.getLayoutParams();
        // This edits the view's own LayoutParams object before the first layout pass, so the new
        // height is applied when the view is first measured; for example, a 1920-pixel screen
        // gives (int) (0.25 * 1920) = 480 pixels.
        layoutParams.height = (int) (0.25D * screenHeight);
        textLayout.setOnClickListener(new View.OnClickListener() {
            // Tapping the preview area hides the soft keyboard for whichever view currently has
            // focus.
            public void onClick(View view) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        });
        nextButton = findViewById(R.id.next);
        nextButton.setOnClickListener(this);
        getIntent().getExtras();
        tabLayout = findViewById(R.id.tabLayout1);
        viewPager = findViewById(R.id.pager1);
        // The tab code below calls getTabAt(0) through getTabAt(3), so it assumes this adapter
        // supplies at least four pages.
        TextStylePagerAdapter pagerAdapter = new TextStylePagerAdapter(getSupportFragmentManager());
        tabLayout.getTabCount();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(true, new PagerChangeListener());
        // setupWithViewPager creates one tab per adapter page and keeps the tabs and pages in
        // step, which is what lets getTabAt return tabs here.
        tabLayout.setupWithViewPager(viewPager);
        // A zero-height indicator hides the underline, so the selected tab is marked only by the
        // colour and icon of its custom view.
        tabLayout.setSelectedTabIndicatorHeight(0);
        // The starting state matches case 0 of the listener below: the Font tab uses the theme
        // colour and ic_font1, and the other three are white with their "2" icons.
        TextView tabOne = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabtext, null);
        tabOne.setText(R.string.Font);
        tabOne.setTextColor(getResources().getColor(R.color.themeColorBule));
        tabOne.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_font1, 0, 0);
        tabLayout.getTabAt(0).setCustomView(tabOne);

        TextView tabTwo = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabtext, null);
        tabTwo.setText(R.string.color);
        tabTwo.setTextColor(Color.parseColor("#ffffff"));
        tabTwo.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_color2, 0, 0);
        tabLayout.getTabAt(1).setCustomView(tabTwo);


        TextView tabThree = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabtext, null);
        tabThree.setText(R.string.gradient);
        tabThree.setTextColor(Color.parseColor("#ffffff"));
        tabThree.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_gradient2, 0, 0);
        tabLayout.getTabAt(2).setCustomView(tabThree);


        TextView tabFour = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabtext, null);
        tabFour.setText(R.string.shadow);
        tabFour.setTextColor(Color.parseColor("#ffffff"));
        tabFour.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_shadow2, 0, 0);
        tabLayout.getTabAt(3).setCustomView(tabFour);
        // The length filter caps the field at 15 characters; longer input, including pasted text,
        // is cut to that length.
        changeTextField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});


        changeTextField.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            // The preview always gets the field's full current text, so after any edit mainText
            // and changeTextField hold the same string, which finishWithResult relies on.
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                AddText.mainText.setText(AddText.changeTextField.getText().toString());
            }
        });

        // Highlight the selected tab and reset the others to their plain style
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            // Set to AddText.this at the start of each case before it is used to inflate views and
            // read resources.
            public AddText activity;


            // Overriding this replaces the pager-syncing behaviour of
            // ViewPagerOnTabSelectedListener and does not call super, so the page switch has to be
            // done explicitly on the next line.
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // Each case rebuilds all four custom views, so no earlier highlight survives. The
                // chosen tab gets the theme colour and its highlighted icon, and the other three
                // get white text with their "2" icons. For example, position 2 gives Gradient with
                // ic_gradient and Font, Color and Shadow in white.
                switch (tab.getPosition()) {

                    case 0: {

                        activity = AddText.this;
                        TextView tabOne = (TextView) LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.tabtext, null);
                        tabOne.setText(R.string.Font);
                        tabOne.setTextColor(activity.getResources().getColor(R.color.themeColorBule));
                        tabOne.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_font1, 0, 0);
                        // The old custom view is cleared before the new one is set, so each tab
                        // holds only the freshly inflated view.
                        tabLayout.getTabAt(0).setCustomView(null);
                        tabLayout.getTabAt(0).setCustomView(tabOne);

                        TextView tabTwo = (TextView) LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.tabtext, null);
                        tabTwo.setText(R.string.color);
                        tabTwo.setTextColor(Color.parseColor("#ffffff"));
                        tabTwo.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_color2, 0, 0);
                        tabLayout.getTabAt(1).setCustomView(null);
                        tabLayout.getTabAt(1).setCustomView(tabTwo);


                        TextView tabThree = (TextView) LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.tabtext, null);
                        tabThree.setText(R.string.gradient);
                        tabThree.setTextColor(Color.parseColor("#ffffff"));
                        tabThree.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_gradient2, 0, 0);
                        tabLayout.getTabAt(2).setCustomView(null);
                        tabLayout.getTabAt(2).setCustomView(tabThree);


                        TextView tabFour = (TextView) LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.tabtext, null);
                        tabFour.setText(R.string.shadow);
                        tabFour.setTextColor(Color.parseColor("#ffffff"));

                        tabFour.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_shadow2, 0, 0);
                        tabLayout.getTabAt(3).setCustomView(null);
                        tabLayout.getTabAt(3).setCustomView(tabFour);

                        break;
                    }

                    case 1: {
                        activity = AddText.this;
                        TextView tabTwo = (TextView) LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.tabtext, null);
                        tabTwo.setText(R.string.color);
                        tabTwo.setTextColor(activity.getResources().getColor(R.color.themeColorBule));
                        tabTwo.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_color1, 0, 0);
                        tabLayout.getTabAt(1).setCustomView(null);
                        tabLayout.getTabAt(1).setCustomView(tabTwo);

                        TextView tabOne = (TextView) LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.tabtext, null);
                        tabOne.setText(R.string.Font);
                        tabOne.setTextColor(Color.parseColor("#ffffff"));
                        tabOne.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_font2, 0, 0);
                        tabLayout.getTabAt(0).setCustomView(null);
                        tabLayout.getTabAt(0).setCustomView(tabOne);


                        TextView tabFour = (TextView) LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.tabtext, null);
                        tabFour.setText(R.string.shadow);
                        tabFour.setTextColor(Color.parseColor("#ffffff"));
                        tabFour.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_shadow2, 0, 0);
                        tabLayout.getTabAt(3).setCustomView(null);
                        tabLayout.getTabAt(3).setCustomView(tabFour);

                        TextView tabThree = (TextView) LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.tabtext, null);
                        tabThree.setText(R.string.gradient);
                        tabThree.setTextColor(Color.parseColor("#ffffff"));
                        tabThree.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_gradient2, 0, 0);
                        tabLayout.getTabAt(2).setCustomView(null);
                        tabLayout.getTabAt(2).setCustomView(tabThree);

                        break;
                    }

                    case 2: {
                        activity = AddText.this;
                        TextView tabThree = (TextView) LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.tabtext, null);
                        tabThree.setText(R.string.gradient);
                        tabThree.setTextColor(activity.getResources().getColor(R.color.themeColorBule));
                        tabThree.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_gradient, 0, 0);
                        tabLayout.getTabAt(2).setCustomView(null);
                        tabLayout.getTabAt(2).setCustomView(tabThree);


                        TextView tabTwo = (TextView) LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.tabtext, null);
                        tabTwo.setText(R.string.color);
                        tabTwo.setTextColor(Color.parseColor("#ffffff"));
                        tabTwo.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_color2, 0, 0);
                        tabLayout.getTabAt(1).setCustomView(null);
                        tabLayout.getTabAt(1).setCustomView(tabTwo);


                        TextView tabOne = (TextView) LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.tabtext, null);
                        tabOne.setText(R.string.Font);
                        tabOne.setTextColor(Color.parseColor("#ffffff"));
                        tabOne.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_font2, 0, 0);
                        tabLayout.getTabAt(0).setCustomView(null);
                        tabLayout.getTabAt(0).setCustomView(tabOne);


                        TextView tabFour = (TextView) LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.tabtext, null);
                        tabFour.setText(R.string.shadow);
                        tabFour.setTextColor(Color.parseColor("#ffffff"));
                        tabFour.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_shadow2, 0, 0);
                        tabLayout.getTabAt(3).setCustomView(null);
                        tabLayout.getTabAt(3).setCustomView(tabFour);

                        break;
                    }

                    case 3: {

                        activity = AddText.this;
                        TextView tabFour = (TextView) LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.tabtext, null);
                        tabFour.setText(R.string.shadow);
                        tabFour.setTextColor(activity.getResources().getColor(R.color.themeColorBule));
                        tabFour.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_shadow1, 0, 0);
                        tabLayout.getTabAt(3).setCustomView(null);
                        tabLayout.getTabAt(3).setCustomView(tabFour);

                        TextView tabTwo = (TextView) LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.tabtext, null);
                        tabTwo.setText(R.string.color);
                        tabTwo.setTextColor(Color.parseColor("#ffffff"));
                        tabTwo.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_color2, 0, 0);
                        tabLayout.getTabAt(1).setCustomView(null);
                        tabLayout.getTabAt(1).setCustomView(tabTwo);


                        TextView tabOne = (TextView) LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.tabtext, null);
                        tabOne.setText(R.string.Font);
                        tabOne.setTextColor(Color.parseColor("#ffffff"));
                        tabOne.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_font2, 0, 0);
                        tabLayout.getTabAt(0).setCustomView(null);
                        tabLayout.getTabAt(0).setCustomView(tabOne);


                        TextView tabThree = (TextView) LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.tabtext, null);
                        tabThree.setText(R.string.gradient);
                        tabThree.setTextColor(Color.parseColor("#ffffff"));
                        tabThree.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_gradient2, 0, 0);
                        tabLayout.getTabAt(2).setCustomView(null);
                        tabLayout.getTabAt(2).setCustomView(tabThree);

                        break;
                    }
                }
            }

            // Left empty because onTabSelected already resets every tab, including the one being
            // left.
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so closing depends on the 901 branch of
        // finishWithResult, reached through the interstitial path.
        pendingAction = 901;
        showAdAndContinue();
    }

    /**
     * On click.
     *
     * @param view the view
     */
    public void onClick(View view) {
        int id = view.getId();
        // Only the edit layout and the next button register this listener, so only their ids are
        // handled.
        if (id == R.id.edit) {
            // Make the text field editable and show the keyboard
            changeTextField.setFocusable(true);
            changeTextField.setFocusableInTouchMode(true);
            // Clearing the hint leaves the field blank while the user types.
            changeTextField.setHint("");
            changeTextField.requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED asks the input method to show the keyboard even though it was not opened
            // by a direct tap on the field.
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        } else if (id == R.id.next) {
            // Action 1 makes finishWithResult check that text was entered and then return it.
            pendingAction = 1;
            showAdAndContinue();
        }
    }

    /**
     * On options item selected boolean.
     *
     * @param item the item
     * @return the boolean
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home (up) button is handled here; every other item goes to the superclass.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        // Home is treated like the back key: close without a result, through the same interstitial
        // path.
        pendingAction = 901;
        showAdAndContinue();
        return true;
    }

    /**
     * Finishing happens on exactly one of two paths. When isLoaded() is true, it is left to the
     * onAdClosed() callback registered below; otherwise finishWithResult runs right away. The
     * callback is registered before the isLoaded() check on every call.
     */
    public final void showAdAndContinue() {

        if (MainActivity.interstitialAd != null) {
            // A new listener replaces any earlier one on each call, so only this activity gets the
            // next onAdClosed.
            MainActivity.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // A fresh ad request starts as soon as this one closes, so a later screen may
                    // find an ad already loaded.
                    MainActivity.interstitialAd.loadAd(new AdRequest.Builder().build());
                    continueAfterAd(AddText.this);
                }

            });
        }
        if (MainActivity.interstitialAd != null && MainActivity.interstitialAd.isLoaded()) {
            MainActivity.interstitialAd.show();
        } else {
            // With no interstitial object, or one not yet loaded, the activity finishes
            // immediately with the current pendingAction.
            finishWithResult();
        }
    }

    public final void finishWithResult() {
        // For pendingAction 0, or any value other than 1 or 901, nothing happens and the activity
        // stays open.
        switch (pendingAction) {
            case 1:
                // Because the watcher mirrors the field into mainText, both strings are normally
                // empty or non-empty together. An empty entry shows a toast and returns, keeping
                // the activity open with pendingAction still at 1.
                if (mainText.getText().toString().isEmpty() || changeTextField.getText().toString().isEmpty()) {

                    Toast.makeText(this, "Please Enter Something", Toast.LENGTH_SHORT).show();
                    overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                    return;
                }

                String str = mainText.getText().toString();
                Intent intent = new Intent();
                if (str != null && !str.isEmpty()) {
                    intent.putExtra("text", true);
                } else {
                    intent.putExtra("text", false);
                }
                // The intent carries only the boolean flag, not the string; the entered text stays
                // in the static mainText and changeTextField fields.
                setResult(RESULT_OK, intent);
                finish();
                // Called right after finish, so the zoomin and zoomout animations replace the
                // default exit transition.
                overridePendingTransition(R.anim.zoomin, R.anim.zoomout);


                break;
            case 901:
                // No setResult call is made on this branch, so the calling activity receives the
                // default RESULT_CANCELED.
                finish();
                overridePendingTransition(R.anim.zoomin, R.anim.zoomout);

                break;
            default:
                break;
        }
    }

    /**
     * Static helper used by the interstitial's onAdClosed callback; it passes the activity
     * explicitly and runs the same finishing logic as the path with no ad.
     */
    public static void continueAfterAd(AddText activity) {

        activity.finishWithResult();

    }
}
