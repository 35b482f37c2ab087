package com.callalin.tools;

import android.content.Context;

import com.device.oaid.OaidService;

/**
 * Asks the phone's OAID service for the device's id and hands it on.
 */
public class OaidHelper {

    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid);
    }

    private final AppIdsUpdater appIdsUpdater;

    public OaidHelper(AppIdsUpdater appIdsUpdater) {
        this.appIdsUpdater = appIdsUpdater;
    }

    public void getDeviceIds(Context context) {
        appIdsUpdater.OnIdsAvalid(OaidService.getOAID(context));
    }
}
