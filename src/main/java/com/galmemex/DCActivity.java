/*
 * Hosts the Qt app and exposes platform helpers as plain methods returning simple values: window
 * and screen flags, device and app info, identifiers, safe insets, the in-app review prompt, store
 * links, and pausing or quitting. `onCreate` enters fullscreen and registers this activity as the
 * context returned by `DCApplication.getContext()`. Purchase results and the Huawei ad id go to a
 * platform handler built by reflection from a class name, which is null when that class is absent.
 * Most failures are caught and logged, and a default is returned: "", 0, false or an empty `Rect`.
 */
package com.galmemex;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.galmemex.dcfirebase.DCFirebase;
import com.galmemex.dcnative.DCNatives;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.jaredrummler.android.device.DeviceName;
import com.safedk.android.utils.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.qtproject.qt.android.bindings.QtActivity;

public class DCActivity extends QtActivity {
    /**
     * Only stored and returned here; starts as the empty string.
     */
    private String forwardUri = "";

    public String getForwardUri() {
        return forwardUri;
    }

    public void setForwardUri(String uri) {
        forwardUri = uri;
    }

    /**
     * From API 30 on, the insets controller hides the status and navigation bars; older versions
     * use FLAG_FULLSCREEN. Leaving fullscreen on API 30+ shows both bars again.
     * Errors are logged and not rethrown.
     */
    public void setFullscreen(boolean fullscreen) {
        try {
            DCNatives.dcLog("DCActivity", "Setting fullscreen to " + fullscreen);

            if (fullscreen) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                {
                    final WindowInsetsController insetsController = getWindow().getDecorView().getWindowInsetsController();
                    // The controller can be null when the decor view is not attached; then nothing
                    // changes.
                    if(insetsController != null)
                    {
                        insetsController.hide(WindowInsets.Type.statusBars());
                        insetsController.hide(WindowInsets.Type.navigationBars());
                    }
                }
                else
                {
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                final WindowInsetsController insetsController = getWindow().getDecorView().getWindowInsetsController();
                if (insetsController != null) {
                    insetsController.show(WindowInsets.Type.statusBars());
                    insetsController.show(WindowInsets.Type.navigationBars());
                }
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } catch (Exception e) {
            DCNatives.dcLog("DCActivity", "Exception at setting to fullscreen!" + e.toString());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DCNatives.dcLog("DCActivity", "DCActivity: onCreate");
        super.onCreate(savedInstanceState);
        setFullscreen(true);
        // From here on, `DCApplication.getContext()` returns this activity instead of the
        // application context.
        DCApplication.setContext(this);
        DCFirebase.initSingular(this);
    }

    @Override
    public void onResume() {
        DCNatives.dcLog("DCActivity", "DCActivity: onResume");
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        DCNatives.dcLog("DCActivity", "DCActivity: onNewIntent");
        super.onNewIntent(intent);
        // Extras from the new intent are copied into the current one before it is replaced, so
        // `getIntent()` afterwards returns the new intent. The Firebase helper's init then runs
        // again with it in place.
        if(intent != null)
        {
            Bundle bundle = intent.getExtras();
            Intent currentIntent = getIntent();
            if(currentIntent != null && bundle != null)
                currentIntent.putExtras(bundle);
            setIntent(intent);
        }
        DCFirebase.initSingular(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        DCNatives.dcLog("DCActivity", "Android onActivityResult for requestCode: " + requestCode + " and result: " + resultCode + " with data " + (data != null ? "yes" : "no"));
        super.onActivityResult(requestCode, resultCode, data);

        // A result without data is dropped, even for the purchase request codes.
        if (data == null) {
            return;
        }

        switch (requestCode) {
            case 6665:
            case 6666:
                // With no handler class present this is null, and the purchase result is
                // discarded.
                DCNativePlatformInterface iapHandler = getNativePlatform();
                if (iapHandler != null) {
                    iapHandler.purchaseResult(requestCode, resultCode, data);

                }
                break;
        }
    }

    public int screenLock() {
        DCNatives.dcLog("DCActivity", "Disable Screen-Lock");
        // The flag is applied on the UI thread, so callers on other threads can use this method.
        // The flag is never cleared here, and the method always returns 0.
        runOnUiThread(new Runnable() {
            public void run() {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
        return 0;
    }

    /**
     * Empty means not yet looked up; filled on the first successful lookup. After a failure it
     * stays empty, and the lookup is tried again on the next call.
     */
    private String deviceName = "";

    public String getPrettyDeviceName() {
        try {
            if (deviceName == "") {
                DeviceName.init(this);
                deviceName = DeviceName.getDeviceName();
            }
            DCNatives.dcLog("DCActivity", "returning device name: " + deviceName);
        } catch (Exception e) {
            DCNatives.dcLog("DCActivity", "Exception at getPrettyDeviceName");
        }
        return deviceName;
    }

    public String getStorePlatform() {
        // Decided only by the package-name suffix of the context held by `DCApplication`.
        if (DCApplication.getContext().getPackageName().endsWith("huawei")) {
            return "Huawei";
        }
        return "Google";
    }

    public boolean isGooglePlayServicesAvailable() {
        try {
            // Reflection keeps the Play Services class optional. Any `Throwable`, such as a
            // missing class, yields false, and only a result of 0 counts as available.
            Class<?> apiClass = Class.forName("com.google.android.gms.common.GoogleApiAvailability");
            Method getInstance = apiClass.getMethod("getInstance");
            Object googleApiInstance = getInstance.invoke(null);
            Method isGooglePlayServicesAvailable = apiClass.getMethod("isGooglePlayServicesAvailable", Context.class);
            int result = (int) isGooglePlayServicesAvailable.invoke(googleApiInstance, this);
            return (result == 0);
        } catch (Throwable e) {
            DCNatives.dcLog("DCActivity", "GooglePlayServices are not available");
        }

        return false;
    }

    public boolean isHuaweiServicesAvailable() {
        try {
            // Same reflective pattern as the Play Services check, against the Huawei Mobile
            // Services class.
            Class<?> apiClass = Class.forName("com.huawei.hms.api.HuaweiApiAvailability");
            Method getInstance = apiClass.getMethod("getInstance");
            Object huaweiApiInstance = getInstance.invoke(null);
            Method isHuaweiMobileServicesAvailable = apiClass.getMethod("isHuaweiMobileServicesAvailable", Context.class);
            int result = (int) isHuaweiMobileServicesAvailable.invoke(huaweiApiInstance, this);
            return (result == 0);
        } catch (Throwable e) {
            DCNatives.dcLog("DCActivity", "HuaweiServices are not available");
        }

        return false;
    }

    public int vibrate() {
        // A fixed 500 ms vibration; always returns 0.
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(500);
        return 0;
    }

    /**
     * Set by `showRating`'s request and kept between calls, so a failed later request reuses the
     * last info received.
     */
    ReviewInfo reviewInfo;
    ReviewManager manager;

    private void launchReviewFlow() {
        if (null != reviewInfo) {
            Date start = new Date();
            Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
            // Elapsed time from launch to completion picks the outcome. For example, 5 ms is under
            // 20 and sends the user to the Play Store (RATING_STORE), while 1500 ms only logs
            // RATING_NATIVE.
            flow.addOnCompleteListener(task -> {
                long msTime = new Date().getTime() - start.getTime();
                DCNatives.dcLog("DCActivity", "Review Flow finished in " + msTime);
                if (msTime < 20)
                {
                    goToPlayStore(this);
                    DCNatives.dcLog("DCActivity", "RATING_STORE");
                }
                else
                    DCNatives.dcLog("DCActivity", "RATING_NATIVE");
            });

            flow.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    DCNatives.dcLog("DCActivity", "Review Failed");
                }
            });
        } else {
            // Without review info, the user goes straight to the store.
            goToPlayStore(this);
            DCNatives.dcLog("DCActivity", "RATING_STORE_NO_INFO");
        }
    }

    public int showRating() {
        DCNatives.dcLog("DCActivity", "Java call to display rating window...");
        // A new manager is created on each call. launchReviewFlow runs once whether or not the
        // request succeeds: on success from the complete listener, else from the failure listener.
        manager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                reviewInfo = task.getResult();
                DCNatives.dcLog("DCActivity", "Review Info gotten");
                launchReviewFlow();
            } else {
                DCNatives.dcLog("DCActivity", "NO Review Info gotten");
            }
        });
        request.addOnFailureListener(task -> {
            DCNatives.dcLog("DCActivity", "Review Info failure");
            launchReviewFlow();
        });
        // Returns before the request completes; everything after happens in the listeners.
        return 0;
    }

