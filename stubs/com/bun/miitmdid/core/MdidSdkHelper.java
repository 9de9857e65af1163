/*
 * Stand-in for the MSA device-identifier SDK (distributed by download, backed by a native library;
 * this one loads none). InitCert accepts a PEM certificate that parses and is in its validity period.
 * InitSdk answers 1008616 until a certificate is accepted; after that it answers 1008614 (result
 * comes later) and hands the listener the device's OAID: a random id made once and kept on the device,
 * as the system identifier service keeps it.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.UUID;

public class MdidSdkHelper {

    private static final int INFO_SERVICE_CALLED = 1008614;
    private static final int INIT_ERROR_CERT_ERROR = 1008616;
    private static final int INIT_ERROR_SDK_CALL = 1008615;

    private static volatile boolean sCertOk;

    public static boolean InitCert(Context context, String pem) {
        try {
            X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(pem.getBytes(StandardCharsets.US_ASCII)));
            cert.checkValidity();
            sCertOk = true;
        } catch (Exception e) {
            sCertOk = false;
        }
        return sCertOk;
    }

    public static int InitSdk(Context context, boolean logOn, final boolean isGetOAID, boolean isGetVAID,
                              boolean isGetAAID, final IIdentifierListener listener) {
        if (!sCertOk) {
            return INIT_ERROR_CERT_ERROR;
        }
        if (context == null || listener == null) {
            return INIT_ERROR_SDK_CALL;
        }
        SharedPreferences sp = context.getSharedPreferences("miitmdid", Context.MODE_PRIVATE);
        String stored = sp.getString("oaid", null);
        if (stored == null) {
            stored = UUID.randomUUID().toString();
            sp.edit().putString("oaid", stored).apply();
        }
        final String oaid = stored;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSupport(new IdSupplier() {
                    @Override
                    public boolean isSupported() {
                        return true;
                    }

                    @Override
                    public String getOAID() {
                        return isGetOAID ? oaid : "";
                    }
                });
            }
        });
        return INFO_SERVICE_CALLED;
    }
}
