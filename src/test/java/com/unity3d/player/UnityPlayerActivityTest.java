package com.unity3d.player;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    private String startWithStoredChoice(String choice) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try (FileWriter writer = new FileWriter(new File(context.getFilesDir(), "vulkan.txt"))) {
            writer.write(choice);
        }
        Intent intent = new Intent(context, UnityPlayerActivity.class).putExtra("unity", "-a");
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup().get();
        assertEquals(UnityPlayer.class, ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).getClass());
        return activity.getIntent().getStringExtra("unity");
    }

    @Test
    public void storedVulkanChoiceDecidesTheFlag() throws Exception {
        assertEquals("-a -force-vulkan", startWithStoredChoice("1"));
        assertEquals("-a", startWithStoredChoice("0"));
    }
}
