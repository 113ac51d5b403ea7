/*
 * Loads and shows Google Mobile Ads formats for one placement (interstitial, rewarded
 * interstitial, native, rewarded or app-open), chosen by the placement string, and reports
 * readiness and the loaded ad to callers through isAdReady and getAd. loadAd and retryLoad check
 * daily counters, a request interval and AdHelper switches before starting an SDK load. The load
 * callback then stores the ad and reports success through onLoadSuccess, or sets adState to fail.
 * Shared full-screen callbacks drop the stored ad once it is shown and notify the listener. For
 * app-open and rewarded-interstitial they also schedule a reload two seconds after dismissal. For
 * the app_open placement the object also watches the activity and process lifecycles, remembers
 * the latest started or resumed activity, and on each return to foreground calls tryShowAppOpen,
 * which shows a primary app-open ad or else a backup one from a second unit id.
 */
package com.da.config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.app.f0_2;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;

import flags.DebugFlags;
import prefs.PrefsWriter;
import util.AppUtil;
import util.IoUtils;

/**
 * The lifecycle hooks are installed only when setPlacement receives app_open; for every other
 * placement neither the activity callbacks nor the process observer is registered.
 */
public class AdMobBean extends BaseAdBean implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Read once at class load; when false, tryShowAppOpen, isAdReady, getAd, loadAd and retryLoad
     * all return at their first check, so nothing loads, isAdReady is false and getAd is null.
     */
    public static final boolean ENABLED = DebugFlags.adMobEnabled;
    private InterstitialAd interstitialAd;
    /**
     * Native ads loaded and not yet handed out; new ones are pushed to the front and getAd removes
     * from the front, so the newest ad is returned first.
     */
    private final LinkedList<NativeAd> nativeAds = new LinkedList<>();
    /**
     * Rebuilt on every native load; loadAd and retryLoad also start a load when it is null, or
     * when nativeAds is empty and it is no longer loading.
     */
    AdLoader nativeAdLoader;
    /**
     * Static, so it is shared by every instance: raised when an interstitial shown through
     * appOpenCallback appears and lowered on its dismissal, and tryShowAppOpen returns early while
     * it is set so no app-open ad is shown over it.
     */
    private static boolean interstitialShowing = false;
    private RewardedAd rewardedAd;
    private RewardedInterstitialAd rewardedInterstitialAd;
    private AppOpenAd appOpenAd;
    /**
     * Second app-open ad loaded from backupUnitId, with its own state, request time and load time;
     * tryShowAppOpen uses it when the primary ad is not usable.
     */
    private AppOpenAd backupAppOpenAd;
    /**
     * Set when the backup ad loads and read by isBackupAppOpenExpired; it starts at 0, so before
     * any backup load the backup counts as expired.
     */
    long lastBackupLoadTime;
    /**
     * Takes the values none, loading, suc and fail for the backup unit, in the same way adState
     * does for the primary unit.
     */
    private String backupAdState = "none";
    /**
     * Each flag is cleared after its unit's first load result, so only that first request's
     * duration in seconds, or -1 on failure, is written under openapp_ad_req_time.
     */
    protected boolean openAppFirstRequest = true;
    protected boolean backupFirstRequest = true;
    /**
     * Latest activity seen in onActivityStarted or onActivityResumed; tryShowAppOpen passes it to
     * show() and reads its class name for the exclusion checks.
     */
    private Activity currentActivity;
    /**
     * Shared by primary app-open, interstitial and rewarded-interstitial ads; which branch runs is
     * chosen by the placement string, not by the kind of ad that fired the event.
     */
    FullScreenContentCallback appOpenCallback = new FullScreenContentCallback() {

        @Override
        public final void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            androidx.appcompat.graphics.drawable.c.i(listener);
            if (listener != null) {
                listener.onAdClosed();
            }
            // Only the interstitial placement lowers the static flag that
            // onAdShowedFullScreenContent raised.
            if (TextUtils.equals("interstitial", placement)) {
                interstitialShowing = false;
            }
            // Cleared so a later show needs a new listener and this one gets a single close event.
            listener = null;
            // Interstitial placements are not reloaded here and wait for a later loadAd; app-open
            // and rewarded-interstitial retry two seconds later on AdHelper's handler.
            if (TextUtils.equals(placement, "app_open") || TextUtils.equals(placement, "reward_interstitial")) {
                AdHelper.getInstance(AdHelper.appContext);
                AdHelper.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        retryLoad(AdHelper.appContext);
                    }
                }, 2000);
            }
        }

        @Override
        public final void onAdFailedToShowFullScreenContent(AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            androidx.activity.result.c.j(adError);
            // Going back to none lets the next loadAd or retryLoad request a new ad; the listener
            // is not told about the failure.
            adState = "none";
        }

        @Override
        public final void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            // All three are cleared because any of them may own this callback, so the shown ad is
            // not handed out or shown again.
            interstitialAd = null;
            rewardedInterstitialAd = null;
            appOpenAd = null;
            if (listener != null) {
                listener.onAdShown();
            }
            if (TextUtils.equals("interstitial", placement)) {
                interstitialShowing = true;
            }
            // With adState none and requestTime -1, the next retryLoad passes both the state check
            // and the interval check, because now minus -1 is larger than any interval.
            adState = "none";
            requestTime = -1;
            // Each show counts toward the daily counters that loadAd and retryLoad compare with
            // the caps.
            AdHelper.increaseDailyCount(AdHelper.appContext, "daily_show_ad");
        }
    };
    /**
     * Stores the ad and attaches appOpenCallback before reporting success, so its show and dismiss
     * events go through the shared handling.
     */
    InterstitialAdLoadCallback interstitialLoadCallback = new InterstitialAdLoadCallback() {
        @Override
        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
            super.onAdLoaded(interstitialAd);
            AdMobBean.this.interstitialAd = interstitialAd;
            AdMobBean.this.interstitialAd.setFullScreenContentCallback(appOpenCallback);
            onLoadSuccess();
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            // fail lets the next loadAd or retryLoad request again once the interval has passed.
            adState = "fail";
            loadAdError.getDomain();
            loadAdError.getMessage();
            f0_2.h(loadAdError.getCause());
            loadAdError.getCode();
            AdMobBean.this.toString();
            // Counts a request that returned no ad; together with daily_req_ad_filled it makes the
            // request total compared with maxDailyRequests.
            AdHelper.increaseDailyCount(AdHelper.appContext, "daily_req_ad_no_filled");
        }
    };
    RewardedInterstitialAdLoadCallback rewardedInterstitialLoadCallback = new RewardedInterstitialAdLoadCallback() {
        @Override
        public void onAdLoaded(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {
            super.onAdLoaded(rewardedInterstitialAd);
            AdMobBean.this.rewardedInterstitialAd = rewardedInterstitialAd;
            AdMobBean.this.rewardedInterstitialAd.setFullScreenContentCallback(appOpenCallback);
            onLoadSuccess();
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            adState = "fail";
            loadAdError.getMessage();
            f0_2.h(loadAdError.getCause());
            loadAdError.getCode();
            AdMobBean.this.toString();
            AdHelper.increaseDailyCount(AdHelper.appContext, "daily_req_ad_no_filled");
        }
    };
    AppOpenAd.AppOpenAdLoadCallback appOpenLoadCallback = new AppOpenAd.AppOpenAdLoadCallback() {

        @Override
        public final void onAdLoaded(@NonNull AppOpenAd ad) {
            super.onAdLoaded(ad);
            // No content callback is attached here; tryShowAppOpen attaches appOpenCallback just
            // before it shows the ad.
            appOpenAd = ad;
            long now = System.currentTimeMillis();
            // Report how long the first app-open request took, in whole seconds rounded up
            if (requestTime > 0 && openAppFirstRequest) {
                // Whole seconds, rounded up: 2500 ms elapsed gives 2 + 1 = 3, while exactly 2000
                // ms gives 2.
                int time = (int) ((now - requestTime) / 1000 + ((now - requestTime) % 1000 > 0 ? 1 : 0));
                PrefsWriter.putString(AdHelper.appContext, "openapp_ad_req_time", "" + time);
                // Resetting requestTime after the measurement also lets the next retryLoad pass
                // the interval check at once.
                requestTime = -1;
                openAppFirstRequest = false;
            }
            onLoadSuccess();
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            adState = "fail";
            loadAdError.getMessage();
            f0_2.h(loadAdError.getCause());
            loadAdError.getCode();
            AdHelper.increaseDailyCount(AdHelper.appContext, "daily_req_ad_no_filled");
            // On failure the first request is stored as -1 instead of a duration; requestTime is
            // kept, so the interval still applies before the next retry.
            if (requestTime > 0 && openAppFirstRequest) {
                PrefsWriter.putString(AdHelper.appContext, "openapp_ad_req_time", "-1");
                openAppFirstRequest = false;
            }
        }
    };
    /**
     * tryShowAppOpen attaches this only to the backup ad; it updates backupAdState rather than
     * adState and schedules a reload on every dismissal, since the backup exists only for
     * app-open.
     */
    FullScreenContentCallback backupAppOpenCallback = new FullScreenContentCallback() {

        @Override
        public final void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            androidx.appcompat.graphics.drawable.c.i(listener);
            if (listener != null) {
                listener.onAdClosed();
            }
            listener = null;
            AdHelper.getInstance(AdHelper.appContext);
            AdHelper.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    retryLoad(AdHelper.appContext);
                }
            }, 2000);
        }

        @Override
        public final void onAdFailedToShowFullScreenContent(AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            androidx.activity.result.c.j(adError);
            // none lets retryLoad request a new backup ad once backupRequestTime is outside the
            // interval.
            backupAdState = "none";
        }

        @Override
        public final void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            // The shown backup ad is dropped; the primary requestTime is reset below, while
            // backupRequestTime keeps its value.
            backupAppOpenAd = null;
            if (listener != null) {
                listener.onAdShown();
            }
            backupAdState = "none";
            requestTime = -1;
            AdHelper.increaseDailyCount(AdHelper.appContext, "daily_show_ad");
        }
    };
    /**
     * Unlike the primary callback, this one sets suc itself, stamps lastBackupLoadTime for the
     * one-hour expiry and counts a filled request.
     */
    AppOpenAd.AppOpenAdLoadCallback backupAppOpenLoadCallback = new AppOpenAd.AppOpenAdLoadCallback() {

        @Override
        public final void onAdLoaded(@NonNull AppOpenAd ad) {
            super.onAdLoaded(ad);
            backupAppOpenAd = ad;
            backupAdState = "suc";
            // Starts the one-hour window that isBackupAppOpenExpired checks.
            lastBackupLoadTime = System.currentTimeMillis();
            AdHelper.increaseDailyCount(AdHelper.appContext, "daily_req_ad_filled");
            long now = System.currentTimeMillis();
            if (backupRequestTime > 0 && backupFirstRequest) {
                int time = (int) ((now - backupRequestTime) / 1000 + ((now - backupRequestTime) % 1000 > 0 ? 1 : 0));
                // Writes the same key as the primary callback, so when both first requests finish,
                // the later write remains.
                PrefsWriter.putString(AdHelper.appContext, "openapp_ad_req_time", "" + time);
                backupRequestTime = -1;
                backupFirstRequest = false;
            }
            onLoadSuccess();
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            backupAdState = "fail";
            loadAdError.getMessage();
            f0_2.h(loadAdError.getCause());
            loadAdError.getCode();
            AdHelper.increaseDailyCount(AdHelper.appContext, "daily_req_ad_no_filled");
            if (backupRequestTime > 0 && backupFirstRequest) {
                PrefsWriter.putString(AdHelper.appContext, "openapp_ad_req_time", "-1");
                backupFirstRequest = false;
            }
        }
    };
    /**
     * Each loaded native ad is reported and then put at the front of nativeAds; with loadAds
     * asking for three, this can run up to three times for one request.
     */
    private final NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener = new NativeAd.OnNativeAdLoadedListener() {
        @Override
        public void onNativeAdLoaded(NativeAd nativeAd) {
            onLoadSuccess();
            nativeAds.addFirst(nativeAd);
        }
    };
    /**
     * Shared by every native AdLoader built in loadAd and retryLoad; besides load results it
     * forwards click, impression and close events to the current listener.
     */
    AdListener nativeAdListener = new AdListener() {
        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            super.onAdFailedToLoad(error);
            androidx.activity.result.c.j(error);
            // fail lets the next load request go through once the interval has passed.
            adState = "fail";
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            onLoadSuccess();
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            if (listener != null) {
                listener.onAdClicked();
            }
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
            if (listener != null) {
                listener.onAdShown();
            }
            // An impression resets adState to none even while other native ads remain in
            // nativeAds, which makes the next loadAd start a new batch.
            adState = "none";
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            if (listener != null) {
                listener.onAdClosed();
            }
            requestTime = -1;
            // With requestTime -1 and state none, the interval check passes and the next load
            // request goes through.
            adState = "none";
        }
    };
    /**
     * Attached only to rewarded ads. It does not change the daily counters, unlike
     * appOpenCallback.
     */
    private final FullScreenContentCallback rewardedCallback = new FullScreenContentCallback() {

        @Override
        public final void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            // No reload is scheduled here; the next loadAd sees rewardedAd null and requests
            // again.
            if (listener != null) {
                listener.onAdClosed();
            }
        }

        @Override
        public final void onAdFailedToShowFullScreenContent(AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
        }

        @Override
        public final void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            // A rewarded ad shows only once, so it is cleared and the next loadAd requests again.
            rewardedAd = null;
            adState = "none";
            if (listener != null) {
                listener.onAdShown();
            }
        }
    };
    /**
     * Time of the last process ON_STOP; -1 until the app first goes to background, so the
     * elapsed-time check in tryShowAppOpen passes before then.
     */
    long lastStopTime = -1;
    /**
     * Static and set through setScreenOffTime; tryShowAppOpen shows nothing while it is negative,
     * and onStop sets it to -1 when the display is off.
     */
    static long screenOffTime = -1L;

    @Override
    public final void setPlacement(String placement) {
        this.placement = placement;
        // Only the app_open placement hooks into the activity and process lifecycles.
        if (TextUtils.equals(placement, "app_open")) {
            AdHelper.appContext.registerActivityLifecycleCallbacks(this);
            // Observe the process lifecycle so app-open ads can be shown on return to foreground
            AdHelper.handler.post(new Runnable() {
                @Override
                public void run() {
                    // Posted through AdHelper.handler, so the observer is added on that handler's
                    // thread and not on the caller's.
                    ProcessLifecycleOwner.get().getLifecycle().addObserver(AdMobBean.this);
                }
            });
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        lastStopTime = System.currentTimeMillis();
        if (DebugFlags.extraChecks) {
            try {
                Display display = ((WindowManager) AdHelper.appContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                // A stop caused by the screen turning off sets both markers, and either one makes
                // tryShowAppOpen return early.
                if (display.getState() == Display.STATE_OFF) {
                    screenOffTime = -1;
                    AdHelper.screenTurnedOff = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The checks run in order and any one of them ends the call: global switch, suppression flag,
     * readiness (which instead schedules retryLoad in two seconds), time in background,
     * interstitial on screen, screen-off markers, AppUtil's rule, and the current activity's name.
     */
    public final void tryShowAppOpen() {
        if (!ENABLED) {
            return;
        }
        if (AdHelper.suppressAppOpen) {
            return;
        }
        if (!isAppOpenReady()) {
            AdHelper.getInstance(AdHelper.appContext);
            AdHelper.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    retryLoad(AdHelper.appContext);
                }
            }, 2000);
            return;
        }
        Activity activity = currentActivity;
        String activityName = "";
        if (activity != null) {
            activityName = activity.getLocalClassName();
        }
        // The minimum background time is a float preference in minutes, default 5: with 5.0 the
        // app must have been stopped for at least 300,000 ms, so returning after 2 minutes
        // (120,000 ms) shows nothing.
        if (System.currentTimeMillis() - lastStopTime < AdHelper.appContext.getSharedPreferences("damixgg_pref", Context.MODE_PRIVATE)
                .getFloat("openapp_ad_use_third_app_min_d5", 5.0f) * 60000f) {
            return;
        }
        if (interstitialShowing) {
            return;
        }
        // Negative means setScreenOffTime has not given a value of 0 or more, or onStop saw the
        // display off.
        if (screenOffTime < 0) {
            return;
        }

        if (!AppUtil.canShowAppOpen(AdHelper.appContext) || AdHelper.screenTurnedOff) {
            return;
        }
        // No app-open ad over the named download activity or over any activity whose local class
        // name ends in AddItemActivity.
        if (TextUtils.equals("com.welrovan.theme.store.ThemeDownloadActivity", activityName) || (activityName != null && activityName.endsWith("AddItemActivity"))) {
            return;
        }
        // Nor over the Mobile Ads SDK's own ad activity.
        if (TextUtils.equals("com.google.android.gms.ads.AdActivity", activityName)) {
            return;
        }

        // The primary ad is preferred; its callback is attached here because appOpenLoadCallback
        // does not attach one.
        if (TextUtils.equals(adState, "suc") && appOpenAd != null && !isBackupAppOpenExpiredOrDelegate()) {
            appOpenAd.setFullScreenContentCallback(appOpenCallback);
            appOpenAd.show(currentActivity);
        } else if (TextUtils.equals(backupAdState, "suc") && backupAppOpenAd != null && !isBackupAppOpenExpired()) {
            backupAppOpenAd.setFullScreenContentCallback(backupAppOpenCallback);
            backupAppOpenAd.show(currentActivity);
        }
        // Recorded after the branches above, whose conditions are the same as the readiness check
        // that already passed.
        AppUtil.recordAppOpenShown(AdHelper.appContext);
    }

    /**
     * True when either unit holds a loaded, usable ad; for the primary ad the inherited
     * isBackupAppOpenExpiredOrDelegate must also return false.
     */
    private boolean isAppOpenReady() {
        return TextUtils.equals(adState, "suc") && appOpenAd != null && !isBackupAppOpenExpiredOrDelegate()
                || TextUtils.equals(backupAdState, "suc") && backupAppOpenAd != null && !isBackupAppOpenExpired();
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        androidx.activity.result.c.j(activity);
        // Both started and resumed update this, so it follows the activity the user most recently
        // brought forward.
        currentActivity = activity;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public final void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public final void onActivityPaused(Activity activity) {

    }

    @Override
    public final void onActivityStopped(Activity activity) {

    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public final void onActivityDestroyed(Activity activity) {

    }

    // The backup app-open ad is treated as expired one hour after it loaded
    protected final boolean isBackupAppOpenExpired() {
        long dt = System.currentTimeMillis() - lastBackupLoadTime;
        // A negative load time counts as expired; otherwise more than 3,600,000 ms must have
        // passed. Example: a load 61 minutes ago gives dt 3,660,000, which is over the limit, so
        // the ad is expired.
        return lastBackupLoadTime < 0 || dt > 3600 * 1000;
    }

    /**
     * The only way screenOffTime becomes 0 or more; until a caller does so, tryShowAppOpen returns
     * early.
     */
    public static void setScreenOffTime(long time) {
        screenOffTime = time;
    }

    @Override
    public final boolean isAdReady() {
        if (!ENABLED) {
            return false;
        }
        // With a delegate set, this object's own ads are ignored and the answer comes from the
        // delegate.
        if (delegate != null) {
            return delegate.isAdReady();
        }
        super.isAdReady();
        if (interstitialAd != null && TextUtils.equals(adState, "suc")) {
            return true;
        }
        if (rewardedInterstitialAd != null && TextUtils.equals(adState, "suc")) {
            return true;
        }
        if (TextUtils.equals(adState, "suc") && IoUtils.isNotEmpty(nativeAds)) {
            return true;
        }
        if (rewardedAd != null && TextUtils.equals(adState, "suc")) {
            return true;
        }
        if (TextUtils.equals("app_open", placement)) {
            return isAppOpenReady();
        }
        return false;
    }

    @Override
    public final Object getAd() {
        if (!ENABLED) {
            return null;
        }
        if (delegate != null) {
            return delegate.getAd();
        }
        super.getAd();
        if (TextUtils.equals(placement, "interstitial")) {
            if (interstitialAd != null) {
                return interstitialAd;
            }
        }
        if (TextUtils.equals(placement, "native")) {
            if (IoUtils.isNotEmpty(nativeAds)) {
                return nativeAds.removeFirst();
            }
        }
        if (TextUtils.equals(placement, "reward")) {
            if (rewardedAd != null) {
                return rewardedAd;
            }
        }
        if (TextUtils.equals(placement, "reward_interstitial")) {
            if (rewardedInterstitialAd != null) {
                return rewardedInterstitialAd;
            }
        }
        return null;
    }

    @Override
    public final void loadAd(Context context) {
        super.loadAd(context);
        if (!ENABLED) {
            return;
        }
        if (delegate != null) return;
        // Calls from a thread without a Looper are ignored.
        if (Looper.myLooper() == null) return;
        Context a = context.getApplicationContext();
        int clickCount = AdHelper.getDailyCount(a, "daily_click_ad");
        int showCount = AdHelper.getDailyCount(a, "daily_show_ad");
        int reqFillCount = AdHelper.getDailyCount(a, "daily_req_ad_filled");
        int reqNoFillCount = AdHelper.getDailyCount(a, "daily_req_ad_no_filled");
        int totalReqCount = reqFillCount + reqNoFillCount;
        // Stops only when all three counters are over their caps; one count within its cap lets
        // the request through. Example: 500 requests against a cap of 400 but 3 shows against a
        // cap of 10 still loads.
        if (totalReqCount > AdHelper.maxDailyRequests && showCount > AdHelper.maxDailyShows && clickCount > AdHelper.maxDailyClicks) {
            return;
        }
        if (!AdHelper.canLoadAd(a)) return;
        if (!AdHelper.adsEnabled) return;

        // The interval comes from AppUtil in seconds and is turned into milliseconds: 30 gives
        // 30,000.
        long interval = AppUtil.getRequestIntervalSeconds(a) * 1000L;
        if (TextUtils.equals(placement, "app_open")) {
            // For app_open the call is skipped only when both units are inside the interval; the
            // other placements check requestTime alone. Example: a 30,000 ms interval with the
            // last request 10,000 ms ago returns.
            if (System.currentTimeMillis() - requestTime < interval &&
                    System.currentTimeMillis() - backupRequestTime < interval) {
                return;
            }
        } else {
            if (System.currentTimeMillis() - requestTime < interval) {
                return;
            }
        }

        // A request starts only when no load is pending: state fail or none, or suc when the
        // inherited check reports the held ad as stale. While the state is loading, nothing is
        // requested.
        if (TextUtils.equals(placement, "interstitial")) {
            if (TextUtils.equals(adState, "fail")
                    || TextUtils.equals(adState, "none")
                    || TextUtils.equals(adState, "suc") && isBackupAppOpenExpiredOrDelegate()) {
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(a, adUnitId, adRequest, interstitialLoadCallback);
                requestTime = System.currentTimeMillis();
                adState = "loading";
            }
        } else if (TextUtils.equals(placement, "reward_interstitial")) {
            if (TextUtils.equals(adState, "fail")
                    || TextUtils.equals(adState, "none")
                    || TextUtils.equals(adState, "suc") && isBackupAppOpenExpiredOrDelegate()) {
                AdRequest adRequest = new AdRequest.Builder().build();
                RewardedInterstitialAd.load(a, adUnitId, adRequest, rewardedInterstitialLoadCallback);
                adState = "loading";
                requestTime = System.currentTimeMillis();
            }
        } else if (TextUtils.equals(placement, "native")) {
            // Native also reloads when no loader exists yet, or when the list is empty and the
            // loader is idle, even while adState is loading or suc.
            if (TextUtils.equals(adState, "fail")
                    || TextUtils.equals(adState, "none")
                    || TextUtils.equals(adState, "suc") && isBackupAppOpenExpiredOrDelegate()
                    || nativeAdLoader == null || nativeAds.size() == 0 && !nativeAdLoader.isLoading()) {
                toString();
                AdLoader.Builder builder = new AdLoader.Builder(a, adUnitId);
                nativeAdLoader = builder.forNativeAd(nativeAdLoadedListener)
                        .withAdListener(nativeAdListener)
                        .withNativeAdOptions(new NativeAdOptions.Builder()
                                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                                .build())
                        .build();
                // Asks for up to three ads in one request; each one arrives through
                // nativeAdLoadedListener.
                nativeAdLoader.loadAds(new AdRequest.Builder().build(), 3);
                adState = "loading";
                requestTime = System.currentTimeMillis();
            }
        } else if (TextUtils.equals(placement, "reward")) {
            // rewardedAd being null is enough on its own, even while adState is loading.
            if (rewardedAd == null
                    || TextUtils.equals(adState, "fail")
                    || TextUtils.equals(adState, "none")
                    || TextUtils.equals(adState, "suc") && isBackupAppOpenExpiredOrDelegate()) {
                AdRequest adRequest = new AdRequest.Builder().build();
                toString();
                // State and time are set before load is called, while the interstitial branch sets
                // them after its call.
                adState = "loading";
                requestTime = System.currentTimeMillis();
                // This callback sets suc itself and attaches rewardedCallback instead of
                // appOpenCallback; it calls neither onLoadSuccess nor the daily counters.
                RewardedAd.load(a, adUnitId, adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd ad) {
                        rewardedAd = ad;
                        adState = "suc";
                        rewardedAd.setFullScreenContentCallback(rewardedCallback);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        loadAdError.getMessage();
                        rewardedAd = null;
                        adState = "fail";
                    }
                });
            }
        }
    }

    @Override
    public final void retryLoad(Context context) {
        if (!ENABLED) {
            return;
        }
        if (delegate != null) return;
        if (Looper.myLooper() == null) return;
        Context a = context.getApplicationContext();
        int clickCount = AdHelper.getDailyCount(a, "daily_click_ad");
        int showCount = AdHelper.getDailyCount(a, "daily_show_ad");
        int reqFillCount = AdHelper.getDailyCount(a, "daily_req_ad_filled");
        int reqNoFillCount = AdHelper.getDailyCount(a, "daily_req_ad_no_filled");
        int totalReqCount = reqFillCount + reqNoFillCount;
        if (totalReqCount > AdHelper.maxDailyRequests && showCount > AdHelper.maxDailyShows && clickCount > AdHelper.maxDailyClicks) {
            return;
        }

        long interval = AppUtil.getRequestIntervalSeconds(a) * 1000L;
        if (TextUtils.equals(placement, "app_open")) {
            if (System.currentTimeMillis() - requestTime < interval &&
                    System.currentTimeMillis() - backupRequestTime < interval) {
                return;
            }
        } else {
            if (System.currentTimeMillis() - requestTime < interval) {
                return;
            }
        }

        if (!AdHelper.canLoadAd(a)) return;
        if (!AdHelper.adsEnabled) return;
        toString();

        if (TextUtils.equals(placement, "interstitial")) {
            if (TextUtils.equals(adState, "fail")
                    || TextUtils.equals(adState, "none")
                    || TextUtils.equals(adState, "suc") && isBackupAppOpenExpiredOrDelegate()) {
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(a, adUnitId, adRequest, interstitialLoadCallback);
                requestTime = System.currentTimeMillis();
                adState = "loading";
            }
        } else if (TextUtils.equals(placement, "reward_interstitial")) {
            if (TextUtils.equals(adState, "fail")
                    || TextUtils.equals(adState, "none")
                    || TextUtils.equals(adState, "suc") && isBackupAppOpenExpiredOrDelegate()) {
                AdRequest adRequest = new AdRequest.Builder().build();
                RewardedInterstitialAd.load(a, adUnitId, adRequest, rewardedInterstitialLoadCallback);
                adState = "loading";
                requestTime = System.currentTimeMillis();
            }
        } else if (TextUtils.equals(placement, "app_open")) {
            // The primary unit needs strictly more than the interval since its own last request,
            // on top of the outer check, which only required one of the two units to be outside
            // it.
            if (System.currentTimeMillis() - requestTime > interval &&
                    (TextUtils.equals(adState, "fail")
                            || TextUtils.equals(adState, "none")
                            || TextUtils.equals(adState, "suc") && isBackupAppOpenExpiredOrDelegate())) {
                AdRequest adRequest = new AdRequest.Builder().build();
                // If load throws, no request is pending, so the state goes back to none and the
                // exception is reported to the analytics agent.
                try {
                    AppOpenAd.load(a, adUnitId, adRequest, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, appOpenLoadCallback);
                    adState = "loading";
                    requestTime = System.currentTimeMillis();
                } catch (Exception e) {
                    e.toString();
                    adState = "none";
                    MobclickAgent.reportError(a, e);
                }
            }
            // A second app-open unit is only used when one is configured
            if (!TextUtils.isEmpty(backupUnitId) && !TextUtils.equals("0", backupUnitId)) {
                // The backup unit is requested on its own interval and state, independent of the
                // primary; a backup ad held for more than an hour counts as stale and is replaced.
                if (System.currentTimeMillis() - backupRequestTime > interval &&
                        (TextUtils.equals(backupAdState, "fail")
                                || TextUtils.equals(backupAdState, "none")
                                || TextUtils.equals(backupAdState, "suc") && isBackupAppOpenExpired())) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    try {
                        AppOpenAd.load(a, backupUnitId, adRequest, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, backupAppOpenLoadCallback);
                        backupAdState = "loading";
                        backupRequestTime = System.currentTimeMillis();
                    } catch (Exception e) {
                        e.toString();
                        backupAdState = "none";
                        MobclickAgent.reportError(a, e);
                    }
                }
            }
        } else if (TextUtils.equals(placement, "native")) {
            // Same conditions as the native branch of loadAd, including reloading when the list is
            // empty and the loader is idle.
            if (TextUtils.equals(adState, "fail")
                    || TextUtils.equals(adState, "none")
                    || TextUtils.equals(adState, "suc") && isBackupAppOpenExpiredOrDelegate()
                    || nativeAdLoader == null || nativeAds.isEmpty() && !nativeAdLoader.isLoading()) {
                toString();
                AdLoader.Builder builder = new AdLoader.Builder(a, adUnitId);
                nativeAdLoader = builder.forNativeAd(nativeAdLoadedListener)
                        .withAdListener(nativeAdListener)
                        .withNativeAdOptions(new NativeAdOptions.Builder()
                                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                                .build())
                        .build();
                nativeAdLoader.loadAds(new AdRequest.Builder().build(), 3);
                adState = "loading";
                requestTime = System.currentTimeMillis();
            }
        } else if (TextUtils.equals(placement, "reward")) {
            // Same as loadAd's rewarded branch: a null rewardedAd alone starts a request.
            if (rewardedAd == null
                    || TextUtils.equals(adState, "fail")
                    || TextUtils.equals(adState, "none")
                    || TextUtils.equals(adState, "suc") && isBackupAppOpenExpiredOrDelegate()) {
                AdRequest adRequest = new AdRequest.Builder().build();
                toString();
                adState = "loading";
                requestTime = System.currentTimeMillis();
                RewardedAd.load(a, adUnitId, adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd ad) {
                        rewardedAd = ad;
                        adState = "suc";
                        rewardedAd.setFullScreenContentCallback(rewardedCallback);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        loadAdError.getMessage();
                        rewardedAd = null;
                        adState = "fail";
                    }
                });
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (!AdHelper.isAppOpenEnabled()) {
            return;
        }
        if (currentActivity != null) {
            androidx.activity.result.d.k(currentActivity.getIntent());
        }
        // With extra checks on and one device brand, the attempt is posted to the activity's decor
        // view and runs on a later turn of the message loop instead of inline.
        if (DebugFlags.extraChecks && currentActivity != null && "realme".equalsIgnoreCase(Build.BRAND)) {
            try {
                currentActivity.getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tryShowAppOpen();
                    }
                }, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            tryShowAppOpen();
        }
    }

}
