/*
 * Launch screen that may refresh the remote package configuration before opening MainActivity.
 * initData sends a request only when no day is stored or the current date identity minus 5 is
 * greater than the stored one; otherwise it opens MainActivity at once. On success the day is
 * saved and handlerData parses a PackageItem, stores it in LipConst and the preferences, and
 * offers an update dialog when the published version is newer than the installed one. Every other
 * path ends in openMainActivity, and the logo opens it too once isEndProcess is set.
 */
package com.zalterel.chip.apps.act.spanishtoenglish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalterel.base.ads.LipConst;
import com.zalterel.base.biz.INetWorkBiz;
import com.zalterel.base.biz.INetWorkListener;
import com.zalterel.base.biz.JSONBiz;
import com.zalterel.base.db.HistotyDataSource;
import com.zalterel.base.entity.BaseEntity;
import com.zalterel.base.entity.MyDate;
import com.zalterel.base.entity.NetWorkItem;
import com.zalterel.base.entity.PackageItem;
import com.zalterel.base.listener.DialogListener;
import com.zalterel.base.pref.AppPref;
import com.zalterel.base.utils.AppHelper;
import com.zalterel.chip.apps.act.spanishtoenglish.fragment.LipCustomDialog;

public class SplashScene extends Activity implements View.OnClickListener {
    boolean firstInit;
    long lastDate;
    boolean isEndProcess;
    final String PER_PAR = "7";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        findViewById(R.id.imLogo).setOnClickListener(this);
        // The stored day is read before initData so it can be compared with today's identity.
        lastDate = AppPref.getInstance(getApplicationContext()).getLastDay();
        HistotyDataSource.getInstance(this);
        AppPref.myPref.putBroadcast(System.currentTimeMillis());
        initData(lastDate);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imLogo) {
            // Logo taps before the request finishes are ignored, and no request is sent when no
            // refresh is needed, so isEndProcess is only set by the callbacks.
            if (isEndProcess) {
                openMainActivity();
            }
        }
    }

    private void initData(final long lastDay) {
        final long currentDay = MyDate.getInstance().toDateIdentity() - 5L;
        // A stored day of 0 means no fetch has succeeded yet, so a request is always sent.
        if (lastDay == 0 || currentDay > lastDay) {
            String requestUrl = "";
            // The loaded package's domain is used when present; otherwise the domain saved in
            // preferences is used.
            if (LipConst.getCurrentPackage() == null) {
                requestUrl += AppPref.myPref.getRequestDomain();
            } else {
                requestUrl += LipConst.getCurrentPackage().getDomain();
            }
            String url = LipConst.getRequestUrl(requestUrl, getApplicationContext().getPackageName());
            INetWorkBiz biz = new INetWorkBiz(this, new INetWorkListener() {
                @Override
                public void onSuccess(BaseEntity data) {
                    // The day is saved only on success, so a failed fetch is retried on the next
                    // launch.
                    AppPref.getInstance(getApplicationContext()).putLastDay(currentDay);
                    handlerData((NetWorkItem) data);
                    isEndProcess = true;
                }

                @Override
                public void onFail(int msgNo) {
                    // A failed request does not block the app; it opens MainActivity straight
                    // away.
                    openMainActivity();
                    isEndProcess = true;
                }
            });
            biz.execute(new String[]{url});
        } else {
            openMainActivity();
        }

    }


    private void handlerData(final NetWorkItem data) {
        final PackageItem packageItem = JSONBiz.toPackageItem(data.getData());
        if (packageItem == null) {
            openMainActivity();
        } else {

            final int current_version = LipConst.getVersionCode(this);
            // The new package is applied in memory, saved raw in preferences and the helper
            // re-initialised before any version check.
            LipConst.updatePackage(packageItem);
            AppPref.myPref.putPackageItem(data.getData());
            AppPref.myPref.putBroadcast(System.currentTimeMillis());
            LipConst.initHelper(getApplicationContext());
            // A version code of 0 skips the update prompt.
            if (current_version != 0) {
                if (packageItem.getLastest_version() > current_version) {
                    final LipCustomDialog dia = new LipCustomDialog(this, "Update Application", "Your app has newer version, would you like to update ?", "Update", "Later", new DialogListener() {
                        @Override
                        public void onListen(String left_btn, String right_btn, int dia_no) {

                        }

                        @Override
                        public void onListen(String[] answers, int[] options) {

                        }

                        @Override
                        public void onListen(Object obj, int dia_no) {
                            // The dialog reports a Boolean: true sends the user to the store and
                            // closes the splash, false continues into the app.
                            boolean active = (boolean) obj;
                            if (active) {
                                AppHelper.gotoPlayStore(getApplicationContext(), packageItem.getPackage_id());
                                finish();
                            } else {
                                openMainActivity();
                            }
                        }
                    });
                    dia.show();
                } else {
                    openMainActivity();
                }
            } else {
                openMainActivity();
            }
        }
    }


    private void openMainActivity() {
        // The helper is initialised on every path into MainActivity, including when no fetch was
        // made; finish() removes the splash from the back stack.
        LipConst.initHelper(getApplicationContext());
        final Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finish();


    }


}
