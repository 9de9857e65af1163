package com.game.mix.sdk.sdk;

import android.app.Application;

public class GameMixSdkApplication extends Application {
}
