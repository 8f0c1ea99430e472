/*
 * Copies, moves, deletes, reads and writes files and directories, and encodes stream or bitmap
 * content as Base64 text. The String-path methods wrap the File versions, and the directory cases
 * of copyFile, deleteFile and renameFile recurse over each child with the same method. Copy
 * overwrites a target of the same name, and both copy and move create missing directories. Errors
 * are mostly printed and reported as false, null or an empty string, while the copy methods pass
 * IOException to the caller. Streams are closed through StreamUtil.closeStream, except in
 * copyFileByStream, which leaves its streams open.
 */
package com.fensatec.common.io;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;

import com.fensatec.common.algorithm.Encryption;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件操作封装
 *
 * @see #convertToBase64(InputStream)
 */
public class FileUtil {

    /**
     * Returns null if compression or encoding fails; PNG is lossless, so the quality value 100 has
     * no effect.
     */
    private String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            byte[] bytes = out.toByteArray();
            result = Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StreamUtil.closeStream(out);
        }
        return result;
    }

    /**
     * 把流转成Base64编码字符串
     */
    public static String convertToBase64(InputStream input) {
        // The input is not closed here and stays the caller's to close; the whole content is held
        // in memory before encoding, and Base64.DEFAULT breaks the output into lines.
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            BufferedInputStream in = new BufferedInputStream(input);
            int readBytes = 0;
            byte[] buffer = new byte[1024];

            while ((readBytes = in.read(buffer, 0, 1024)) != -1)
                output.write(buffer, 0, readBytes);
            output.flush();

            return Base64.encodeToString(output.toByteArray(), Base64.DEFAULT);

        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static void copyFile(String fromFilePath, String toFilePath) throws IOException {
        copyFile(new File(fromFilePath), new File(toFilePath));
    }

    /**
     * Copy 文件
     * !注意：此函数不会关闭流
     */
    public static void copyFileByStream(InputStream from, OutputStream to) throws IOException {
        if (from == null || to == null) {
            return;
        }
        byte[] buffer = new byte[1024];
        int length = 0;
        // The loop stops on a read of 0 as well as -1, so a stream that returns 0 bytes before its
        // end is copied only up to that point.
        while ((length = from.read(buffer)) > 0) {
            to.write(buffer, 0, length);
        }
    }

    /**
     * 删除文件
     */
    public static void deleteFile(String fileOrDirPath) {
        // Any exception, such as from a null path, is printed and swallowed, so the caller gets no
        // signal of failure.
        try {
            deleteFile(new File(fileOrDirPath));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取SD卡的android目录
     */
    public static String getSdCardAndroidDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator;
    }

    /**
     * 获取SD卡的SDK目录
     */
    public static String getSdCardSdkDir() {
        return getSdCardAndroidDir() + "FensaTec" + File.separator;
    }

    public static String getTestLogFilePath() {
        String testLogFileName = "testlog";
        return getSdCardSdkDir() + Encryption.encodeMD5(testLogFileName);
    }

    /**
     * 读取整行的文本文件
     */
    public static String readStringFile(String filePath) {
        File file = new File(filePath);
        // A missing file reads as an empty string, the same as an empty file.
        if (!file.exists()) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bufReader = null;
        try {
            bufReader = new BufferedReader(new FileReader(file));
            String lineTxt;
            while ((lineTxt = bufReader.readLine()) != null) {
                // Every line gets a line feed appended, so a file holding "a", CRLF, "b" reads
                // back as "a", LF, "b", LF, ending in a line feed even when the file did not.
                stringBuilder.append(lineTxt).append("\n");
            }
            bufReader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            StreamUtil.closeStream(bufReader);
        }
        return stringBuilder.toString();
    }

    /**
     * 文件移动或重命名
     *
     * @return 是否重命名成功
     */
    public static boolean renameFile(String oldFilePath, String newFilePath) {
        try {
            // Equal path strings succeed at once without touching the disk; any exception, such as
            // from a null path, gives false.
            return oldFilePath.equals(newFilePath) || renameFile(new File(oldFilePath), new File(newFilePath));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 追加写入文件
     *
     * @param aimFile     目标文件
     * @param sourceFiles 源文件
     * @return 是否追加成功
     */
    public static boolean writeAppendFile(File aimFile, File... sourceFiles) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        byte[] buffer = new byte[1024];
        try {
            // No source files returns false, but a list whose files are all null or missing still
            // returns true after opening, and so creating, the target.
            if (sourceFiles == null || sourceFiles.length <= 0) {
                return false;
            }
            // true opens the target in append mode, so existing content is kept and each source
            // follows it in the order given.
            fos = new FileOutputStream(aimFile, true);
            for (File file : sourceFiles) {
                if (file != null && file.exists()) {
                    fis = new FileInputStream(file);
                    int length = 0;
                    while ((length = fis.read(buffer)) > 0) {
                        fos.write(buffer, 0, length);
                    }
                    StreamUtil.closeStream(fis);
                }
            }
            StreamUtil.closeStream(fos);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // On an IOException these close whatever is still open; closing a stream that was
            // already closed has no effect.
            StreamUtil.closeStream(fis);
            StreamUtil.closeStream(fos);
        }
        return false;
    }

    public static boolean writeStringFile(String filePath, String text) {
        return writeStringFile(filePath, text, false);
    }

    /**
     * Copy 文件或文件夹
     * !无论是文件还是文件夹，内部如果已有此名字的文件，它都覆盖
     */
    public static void copyFile(File fromFile, File toFile) throws IOException {
        if (!fromFile.exists()) {
            return;
        }
        // 如果源path和目标path一样(注意：这里是path)
        if (fromFile.getAbsolutePath().equals(toFile.getAbsolutePath())) {
            return;
        }
        if (fromFile.isDirectory()) {
            // 如果目标文件夹不存在
            if (!toFile.exists() && !toFile.mkdirs()) {
                return;
            }
            String[] children = fromFile.list();
            // 如果源文件夹没有文件就返回
            if (children == null || children.length <= 0) {
                return;
            }
            for (String child : children) {// 循环遍历每个孩子
                copyFile(new File(fromFile, child), new File(toFile, child));
            }
        } else {
            // 若是文件的话
            File parentFile = toFile.getParentFile();
            // A target with no parent, such as a bare relative name, is skipped without error.
            if (parentFile == null) {
                return;
            }
            if (!parentFile.exists() && !parentFile.mkdirs()) {
                return;
            }
            FileInputStream fis = new FileInputStream(fromFile);
            // Opening without append truncates an existing target, which is how a file of the same
            // name gets overwritten.
            FileOutputStream fos = new FileOutputStream(toFile);
            try {
                copyFileByStream(fis, fos);
            } finally {
                fis.close();
                fos.close();
            }
        }
    }

    /**
     * 写入文本
     *
     * @return 是否写入成功
     */
    public static boolean writeStringFile(String filePath, String text, boolean append) {
        FileWriter fileWriter = null;
        try {
            // append false truncates the file first; a missing file is created, but a missing
            // parent directory makes this throw, so the method returns false.
            fileWriter = new FileWriter(filePath, append);
            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(text);
            bufferedWriter.flush();
            fileWriter.close();
            bufferedWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
            StreamUtil.closeStream(fileWriter);
            return false;
        }
        return true;
    }

    /**
     * 删除文件（或文件夹）
     */
    public static void deleteFile(File fileOrDir) {
        if (fileOrDir == null || !fileOrDir.exists()) {
            return;
        }
        if (fileOrDir.isFile()) {// 如果是文件的话，直接删除
            fileOrDir.delete();
            return;
        }
        // listFiles returns null on an I/O error; then only the delete of the folder itself is
        // tried, which fails for a non-empty folder.
        File[] children = fileOrDir.listFiles();
        if (children != null) {
            for (File file : children) {
                deleteFile(file);
            }
        }
        // 子项删除后再删除文件夹本身
        fileOrDir.delete();
    }

    /**
     * 文件移动或重命名，覆盖，归并，若已有重名文件，则前者文件覆盖此文件
     *
     * @return 是否重命名成功
     */
    public static boolean renameFile(File fromFile, File toFile) throws IOException {
        if (!fromFile.exists()) {
            return true;
        }
        if (fromFile.isFile()) {
            if (fromFile.getAbsolutePath().equals(toFile.getAbsolutePath())) {
                return true;
            }
            File toDirectory = toFile.getParentFile();
            if (toDirectory == null) {
                return false;
            }
            // 文件移动如果碰到不存在的文件夹要创建
            if (!toDirectory.exists() && !toDirectory.mkdirs()) {
                return false;
            }
            // renameTo can fail, for example across file systems, and then returns false with the
            // source left in place.
            return fromFile.renameTo(toFile);
        } else {
            // 重命名
            if (!toFile.exists() && !toFile.mkdirs()) {
                // A directory is moved by creating the target and moving each child into it,
                // merging with whatever the target already holds.
                return false;
            }
            String[] children = fromFile.list();
            if (children != null && children.length > 0) {
                boolean succeed = true;
                for (String child : children) {
                    // Every child is tried even after one fails, and succeed ends as the AND of
                    // all results. With children a and b where a fails, b is still moved, false is
                    // returned, and the source folder, still holding a, is kept.
                    boolean result = renameFile(new File(fromFile, child), new File(toFile, child));
                    if (succeed && result) {
                        succeed = true;
                    } else {
                        succeed = false;
                    }
                }
                if (succeed) {
                    deleteFile(fromFile);
                }
                return succeed;
            }
            // An empty source folder returns true without being deleted, so it remains alongside
            // the new target folder.
            return true;
        }
    }

}
