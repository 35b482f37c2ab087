/*
 * Starts SDK initialisation only once the device OAID is known: OaidHelper is asked for device
 * ids, and its callback stores a non-empty OAID in Constant and preferences before handing it to
 * InitImpl.
 */
package com.meldara.stores.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.meldara.stores.imp.InitImpl;
import com.callalin.constant.Constant;
import com.callalin.tools.OaidHelper;
import com.callalin.tools.SPUtils;

public class InitManager{
    private InitImpl impl = new InitImpl();

    public void initSdk(Activity activity, String channel) {
        OaidHelper helper = new OaidHelper(new OaidHelper.AppIdsUpdater() {
            @Override
            public void OnIdsAvalid(String oaid) {
                // An empty or null id ends the callback, so the SDK is not initialised and the
                // stored OAID stays unchanged.
                if (TextUtils.isEmpty(oaid)){
                    return;
                }
                Constant.OAID = oaid;
                SPUtils.putString(activity, "OAID", oaid);
                impl.initSdk(activity,oaid);
            }
        });
        helper.getDeviceIds(activity);
    }
}
