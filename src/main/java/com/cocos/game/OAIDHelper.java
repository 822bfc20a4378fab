/*
 * Reads device advertising identifiers through MdidSdkHelper and passes them on as one JSON
 * string. getDeviceIds starts the SDK with this object as the callback and only logs the integer
 * it returns. The SDK later calls OnSupport, which packs the support flag and the OAID, VAID and
 * AAID values into JSON and hands it to the AppIdsUpdater given to the constructor.
 */
package com.cocos.game;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import org.json.JSONException;
import org.json.JSONObject;

public class OAIDHelper implements IIdentifierListener {
    public OAIDHelper(AppIdsUpdater listener) {
        _listener = listener;
    }

    private AppIdsUpdater _listener = null;
    private int initSdk(Context context) {
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // With no supplier the listener is never called, so callers get no result rather than an
        // empty one.
        if (supplier == null) {return;}

        if(_listener != null) {
            String oaid = supplier.getOAID();
            String vaid = supplier.getVAID();
            String aaid = supplier.getAAID();
            // Stored as the text "true" or "false" rather than a JSON boolean.
            String support = isSupport ? "true": "false";
            JSONObject json = new JSONObject();

            try {
                json.put("support", support);
                // org.json drops a key whose value is null, so an ID the supplier cannot provide
                // is left out of the JSON instead of appearing as null.
                json.put("OAID", oaid);
                json.put("VAID", vaid);
                json.put("AAID", aaid);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Runs even after a JSONException, passing on whatever fields were added before it.
            _listener.OnIdsAvalid(json.toString());
        }
    }

    public void getDeviceIds(Context cxt){
        int nres = initSdk(cxt);
        Log.d(getClass().getSimpleName(), "return value: " + String.valueOf(nres));
    }

    public interface AppIdsUpdater
    {
        void OnIdsAvalid(String ids);
    }
}
