package com.pritatix.sdk.moudle.process.apps;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Android 5.0起ActivityManager只返回自身进程，改为读取/proc获取应用进程
 */
public class ProcessManager {

    /** 应用进程的uid从10000开始（Process.FIRST_APPLICATION_UID） */
    private static final int FIRST_APPLICATION_UID = 10000;

    public static List<AndroidAppProcess> getRunningAppProcesses() {
        List<AndroidAppProcess> processes = new ArrayList<>();
        File[] files = new File("/proc").listFiles();
        if (files == null) {
            return processes;
        }
        for (File file : files) {
            if (!file.isDirectory() || !file.getName().matches("\\d+")) {
                continue;
            }
            try {
                int pid = Integer.parseInt(file.getName());
                String name = readLine(new File(file, "cmdline"), null).replace('\0', ' ').trim();
                String uid = readLine(new File(file, "status"), "Uid:");
                if (name.isEmpty() || name.startsWith("/") || uid.isEmpty()
                        || Integer.parseInt(uid.substring(4).trim().split("\\s+")[0]) < FIRST_APPLICATION_UID) {
                    continue;
                }
                int end = name.indexOf(' ');
                processes.add(new AndroidAppProcess(end > 0 ? name.substring(0, end) : name, pid));
            } catch (Exception e) {
                // 进程已退出或无权限读取，跳过
            }
        }
        return processes;
    }

    /** 读取文件第一行，或以prefix开头的那一行；没有则返回"" */
    private static String readLine(File file, String prefix) throws IOException {
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (prefix == null || line.startsWith(prefix)) {
                    return line;
                }
            }
        }
        return "";
    }
}
