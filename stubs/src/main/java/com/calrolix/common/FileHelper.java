package com.calrolix.common;

import java.io.File;

/**
 * Stand-in for the host's common library: file helpers.
 */
public class FileHelper {

    /**
     * Makes sure the folder dir/name exists.
     */
    public static void prepareDir(String dir, String name) {
        new File(dir, name).mkdirs();
    }
}
