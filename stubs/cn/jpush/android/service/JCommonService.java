/*
 * Stand-in for the push SDK (not resolvable here): the service the app subclasses and declares so the
 * SDK can run its connection in the app's process. The stand-in has no push server, so nothing binds.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
