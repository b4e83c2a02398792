/*
 * Helpers for cache and storage paths, folder creation and saving an OkHttp response body to disk;
 * saveFile2Local streams the body in 8 KB chunks into a file whose folder it creates first.
 */
package com.tortevel.news.utils;

import android.content.Context;
import android.os.Environment;

import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File and folder helpers.
 */
public class FileUtil {

    /** name under the external cache dir when storage is mounted, else under the internal one. */
    public static File getDiskCacheDir(Context context, String name) {
        File base = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            base = context.getExternalCacheDir();
        }
        // Also covers a mounted state where getExternalCacheDir still returns null, so the result
        // always has a base dir.
        if (base == null) {
            base = context.getCacheDir();
        }
        return new File(base, name);
    }

    public static void mkdir(File dir) {
        if (!dir.exists()) {
            // mkdirs also makes missing parents; its result is not checked, so a failure shows up
            // only later when the folder is used.
            dir.mkdirs();
        }
    }

    /** Creates the folders of relativePath under external storage. */
    public static void createMoreDocuments(String relativePath) {
        mkdir(new File(Environment.getExternalStorageDirectory(), relativePath));
    }

    public static boolean isFileExist(String path) {
        return new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /** Writes the response body to dir/fileName; null when it fails. */
    public static File saveFile2Local(Response response, String dir, String fileName) {
        File file = new File(dir, fileName);
        InputStream in = null;
        OutputStream out = null;
        try {
            mkdir(new File(dir));
            in = response.body().byteStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            // On an IOException partway through, null is returned and the partly written file
            // stays on disk.
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
