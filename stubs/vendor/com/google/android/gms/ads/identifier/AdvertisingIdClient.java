// Stand-in for Google Play services' com.google.android.gms.ads.identifier.AdvertisingIdClient:
// the device's advertising id is a random UUID made on first use and kept in the app's preferences.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class AdvertisingIdClient {

    public static synchronized Info getAdvertisingIdInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ads_identifier_stand_in", Context.MODE_PRIVATE);
        String id = sp.getString("ad_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("ad_id", id).commit();
        }
        Log.d("AdvertisingIdClient", "getAdvertisingIdInfo id=" + id);
        return new Info(id);
    }

    public static class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
