/*
 * Qt activity that registers itself as the shared context when created. It exposes public methods
 * for device queries, app metadata and a few actions. Actions return 0 or an empty string instead
 * of a real result, and several of them finish asynchronously after returning. Version and
 * advertising-ID lookups send failures to DCFirebase.logException and return an empty default.
 * showRating chains two Play review tasks through callbacks that share the manager and reviewInfo
 * fields.
 */
package com.galmemex.dcnative;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.WindowManager;

import com.galmemex.dcfirebase.DCFirebase;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.jaredrummler.android.device.DeviceName;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import org.qtproject.qt.android.bindings.QtActivity;

public class DCActivity extends QtActivity
{
    /**
     * Kept as fields so the request callback can launch the flow with the same manager; each
     * showRating call replaces both.
     */
    ReviewManager manager;
    ReviewInfo reviewInfo;

    /**
     * Empty means the device name has not been looked up yet.
     */
    String deviceName = "";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        DCNatives.dcLog("DCActivity", "Android onCreate() hit in DCActivity.java");
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so DCApplication.getContext() returns this activity from then
        // on instead of falling back to the application context.
        DCApplication.setContext(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        DCNatives.dcLog("DCActivity", "Android onActivityResult(...) hit in DCActivity.java");

        super.onActivityResult(requestCode, resultCode, data);
    }

    public int screenLock()
    {
        DCNatives.dcLog("DCActivity", "Disable Screen-Lock");
        // Window flags must be changed on the UI thread; the method returns 0 before the flag is
        // necessarily applied.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
        return 0;
    }

    public String getPrettyDeviceName()
    {
        // Compares by reference with the literal the field starts with, so the first call
        // initializes DeviceName; later calls skip the lookup once a different string object has
        // been stored.
        if (deviceName == "")
        {
            DeviceName.init(this);
            deviceName = DeviceName.getDeviceName();
        }
        DCNatives.dcLog("DCActivity", "returning device name: " + deviceName);
        return deviceName;
    }

    public String getStorePlatform()
    {
        String packageName = DCApplication.getContext().getPackageName();
        // For example, a package named "com.example.game.huawei" gives "Huawei", and any other
        // suffix gives "Google".
        if (packageName.endsWith("huawei"))
            return "Huawei";
        else
            return "Google";
    }

    public int vibrate()
    {
        Vibrator vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 500 milliseconds.
        vib.vibrate(500);
        return 0;
    }

    public int showRating()
    {
        DCNatives.dcLog("DCActivity", "Java call to display rating window...");
        manager = ReviewManagerFactory.create(this);
        // Asynchronous: the review flow is launched only if this request succeeds, otherwise the
        // failure is logged. The method returns 0 before either outcome.
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>()
        {
            @Override
            public void onComplete(Task<ReviewInfo> task)
            {
                if (task.isSuccessful())
                {
                    reviewInfo = task.getResult();
                    Task<Void> flow = manager.launchReviewFlow(DCActivity.this, reviewInfo);
                    flow.addOnFailureListener(new OnFailureListener()
                    {

                        public void onFailure(Exception e)
                        {
                            DCNatives.dcLog("DCActivity", "Rating Failed!");
                        }
                    }).addOnCompleteListener(new OnCompleteListener<Void>()
                    {
                        // A completion listener fires whether the flow succeeded or failed, so
                        // after a failure this log follows "Rating Failed!".
                        @Override
                        public void onComplete(Task<Void> task)
                        {
                            DCNatives.dcLog("DCActivity", "Review Completed!");
                        }

                    });
                }
            }
        }).addOnFailureListener(new OnFailureListener()
        {
            @Override
            public void onFailure(Exception e)
            {
                DCNatives.dcLog("DCActivity", "In-App Request Failed!");
            }
        });
        return 0;
    }

    public String getAndroidID()
    {
        return Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public String getWiFiMacAddres()
    {
        try
        {
            // Only the interface named wlan0 (case-insensitive) is used. A missing interface, a
            // null hardware address or any exception all yield "".
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces)
            {
                if (intf.getName().equalsIgnoreCase("wlan0"))
                {
                    byte[] mac = intf.getHardwareAddress();
                    if (mac == null)
                    {
                        return "";
                    }

                    StringBuilder buf = new StringBuilder();
                    for (byte aMac : mac)
                    {
                        // Each byte becomes two uppercase hex digits plus a colon; bytes 0x0A,
                        // 0x1B give "0A:1B:", and the trailing colon is then removed to give
                        // "0A:1B".
                        buf.append(String.format("%02X:", aMac));
                    }
                    if (buf.length() > 0)
                    {
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    return buf.toString();
                }
            }
        } catch (Exception ignored)
        {
        } // for now eat exceptions

        return "";
    }

    public boolean isTablet()
    {
        // Masks the size bits of screenLayout; the large and xlarge size classes both satisfy the
        // comparison and count as a tablet.
        return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public String getVersionName()
    {
        String pkg_name = this.getPackageName();
        try
        {
            // If the package cannot be found, the exception is logged and the method returns ""
            // (versionCode returns 0).
            PackageInfo pkg_info = getPackageManager().getPackageInfo(pkg_name, 0);
            return pkg_info.versionName;
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
            DCFirebase.logException(e);
        }
        return "";
    }

    public int getVersionCode()
    {
        String pkg_name = this.getPackageName();
        try
        {
            PackageInfo pkg_info = getPackageManager().getPackageInfo(pkg_name, 0);
            return pkg_info.versionCode;
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
            DCFirebase.logException(e);
        }
        return 0;
    }

    public String getAppName()
    {
        ApplicationInfo applicationInfo = getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        // labelRes 0 means the label is stored as plain text, otherwise the string resource is
        // resolved.
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : getString(stringId);
    }

    public String getAdID()
    {
        String adId = "";
        try
        {
            getStorePlatform();

            // A blocking call; any exception it throws is logged and leaves adId as "".
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(this);
            adId = adInfo.getId();
            DCNatives.dcLog("DCActivity", "AdID: " + adId);
        } catch (Exception e)
        {
            e.printStackTrace();
            DCFirebase.logException(e);
        }
        return adId;
    }

    public String quitApp()
    {
        DCNatives.dcLog("DCActivity", "Quit App from Java!");
        try
        {
            // finishAffinity closes this task's activities and System.exit ends the process, so
            // the return below runs only if an exception is thrown first.
            finishAffinity();
            System.exit(0);
        } catch (Exception e)
        {
            e.printStackTrace();
            DCFirebase.logException(e);
        }
        return "";
    }
}
