package com.game.mix.sdk.module;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.game.mix.sdk.utils.platform.ActivityTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ModuleManagerTest {

    @Test
    public void modulesNamedInSettingsAreCreatedAndAbsentOnesSkipped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityTool.setActivity(activity);
        ModuleManager.getInstance().initModules();
        List<String> loaded = new ArrayList<>();
        for (IModule module : ModuleManager.getInstance().getModuleList()) {
            loaded.add(module.getClass().getSimpleName());
        }
        List<String> expected = new ArrayList<>();
        for (String name : new String[]{"Pritatix"}) {
            try {
                Class.forName("com.game.mix.sdk.plugin." + name);
                expected.add(name);
            } catch (ClassNotFoundException absent) {
                // not in this build: ModuleManager must skip it
            }
        }
        assertEquals(expected, loaded);
    }
}
