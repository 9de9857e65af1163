package com.game.mix.sdk.module;

import android.util.Log;

import androidx.collection.ArrayMap;

import com.game.mix.sdk.utils.parser.DomXmlParser;
import com.game.mix.sdk.utils.tools.ReflectTool;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class ModuleManager {

    private static ModuleManager sModuleManager;
    private ArrayList<IModule> mModuleList;

    private ModuleManager() {

    }

    public synchronized static ModuleManager getInstance() {
        if (sModuleManager == null) {
            sModuleManager = new ModuleManager();
        }
        return sModuleManager;
    }

    public void loadModule(IModule module) {
        mModuleList.add(module);
    }

    public void unLoadModule(IModule module) {
        mModuleList.remove(module);
    }

    public ArrayList<IModule>  getModuleList(){
        return mModuleList;
    }

    public void initModules() {
        mModuleList = new ArrayList<>();
        DomXmlParser parser = new DomXmlParser("Settings.xml");
        Map map = parser.parseModules();
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            String name = (String) entry.getKey();
            ArrayMap modulesData = (ArrayMap) entry.getValue();
            String classPath = "com.game.mix.sdk.plugin." + name;
            Log.i("GameMixSdk", classPath);
            IModule module = (IModule) ReflectTool.regInstance(classPath, name);
            if (module != null) {
                module.setModuleData(modulesData);
                loadModule(module);
            }
        }
    }
}
