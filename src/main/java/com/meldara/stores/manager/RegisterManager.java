/*
 * Passes each registration request, with its OAID and JS bridge callback, straight on to this
 * manager's own RegisterImpl.
 */
package com.meldara.stores.manager;

import android.app.Activity;

import com.meldara.stores.imp.RegisterImpl;
import com.x5bridgelibrary.jsbridge.CallBackFunction;

public class RegisterManager  {
    private RegisterImpl impl = new RegisterImpl();

    public void register(Activity activity, String oaid, CallBackFunction function){
        impl.registered(activity,oaid, function);
    }

}
