/*
 * Shows the SDK privacy screen: on creation it inflates a layout found by resource name, loads the
 * default properties, and only then passes itself to the config manager singleton, which displays
 * the privacy content.
 */
package com.pritatix.sdk.activity;

import android.app.Activity;
import android.os.Bundle;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.util.PropertiesUtil;
import com.pritatix.sdk.util.ResUtil;

public class PrivacyActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(ResUtil.getLayoutId(this, "lt_privacy_activity"));
    //初始化默认配置
    PropertiesUtil.defaultProperties(this);
    //展示隐私显示
    SdkConfigManager.getInstanse().dealPrivacy(PrivacyActivity.this);

  }
}
