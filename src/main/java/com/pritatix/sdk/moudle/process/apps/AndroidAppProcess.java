package com.pritatix.sdk.moudle.process.apps;

/**
 * /proc下的一个应用进程：进程名（即包名或包名:子进程）和pid
 */
public class AndroidAppProcess {

    public final String name;
    public final int pid;

    public AndroidAppProcess(String name, int pid) {
        this.name = name;
        this.pid = pid;
    }
}
