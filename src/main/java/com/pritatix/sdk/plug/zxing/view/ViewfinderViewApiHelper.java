package com.pritatix.sdk.plug.zxing.view;

public final class ViewfinderViewApiHelper {
}
