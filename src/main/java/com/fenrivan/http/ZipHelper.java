/*
 * Extracts each entry of a zip file into a destination directory, creating folders as needed.
 * Entries whose canonical path falls outside that directory are skipped. Entries are read one
 * after another from a single ZipInputStream. Each file is copied by pipe, which closes the file
 * but leaves the zip stream open for the next entry. Try-with-resources closes the zip stream. Any
 * exception is printed and stops extraction, and files already written stay in place.
 */
package com.fenrivan.http;

import com.fenrivan.framework.helper.StackHelper;
import com.fenrivan.framework.helper.SuperLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipHelper {

    public void onJSBundleLoadedFromServer(String filePath, String dest) {
        try (ZipInputStream inputStream = new ZipInputStream(new FileInputStream(filePath))) {

            File file = new File(dest);
            if (!file.exists()) {
                SuperLog.e("mkdir " + dest + " result " + file.mkdirs());
            }
            // The trailing separator keeps a sibling such as /data/out2/x from passing the prefix
            // check for /data/out.
            String destRoot = file.getCanonicalPath() + File.separator;

            ZipEntry entry = null;

            while ((entry = inputStream.getNextEntry()) != null) {

                String fileName = entry.getName();
                if (entry.isDirectory()) {
                    // Directory entry names end with "/", which is trimmed: "assets/" becomes
                    // "assets".
                    fileName = fileName.substring(0, fileName.length() - 1);

                    File folder = new File(dest + File.separator + fileName);
                    // skip entries that would land outside the destination folder
                    if (!(folder.getCanonicalPath() + File.separator).startsWith(destRoot)) {
                        continue;
                    }

                    SuperLog.e("mkdir " + folder.getAbsolutePath() + " result " + folder.mkdirs());
                } else {
                    File destPath = new File(dest + File.separator + fileName);
                    // skip entries that would land outside the destination folder
                    if (!destPath.getCanonicalPath().startsWith(destRoot)) {
                        continue;
                    }
                    // The parent folder is found by the last "/": /data/out/assets/a.png gives
                    // /data/out/assets.
                    int index = destPath.getAbsolutePath().lastIndexOf("/");
                    File folder = new File(destPath.getAbsolutePath().substring(0, index));
                    if (!folder.exists()) {
                        SuperLog.e("mkdir " + folder.getAbsolutePath() + " result " + folder.mkdirs());
                    }
                    if (!destPath.exists()) {
                        SuperLog.e("create new file " + destPath.getAbsolutePath());
                        destPath.createNewFile();
                    }
                    // The false flag leaves the zip stream open so getNextEntry can continue.
                    // FileOutputStream truncates any existing file.
                    pipe(inputStream, new FileOutputStream(destPath), false);
                }
            }
        } catch (Exception e) {
            StackHelper.printStack(e);
        }
    }

    /**
     * Copies in 2 KB chunks and closes both streams, but only when copying succeeds.
     */
    private void pipe(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[2 * 1024];
        int read = -1;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        in.close();
        out.close();
    }

    /**
     * Always closes out, also when copying fails. in is closed only when pipe is true.
     */
    private void pipe(InputStream in, OutputStream out, boolean pipe) throws IOException {
        byte[] buffer = new byte[2 * 1024];
        int read = -1;
        try {
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            if (pipe)
                in.close();
            out.close();
        }
    }

}
