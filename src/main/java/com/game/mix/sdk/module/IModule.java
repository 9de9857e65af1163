package com.game.mix.sdk.module;

import androidx.collection.ArrayMap;

import com.game.mix.sdk.interfaces.GameMixInterface;
import com.game.mix.sdk.interfaces.GameMixLoginInterface;
import com.game.mix.sdk.utils.platform.ActivityTool;
import com.game.mix.sdk.utils.request.GameMixLoginRequest;

public abstract class IModule implements GameMixInterface {
    private String moduleName;
    private ArrayMap moduleData;

    protected IModule(String name) {
        this.moduleName = name;
    }

    public void setModuleData(ArrayMap data) {
        this.moduleData = data;
    }

    public void GameMixLoginSuccess(String param, GameMixLoginInterface loginInterface) {
        GameMixLoginRequest.login(ActivityTool.getActivity(), param, loginInterface);
    }
}
