package com.jk.jkbd.utils;

import com.jk.jkbd.base.Super;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The request log: ShowJson appends request and reply lines to http.log in the app's files
 * folder.
 */
public class Log {
    private static final Log log = new Log();

    public static Log get() {
        return log;
    }

    public synchronized void write(String line) {
        try (FileWriter writer = new FileWriter(new File(Super.getContext().getFilesDir(), "http.log"), true)) {
            writer.write(line + "\n");
        } catch (IOException e) {
            LogUtils.e(e);
        }
    }
}