    public String getAndroidID() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public String getWiFiMacAddres() {
        String wifiAddress = "";
        try {
            // Only the interface named wlan0, in any case, is used; without it, or with no
            // hardware address, "" is returned.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (!intf.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] mac = intf.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder buf = new StringBuilder();
                // Each byte becomes two uppercase hex digits and a colon, and the last colon is
                // removed, so bytes 0x0A and 0xFF give "0A:FF".
                for (byte aMac : mac) buf.append(String.format("%02X:", aMac));
                if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
                wifiAddress = buf.toString();
                return wifiAddress;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            DCFirebase.logException(ex);
        }

        return wifiAddress;
    }

    public boolean isTablet() {
        // The screenLayout size bits at LARGE or above count as a tablet.
        return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Returns a zero `Rect` when the root insets are not available yet.
     */
    public Rect getSafeInsets() {
        Rect rect = new Rect();
        try {
            WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(getWindow().getDecorView());
            if (insets == null) {
                return rect;
            }

            Insets barInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            Insets cutoutInsets = insets.getInsets(WindowInsetsCompat.Type.displayCutout());
            // Left, top and right each take the larger of the system-bar and cutout insets; bottom
            // uses the bar inset only. For example, a bar top of 24 and a cutout top of 80 give a
            // top of 80.
            int left = Math.max(barInsets.left, cutoutInsets.left);
            int top = Math.max(barInsets.top, cutoutInsets.top);
            int right = Math.max(barInsets.right, cutoutInsets.right);
            int bottom = barInsets.bottom;

            rect.set(left, top, right, bottom);
        } catch (Exception ex) {
            ex.printStackTrace();
            DCFirebase.logException(ex);
        }
        return rect;
    }

    public String getVersionName() {
        String version = "";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            DCFirebase.logException(e);
        }
        return version;
    }

