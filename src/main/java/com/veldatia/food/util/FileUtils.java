/*
 * Static helpers for the app's file work: recursive deletion, size measurement, directory
 * creation, choosing a storage location, reading and writing whole files as strings, and checking
 * a file against an MD5 hex digest. The methods share no mutable state. checkMd5 relies on getMd5
 * to stream the file and format the digest, and getStorageDir calls hasWritePermission before it
 * uses external storage. Several methods report failure through a fallback return value (empty
 * string, zero, false or null) rather than an exception.
 */
package com.veldatia.food.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.veldatia.food.FoodApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtils {

    /**
     * Computed once, when the class is first loaded, from the package name of the FoodApplication
     * instance at that moment; the trailing slash lets a file name be appended directly.
     */
    public static final String filesPath = "/data/data/" + FoodApplication.getInstance().getPackageName() + "/files/";

    /**
     * 删除文件以及子文件, 包括文件
     *
     * @param file 待删除文件
     * @return 如果删除成功, 返回true
     */
    public static boolean deleteRecursive(File file) {
        boolean result = true;
        String[] list;
        // Children are deleted depth-first before the directory itself, because File.delete
        // removes only an empty directory; the loop returns false at the first child that fails
        // and leaves the remaining entries in place.
        if (file.isDirectory()) {
            list = file.list();
            for (int i = 0; i < list.length; i++) {
                result = deleteRecursive(new File(file, list[i]));
                if (!result) return false;
            }
        }

        // For a plain file this is the only step; for a directory it can succeed only after every
        // child above was removed.
        result = file.delete();

        return result;
    }

    /**
     * 获得文件大小
     *
     * @param f 文件
     * @return 文件大小
     */
    public static long getFileSize(final File f) {
        long size = 0;
        try {
            // The result is in kilobytes, truncated; a 3000-byte file gives 3000 / 1024 = 2.
            if (!f.exists()) {
                size = 0;
            } else if (!f.isDirectory()) {
                size = f.length() / 1024;
            } else {
                // Inside a directory, sizes are summed in bytes: a subdirectory's kilobyte result
                // is multiplied back by 1024, plain files add their byte length, and the total is
                // divided by 1024 once at the end. For example, a 1500-byte file plus a
                // subdirectory reporting 1 gives (1500 + 1024) / 1024 = 2.
                File flist[] = f.listFiles();
                for (int i = 0; i < flist.length; i++) {
                    if (flist[i].isDirectory()) {
                        size = size + getFileSize(flist[i]) * 1024;
                    } else {
                        size = size + flist[i].length();
                    }
                }
                size = size / 1024;
            }
        } catch (Exception e) {
            e.printStackTrace();
            size = 0;
        }
        return size;
    }

    /**
     * 逐级检查文件夹, 如果没有则创建目录
     *
     * @param createDir 目录
     * @return 如果没有目录创建成功, 返回true
     */
    public static boolean createDirectories(File createDir) {
        // Creates every missing ancestor first, then this one level; if a parent cannot be
        // created, mkdir fails and false is returned.
        if (!createDir.getParentFile().exists())
            createDirectories(createDir.getParentFile());
        // mkdir returns false if the directory already exists, so true means this level was newly
        // created.
        return createDir.mkdir();
    }

    /**
     * When external storage is mounted, the returned path ends with a slash after "shiwupai".
     * Otherwise the cache directory path is returned without a trailing slash, so callers joining
     * names cannot rely on a separator being present.
     */
    public static String getStoragePath() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state))
            return Environment.getExternalStorageDirectory().getAbsolutePath() + "/shiwupai/";
        return FoodApplication.getAppContext().getCacheDir().getPath();
    }

    /**
     * 读取文件内容
     *
     * @param fName    文件路径
     * @param fileName 文件名
     * @return 文件内容
     */
    public static String readFile(String fName, String fileName) {
        // Returns "" when the file does not exist or any exception occurs, so an empty result does
        // not tell a missing file from an empty one.
        String res = "";
        try {
            File file = new File(fName, fileName);
            if (file.exists()) {
                FileInputStream fin = new FileInputStream(file);
                try {
                    // The buffer is sized from available() and filled by a single read, then
                    // decoded as UTF-8.
                    int length = fin.available();
                    byte[] buffer = new byte[length];
                    fin.read(buffer);
                    res = new String(buffer, "UTF-8");
                } finally {
                    fin.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 写文件
     *
     * @param content  内容
     * @param fName    文件路径
     * @param fileName 文件名
     */
    public static void writeFile(String content, String fName, String fileName) {
        FileOutputStream fw = null;
        try {
            File file = new File(fName, fileName);
            // Missing parent directories are created first so that createNewFile does not fail on
            // a fresh path.
            if (!file.exists()) {
                File parentFile = new File(file.getParent());
                parentFile.mkdirs();
                file.createNewFile();
            }
            // Opening without append replaces any existing content, and getBytes encodes with the
            // platform default charset.
            fw = new FileOutputStream(file);
            fw.write(content.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fw != null)
                try {
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * MD5效验
     *
     * @param md5      md5值
     * @param updateFile 文件
     * @return 是否一致
     */
    public static boolean checkMd5(final String md5, File updateFile) {
        boolean flag;
        // Returns false without hashing when the expected digest is null or empty, or when the
        // file is null or missing.
        if (TextUtils.isEmpty(md5) || updateFile == null || !updateFile.exists()) {
            flag = false;
            LogUtils.logEvent("StaggeredGridLayoutManager", "MD5 string empty or updateFile null");
        } else {
            String calculatedDigest = getMd5(updateFile);
            if (calculatedDigest == null) {
                flag = false;
                LogUtils.logEvent("StaggeredGridLayoutManager", "calculatedDigest null");
            } else {
                LogUtils.logEvent("StaggeredGridLayoutManager", "Calculated digest: " + calculatedDigest);
                LogUtils.logEvent("StaggeredGridLayoutManager", "Provided digest: " + md5);
                // The comparison ignores case, so an uppercase hex digest from the caller still
                // matches the lowercase one getMd5 produces.
                flag = calculatedDigest.equalsIgnoreCase(md5);
            }
        }
        return flag;
    }

    /**
     * 获取MD5值
     *
     * @param updateFile 文件
     * @return String
     */
    public static String getMd5(File updateFile) {
        final MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            LogUtils.logEvent("StaggeredGridLayoutManager", "Exception while getting digest");
            // Returning null here, and when the file cannot be opened, lets checkMd5 treat the
            // file as unverified.
            return null;
        }
        InputStream is;
        try {
            is = new FileInputStream(updateFile);
        } catch (FileNotFoundException e) {
            LogUtils.logEvent("StaggeredGridLayoutManager", "Exception while getting FileInputStream");
            return null;
        }

        byte[] buffer = new byte[8192];
        int read;
        try {
            // Streams the file in 8192-byte chunks so that large files are never held in memory at
            // once.
            while ((read = is.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            byte[] md5Bytes = digest.digest();
            BigInteger bigInt = new BigInteger(1, md5Bytes);
            // BigInteger drops leading zero digits, so the hex string is left-padded to 32
            // characters: a digest starting with byte 0x0a yields 31 characters starting with "a",
            // "%32s" adds one leading space, and replace turns it into "0a".
            return String.format("%32s", bigInt.toString(16)).replace(' ', '0');
        } catch (IOException e) {
            // A read failure is rethrown unchecked rather than returned as null, so callers such
            // as checkMd5 see an exception in this case.
            throw new RuntimeException("Unable to process file for MD5", e);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                LogUtils.logEvent("StaggeredGridLayoutManager", "Exception on closing MD5 input stream");
            }
        }
    }

    public static File getStorageDir(Context context, String name, boolean preferExternal) {
        File appFilesDir = null;

        // External app-specific storage is tried only when the caller prefers it, the media is
        // mounted and write permission is granted.
        if (preferExternal && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

            if (hasWritePermission(context)) {
                appFilesDir = context.getExternalFilesDir(name);
            }
        }

        // Falls back to a subdirectory of internal files storage when the external directory is
        // unavailable or cannot be created.
        if (appFilesDir == null || (!appFilesDir.exists() && !appFilesDir.mkdirs())) {
            appFilesDir = new File(context.getFilesDir(), name);
        }

        // If even that directory cannot be created, the internal files directory itself is
        // returned.
        if (!appFilesDir.exists() && !appFilesDir.mkdirs()) {

            return context.getFilesDir();
        }

        return appFilesDir;
    }

    public static boolean hasWritePermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
