package com.calvatix.update.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

    public static void execute(Runnable r) {
        sExecutor.execute(r);
    }
}