    public int getVersionCode() {
        int version = 0;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            DCFirebase.logException(e);
        }
        return version;
    }

    public String getAppName() {
        ApplicationInfo applicationInfo = getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        // A labelRes of 0 means the label is a literal string rather than a resource.
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : getString(stringId);
    }

    /**
     * Builds an instance through the first public constructor with no arguments. A missing class,
     * a class with no public constructor, or one whose constructor needs arguments is logged, and
     * null is returned.
     */
    public static Object checkClass(String className) {
        try {
            Class<?> cls = Class.forName(className);
            Constructor<?> ctor = cls.getConstructors()[0];
            return ctor.newInstance();
        } catch (Exception e) {
            DCNatives.dcLog("DCActivity", "Class " + className + " not found!");
        }
        return null;
    }

    /**
     * Only the Huawei class is tried, and each call creates a new instance.
     */
    public static DCNativePlatformInterface getNativePlatform() {
        Object iap = checkClass("com.galmemex.DCNativeHuawei");
        if (iap != null) {
            return (DCNativePlatformInterface) iap;
        }

        return null;
    }

    public void goToPlayStore(DCActivity activity) {
        DCNatives.dcLog("DCActivity", "Sending User to Play Store");
        final String appPackageName = activity.getPackageName();
        try {
            // The `market:` URI is tried first; if no activity handles it, the web URL for the
            // same package is opened.
            startActivityChecked(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivityChecked(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    public String getAdID() {
        String adid = "";

        try {
            // Huawei builds use the handler's ad id when a handler exists; otherwise the code
            // falls through to Google's advertising id.
            if (getStorePlatform() == "Huawei")
            {
                DCNativePlatformInterface iapHandler = getNativePlatform();
                if (iapHandler != null)
                {
                    return iapHandler.getAdID();
                }
            }

            // `AdvertisingIdClient.getAdvertisingIdInfo` blocks and throws when called on the main
            // thread. That exception is caught below, and "" is returned.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(this);
            DCNatives.dcLog("DCActivity", "AdID: " + adInfo.getId());
            // get advertisement id
            adid = adInfo.getId();
        } catch (Exception ex) {
            ex.printStackTrace();
            DCFirebase.logException(ex);
        }
        return adid;
    }

    public String pauseApp() {
        DCNatives.dcLog("DCActivity", "Pause App from Java!");
        // Runs the superclass `onPause` directly, outside the normal lifecycle, and always returns
        // "".
        super.onPause();
        return "";
    }

    public String quitApp() {
        try {
            DCNatives.dcLog("DCActivity", "Quit App from Java [finishAffinity()]!");
            // Finishes every activity in this task's affinity, then ends the process with
            // `System.exit(0)`.
            finishAffinity();
            System.exit(0);

            Method performPause = getClass().getSuperclass().getDeclaredMethod("performPause");
            performPause.setAccessible(true);
            performPause.invoke(this);

        } catch (Exception e) {
            e.printStackTrace();
            DCFirebase.logException(e);
        }
        return "";
    }

    // Logs the call for SafeDK and skips a null intent.
    public static void startActivityChecked(DCActivity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/galmemex/DCActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        // Any `ActivityNotFoundException` reaches the caller, and `goToPlayStore` relies on this
        // to fall back to the web URL.
        activity.startActivity(intent);
    }
}
