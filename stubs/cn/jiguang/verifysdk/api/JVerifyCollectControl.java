/* Stand-in for the one-click phone sign-in SDK: which device data the SDK may collect. */
package cn.jiguang.verifysdk.api;

public class JVerifyCollectControl {

    final boolean imei;
    final boolean mac;
    final boolean imsi;
    final boolean cell;

    private JVerifyCollectControl(Builder b) {
        imei = b.imei;
        mac = b.mac;
        imsi = b.imsi;
        cell = b.cell;
    }

    public static class Builder {
        private boolean imei = true;
        private boolean mac = true;
        private boolean imsi = true;
        private boolean cell = true;

        public Builder imei(boolean on) {
            imei = on;
            return this;
        }

        public Builder mac(boolean on) {
            mac = on;
            return this;
        }

        public Builder imsi(boolean on) {
            imsi = on;
            return this;
        }

        public Builder cell(boolean on) {
            cell = on;
            return this;
        }

        public JVerifyCollectControl build() {
            return new JVerifyCollectControl(this);
        }
    }
}
