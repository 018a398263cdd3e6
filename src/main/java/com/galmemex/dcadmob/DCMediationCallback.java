/*
 * Events a mediation backend reports: ad types as int codes, and ad, error and paid details as
 * JSON strings.
 */
package com.galmemex.dcadmob;

public interface DCMediationCallback {

    void adInitDone();

    void adLoaded(int adType, String adJSON);

    void adOpened(int adType);

    void adClosed(int adType);

    void adFailed(int adType, String errorJSON);

    void adEarnedReward(int adType);

    void adRequested(int adType, String unitId);


    void adPaidEvent(String paidEventJSON);
}
