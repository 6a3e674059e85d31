package com.cyvovo.hyper.util;

public class PathUtils {

    /** Image loader disk cache, relative to external storage. */
    public static final String IMAGE_LOAD_CACHE = "hyper/cache/images";
}
