package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's ad formats.
 */
public class MaxAdFormat {
    /**
     * Only two formats; the SDK also has BANNER, MREC.
     */
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("INTER");
    public static final MaxAdFormat REWARDED = new MaxAdFormat("REWARDED");

    private final String label;

    private MaxAdFormat(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return "MaxAdFormat{label=" + label + "}";
    }
}
