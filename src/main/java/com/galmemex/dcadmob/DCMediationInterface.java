package com.galmemex.dcadmob;

/**
 * One ad network behind DCMediation. Ad types are DCMediation's TYPE_INTERSTITIAL, TYPE_REWARDED
 * and TYPE_APPOPEN.
 */
public interface DCMediationInterface {
    void init(DCMediationCallback cb);

    void reset(int type);

    void show(int type);

    void load(int type);

    DCMediationRotationManager rotationManager();
}
