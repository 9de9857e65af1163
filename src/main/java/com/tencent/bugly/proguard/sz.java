package com.tencent.bugly.proguard;

public final class sz {
    // Reports the five values as an RMIllegalReport_Client event if that event is sampled.
    public static void a(String first, String second, String third, String fourth, String fifth) {
        st.a centerInstance;
        if (sw.a.kn().cx("RMIllegalReport_Client")) {
            sq reportRequest = new sq("RMIllegalReport_Client");
            reportRequest.ci(first);
            reportRequest.cj(second);
            reportRequest.ck(third);
            reportRequest.cl(fourth);
            reportRequest.cp(fifth);
            // Reads the shared instance field; the value itself is not used.
            centerInstance = st.NO;
            st.a.kj().d(reportRequest);
            return;
        }
        mj.EI.d("RMonitor_config_atta", "report fail for not sampling");
    }
}
