/*
 * Maps an SDK NativeAdResponse onto the Google unified native ad mapper by copying its text fields
 * and wrapping its icon and main image, then hands view tracking back to the response. The
 * constructor fills the mapper once. trackViews runs later with the views the app laid out and
 * registers them with the response, together with the event listener kept from construction.
 */
package net.briteren.sdk;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdMobNativeAdMapper extends UnifiedNativeAdMapper{
    private NativeAdResponse response;
    private NativeAdEventListener adEventListener;

    public AdMobNativeAdMapper(NativeAdResponse response, Context context, NativeAdEventListener adEventListener) {
        this.response = response;
        this.adEventListener = adEventListener;

        setHeadline(response.getTitle());
        setBody(response.getDescription());
        setCallToAction(response.getCallToAction());
        // Star rating, icon and image are optional: each is set only when its source value is
        // non-null, otherwise the mapper field stays unset.
        if(response.getAdStarRating() != null) setStarRating(response.getAdStarRating().getValue());
        setAdvertiser(response.getSponsoredBy());


        if(response.getIconUrl() != null) {
            setIcon(new AdMobNativeMappedImage(context, response.getIcon(),
                    Uri.parse(response.getIconUrl()), 0));
        }
        if(response.getImageUrl() != null) {
            // At most one image is mapped, so the list has a single element.
            List<NativeAd.Image> images = new ArrayList<>();
            images.add(new AdMobNativeMappedImage(context, response.getImage(),
                    Uri.parse(response.getImageUrl()), 4));
            setImages(images);
        }

        // Clicks are handled through the response's own registered views rather than by the
        // mediation layer, which is why trackViews registers them.
        setOverrideClickHandling(true);
    }

    @Override
    public void trackViews(View containerView, Map<String, View> clickableAssetViews, Map<String, View> nonClickableAssetViews) {
        super.trackViews(containerView, clickableAssetViews, nonClickableAssetViews);

        List<View> clickableViews = new ArrayList<>();
        View primaryView = null;
        // Every clickable view is collected. If both keys are present, whichever the map iterates
        // last decides the primary view; if neither is present, null is passed.
        for (String k : clickableAssetViews.keySet()) {
            clickableViews.add(clickableAssetViews.get(k));

            // The media or image asset view becomes the primary view
            if("3010".equals(k)) {
                primaryView = clickableAssetViews.get(k);
            } else if("3008".equals(k)) {
                primaryView = clickableAssetViews.get(k);
            }
        }
        response.registerViews(containerView, primaryView, clickableViews, adEventListener);
    }
}
