/*
 * Two-pane Spanish–English translator screen. Text reaches the input pane by typing, pasting,
 * speech recognition, the OCR camera or the history dialog, and a direction button starts a
 * translation whose result fills the output pane. onStartTracking normalizes the text and derives
 * a cache key, then looks it up in HistotyDataSource. A finished entry is shown at once; otherwise
 * a pending row is stored and IPostNetWorkBiz posts the request, with doAction saving the reply
 * and handlerDataResponse showing it. The inProgress flag and the cacheItem field are shared by
 * the request and its callbacks, so a new translation cannot start while one is pending and the
 * callbacks update the row that started it. handlerLayout switches panes, and ads are shown on
 * resume and after translations counted in AppData.TRACK_COUNT.
 */
package com.zalterel.chip.apps.act.spanishtoenglish;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.samples.vision.ocrreader.OcrCaptureActivity;
import com.google.gson.Gson;
import com.zalterel.base.ads.LipConst;
import com.zalterel.base.biz.INetWorkListener;
import com.zalterel.base.db.HistotyDataSource;
import com.zalterel.base.db.TrackingIdItem;
import com.zalterel.base.entity.BaseEntity;
import com.zalterel.base.entity.QuickMenu;
import com.zalterel.base.listener.DialogListener;
import com.zalterel.base.pref.AppPref;
import com.zalterel.base.utils.GlobalUtils;
import com.zalterel.base.utils.HistoryHelper;
import com.zalterel.base.utils.ToastUtils;
import com.zalterel.chip.apps.act.spanishtoenglish.fragment.MenuDialogEditor;
import com.zalterel.chip.apps.act.spanishtoenglish.ob.TrackingItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener
        , View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * Request codes passed to startActivityForResult, so onActivityResult can tell speech results
     * from OCR results.
     */
    private final static int RC_SPEECH_RECOGNITION = 7789;
    private final static int RC_TEXT_RECOGNITION = 2407;
    TextView tvLabelInput;
    TextView tvLabelOutput;
    TrackingItem trackingItem;
    EditText ediInput;
    TextView edtOutput;
    View scrollid;
    View imgClear;
    View imgPaste;
    Button btnToEng;
    Button btnToEs;
    /**
     * Set when a translation starts and cleared on a cache hit, on success and on failure; while
     * it is true, direction-button taps do nothing.
     */
    boolean inProgress;
    boolean readBarcode;
    boolean cameraClick;
    /**
     * History row for the translation in flight; the network callbacks and doAction write back to
     * this same object, so it must not be replaced while inProgress is true.
     */
    TrackingIdItem cacheItem  ;
    View btnCpy;
    View btnShare;
    View rlinput;
    View imCamera;
    LinearLayout ads_layout;
    private boolean isPause;
    private static String[] suggestedTrackId;
    boolean initerAdsAtLoad;
    /**
     * Watches the input box only to show or hide the clear button.
     */
    TextWatcher myTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Whitespace-only input counts as empty, so "   " hides the clear button just as ""
            // does.
            String str = s.toString().trim().toUpperCase();
            if (str.isEmpty()) {
                imgClear.setVisibility(View.GONE);
            } else {
                imgClear.setVisibility(View.VISIBLE);
            }
        }
    };


    /**
     * Copies the name and track id of a picked TrackingIdItem into trackingItem, creating that
     * object on first use; the other two callbacks ignore their events.
     */
    DialogListener dialogListener = new DialogListener() {
        @Override
        public void onListen(String left_btn, String right_btn, int dia_no) {

        }

        @Override
        public void onListen(String[] answers, int[] options) {

        }

        @Override
        public void onListen(Object obj, int dia_no) {
            // The cast assumes the dialog delivers a TrackingIdItem; any other type throws
            // ClassCastException.
            TrackingIdItem item = (TrackingIdItem) obj;
            if (trackingItem == null) {
                trackingItem = new TrackingItem();
            }
            trackingItem.setTrackName(item.getName());
            trackingItem.setTrackId(item.getTrack_id());

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle must be registered as the drawer listener and synced so the toolbar icon
        // matches the drawer's open or closed state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        imCamera = toolbar.findViewById(R.id.imCamera);
        imCamera.setOnClickListener(this);
        findViewById(R.id.rlWrapper).setOnClickListener(this);
        // Called for its side effect of setting up the shared preferences instance before other
        // code reads AppPref.
        AppPref.getInstance(this);
        ads_layout = findViewById(R.id.ads_layout);
        ediInput = findViewById(R.id.editInput);
        edtOutput = findViewById(R.id.editout);
        tvLabelInput = findViewById(R.id.tabLblInput);
        tvLabelOutput = findViewById(R.id.tabLblOutput);
        btnToEng = findViewById(R.id.btnToEng);
        btnToEs = findViewById(R.id.btnToEs);
        // The tags are the direction codes that onStartTracking reads and passes to
        // buildUrlRequest and into the cache key.
        btnToEng.setTag("es-en");
        btnToEs.setTag("en-es");
        findViewById(R.id.btnToEng).setOnClickListener(this);
        findViewById(R.id.btnToEs).setOnClickListener(this);
        findViewById(R.id.btnCpy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalUtils.saveToClipboard(MainActivity.this, edtOutput.getText().toString(), findViewById(R.id.rlWrapper));
            }
        });
        tvLabelInput.setOnClickListener(this);
        tvLabelOutput.setOnClickListener(this);
        // The edit area takes half the screen height, truncated to int; a height of 1921 gives
        // 960.
        int height = (int) (GlobalUtils.height(this) / 2f);
        LinearLayout lledt = findViewById(R.id.lledt);
        lledt.getLayoutParams().height = height;
        scrollid = findViewById(R.id.scrollid);

        scrollid.setOnClickListener(this);
        edtOutput.setOnClickListener(this);
        imgPaste = findViewById(R.id.imgPaste);
        imgClear = findViewById(R.id.imgClear);
        imgPaste.setOnClickListener(this);
        imgClear.setOnClickListener(this);

        findViewById(R.id.btnShare).setOnClickListener(this);
        ediInput.addTextChangedListener(myTextWatcher);
        ediInput.setOnEditorActionListener(this);
        rlinput = findViewById(R.id.rlinput);
        // The screen starts on the input pane with both direction buttons enabled.
        handlerLayout(true);
    }
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer takes the back press, so the activity is closed only when the drawer is
        // already shut.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu resource is inflated here; returning true only lets the options menu be
        // displayed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        switch (id) {
            case R.id.nav_history:
                openHistoryManagerFragment();
                break;
            case R.id.nav_share:
                // Share copies the app's store link to the clipboard and then opens the share
                // chooser.
                GlobalUtils.saveToClipboard(this, "https://play.google.com/store/apps/details?id=" + getPackageName(), null);
                GlobalUtils.openChooser(this);
                break;
            case R.id.nav_rate:
                GlobalUtils.openAppRating(this, getPackageName());
                break;
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The drawer closes after every navigation item, including ids that match no case.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imCamera:
                openOcrCapture();
                break;
            case R.id.rlWrapper:
                GlobalUtils.hideSoftKeyboard(this);
                break;
            case R.id.tabLblInput:
                handlerLayout(true);
                break;
            case R.id.tabLblOutput:
                handlerLayout(false);
                break;
            case R.id.scrollid:
                // Tapping the output pane or its text copies the translation, using the tapped
                // view as the copy helper's anchor.
                GlobalUtils.saveToClipboard(this, edtOutput.getText().toString(), view);
                break;
            case R.id.editout:
                GlobalUtils.saveToClipboard(this, edtOutput.getText().toString(), view);
                break;
            case R.id.btnShare:
                GlobalUtils.saveToClipboard(this, edtOutput.getText().toString(), null);
                GlobalUtils.openChooser(this);
                break;
            case R.id.btnToEng:
                onStartTracking((TextView) view);

                break;
            case R.id.btnToEs:
                onStartTracking((TextView) view);

                break;
            case R.id.imgClear:
                // Clearing the text also hides the clear button through myTextWatcher.
                ediInput.setText("");
                break;
            case R.id.imgPaste:
                String clipText = GlobalUtils.cpyFromClipboard(this);
                // An empty clipboard changes nothing; otherwise the clip is appended after a space
                // and the cursor moves to the end.
                if (!clipText.equalsIgnoreCase("")) {
                    ediInput.setText(ediInput.getText().toString() + " " + clipText);
                    ediInput.setSelection(ediInput.getText().length());
                }

                break;
        }
    }


    private void onStartTracking(final TextView v) {
        // The keyboard is hidden even when the tap is ignored because a translation is already
        // running.
        GlobalUtils.hideSoftKeyboard(this);
        if (!inProgress) {
            // Runs of spaces collapse to one, so "hola   mundo" and "hola mundo" are looked up and
            // sent as the same text.
            String text = ediInput.getText().toString().trim().replaceAll("[ ]+", " ");
            String lang = (String) v.getTag();

            if (text.isEmpty()) {
                ToastUtils.show(this, AppData.EMPTY_NOTICE);
            } else {
                // The key is the text with spaces turned into hyphens plus the direction: "hola
                // mundo" with "es-en" becomes "hola-mundo-es-en", then its String.hashCode in
                // decimal. The same text and direction always give the same key.
                inProgress = true; String save_id = text.replaceAll("[ ]+", "-"); save_id = save_id + "-" +lang;
                save_id = String.valueOf(save_id.hashCode());
                cacheItem = HistotyDataSource.getInstance(this).get(save_id);
                if (cacheItem != null) {
                    Log.e("Time", System.currentTimeMillis() + "|" + cacheItem.created_date + "||" + cacheItem.status);
                    // Status 0 marks a row whose request has not succeeded; only a nonzero status
                    // counts as a cache hit, so a pending or failed row falls through to a new
                    // request that reuses this row.
                    if (cacheItem.status != 0) {

                      TranslateItem item = new Gson().fromJson(cacheItem.data, TranslateItem.class);
                        inProgress = false;
                        handlerDataResponse(item);
                        return;
                    }
                } else {
                    // A new row is stored as pending before the request is sent, so it already
                    // exists when onSuccess or onFail updates it.
                    cacheItem = new TrackingIdItem();
                    cacheItem.track_id = save_id;
                    cacheItem.name = text;
                    cacheItem.status = 0;
                    cacheItem.data = "";
                    cacheItem.track_sumary = "";
                    cacheItem.created_date = System.currentTimeMillis();
                    HistotyDataSource.getInstance(this).insert(cacheItem);
                }


                String url = GlobalUtils.buildUrlRequest(text,lang);
                // The callbacks run after this method returns and use the cacheItem field, which
                // still refers to this row because inProgress blocks another translation.
                IPostNetWorkBiz biz = new IPostNetWorkBiz(this, new INetWorkListener() {
                    @Override
                    public void onSuccess(BaseEntity data) {
                        inProgress = false;
                        Log.e("INetWorkBiz", data.raw);
                        doAction(data);
                    }

                    @Override
                    public void onFail(int msgNo) {
                        ToastUtils.show(MainActivity.this, 3);
                        Log.e("INetWorkListener onFail", "error");
                        // The row goes back to pending, so the next tap for the same text sends a
                        // new request rather than treating the row as a hit.
                        cacheItem.status = 0;
                        HistotyDataSource.getInstance(MainActivity.this).update(cacheItem);
                        inProgress = false;

                    }
                });
                biz.setAsync(true);
                // The request gets the built URL together with the raw text and direction.
                biz.execute(new String[]{url,text,lang});
            }
        }
    }

    private void handlerDataResponse(TranslateItem item) {
        if (item != null) {
            // A null item or empty text array leaves the output pane and the counter unchanged.
            if (item.text != null && item.text.length > 0) {
                String out = "";
                for (String str : item.text) {
                    // Each translated line ends with a newline, so {"a","b"} displays as "a\nb\n".
                    out += str + "\n";
                }
                edtOutput.setText(out);
                handlerLayout(false);

                if (LipConst.getCurrentPackage() != null && LipConst.getCurrentPackage().getShowAdsSudden() > 0 ) {
                    // Ads are scheduled on every click_count-th translation, with a delay that
                    // grows with the count; TRACK_COUNT 6, click_count 3 and delaySecond 500 post
                    // adsRunnable after 3000 ms. Count 0 matches any click_count, so the first
                    // translation qualifies with a delay of 0.
                    if (AppData.TRACK_COUNT % LipConst.getCurrentPackage().getClick_count() == 0) {
                        adsDelay.postDelayed(adsRunnable, (long) (AppData.TRACK_COUNT * LipConst.getCurrentPackage().getDelaySecond()));
                    }
                }
                // The counter goes up only when a translation was actually displayed, after the
                // check that used its old value.
                AppData.TRACK_COUNT++;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {

        if (requestCode == RC_SPEECH_RECOGNITION) {
            if (resultCode == RESULT_OK && null != data) {

                ArrayList<String> result = data
                        .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                // Only the first recognition alternative is used, which is normally the most
                // likely one.
                if (result != null && result.size() > 0) {
                    String str = result.get(0);
                    ToastUtils.show(this, str);
                    // The spoken text is appended after the trimmed input and one space, so
                    // "buenos" plus "dias" becomes "buenos dias".
                    str =  ediInput.getText().toString().trim() + " " + str;

                    ediInput.setText(str);
                    ediInput.setSelection(str.length());
                    handlerLayout(true);
                }
            }
        }
        if (requestCode == RC_TEXT_RECOGNITION) {
            if (resultCode == RESULT_OK && null != data) {
                // The OCR screen returns one string under the speech results key, and it is
                // appended to the input the same way as speech.
                String text = data.getStringExtra(RecognizerIntent.EXTRA_RESULTS);
                text = ediInput.getText().toString().trim() + " " + text;
                ediInput.setText(text);
                ediInput.setSelection(text.length());
                handlerLayout(true);
            }

        }
        // Reset for every result, including cancelled ones and unrelated request codes.
        cameraClick = false;
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Public with a View parameter, matching the signature a layout onClick attribute needs; it
     * only starts speech input.
     */
    public void onFabPressed(View view) {

        promptSpeechInput();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The search key is consumed but starts no translation; other editor actions keep their
        // default handling.
        return actionId == EditorInfo.IME_ACTION_SEARCH;
    }


    private void openHistoryManagerFragment() {
        List<QuickMenu> ret = HistoryHelper.getHistoryListMenu();
        // A null history list shows a notice; a non-null list opens the dialog, even when empty.
        if (ret != null) {
            final MenuDialogEditor dia = new MenuDialogEditor();
            dia.setMenuList(ret);
            dia.setListener(new DialogListener() {
                @Override
                public void onListen(String left_btn, String right_btn, int dia_no) {
                    dia.dismiss();
                }

                @Override
                public void onListen(String[] answers, int[] options) {

                    dia.dismiss();
                }

                @Override
                public void onListen(Object obj, int dia_no) {
                    // Each callback closes the dialog first; picking an entry puts its name back
                    // in the input with the cursor at the end and shows the input pane.
                    dia.dismiss();
                    QuickMenu menuClicked = (QuickMenu) obj;
                    if (menuClicked != null) {
                        ediInput.setText(menuClicked.name);
                        ediInput.setSelection(menuClicked.name.length());
                        handlerLayout(true);
                    }
                }
            });
            dia.show(getSupportFragmentManager(), "MenuDialogEditor");

        } else {
            ToastUtils.show(this, AppData.NO_HISTORY_NOTICE);
        }
    }


    /**
     * A parsed response is stored as status 1 with a fresh timestamp, and its first line becomes
     * the summary (empty when it has none), before it is displayed.
     */
    private void doAction(BaseEntity data) {
        // Gson returns null for an empty body, which shows the error toast; inProgress was already
        // cleared in onSuccess.
        TranslateItem retItem = new Gson().fromJson(data.raw, TranslateItem.class);
        if (retItem != null) {
            cacheItem.data = data.raw;
            cacheItem.status = 1;
            cacheItem.created_date = System.currentTimeMillis();
            cacheItem.track_sumary = retItem.text == null || retItem.text.length == 0 ? "" : retItem.text[0];
            HistotyDataSource.getInstance(this).save(cacheItem);
            handlerDataResponse(retItem);
        } else {

            ToastUtils.show(this, 3);
        }
    }


    private void promptSpeechInput() {

        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Recognition uses the device's default locale, not the language of the chosen direction.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, RC_SPEECH_RECOGNITION);
        } catch (ActivityNotFoundException a) {
            // If no app handles speech recognition, the prompt string is shown as a toast.
            Toast.makeText(getApplicationContext(),
                    getString(R.string.speech_prompt),
                    Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Exactly one pane is visible at a time; the direction buttons are disabled while the output
     * pane is shown, so a translation can start only from the input pane.
     */
    private void handlerLayout(boolean input) {
        if (input) {
            tvLabelInput.setActivated(true);
            tvLabelOutput.setActivated(false);
            ediInput.setActivated(true);
            scrollid.setActivated(false);
            rlinput.setVisibility(View.VISIBLE);
            scrollid.setVisibility(View.GONE);
            btnToEng.setEnabled(true);
            btnToEs.setEnabled(true);

        } else {

            tvLabelInput.setActivated(false);
            tvLabelOutput.setActivated(true);
            scrollid.setActivated(true);
            ediInput.setActivated(false);
            rlinput.setVisibility(View.GONE);
            scrollid.setVisibility(View.VISIBLE);
            btnToEng.setEnabled(false);
            btnToEs.setEnabled(false);
        }
    }


    /**
     * The OCR result returns through onActivityResult with RC_TEXT_RECOGNITION.
     */
    private void openOcrCapture() {
        Intent i = new Intent(this, OcrCaptureActivity.class);
        startActivityForResult(i, RC_TEXT_RECOGNITION);
    }

    private void displayAdsBanner() {
        if (LipConst.getCurrentAdsUtils() != null) {
            AdView adview = LipConst.getCurrentAdsUtils().getAdView();
            try {
                // A negative tag means no banner is loaded, so another load is requested and the
                // container stays hidden; a null or non-Integer tag throws and is caught below.
                if ((Integer) adview.getTag() < 0) {
                    LipConst.getCurrentAdsUtils().requestBannerAds();
                    ads_layout.setVisibility(View.GONE);
                } else {
                    ads_layout.setVisibility(View.VISIBLE);

                    // A view can have only one parent, so the shared AdView is detached from its
                    // previous container before it is added here; addView would throw otherwise.
                    if (adview.getParent() != null) {
                        ((ViewGroup) adview.getParent()).removeView(adview);
                    }
                    ads_layout.addView(adview);
                }
            } catch (Exception e) {
                Log.e("ads err", e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts adsRunnable for handlerDataResponse; it is created on the main thread, so the runnable
     * runs there.
     */
    Handler adsDelay = new Handler();
    Runnable adsRunnable = new Runnable() {
        @Override
        public void run() {
            showIniAds();

        }
    };

    private void showIniAds() {
        if (LipConst.getCurrentAdsUtils() != null) {
            if (LipConst.getCurrentAdsUtils().permitShowAdsSuddenly()) {

                // The flag is set only when the ads helper allows a sudden ad at this moment.
                initerAdsAtLoad = true;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is checked on every resume, so it can reappear after another screen used the
        // shared AdView.
        displayAdsBanner();
    }

    @Override
    protected void onDestroy() {
        // Pending ad callbacks are removed so the runnable does not fire after the activity is
        // destroyed.
        adsDelay.removeCallbacks(adsRunnable);
        super.onDestroy();
    }


}
