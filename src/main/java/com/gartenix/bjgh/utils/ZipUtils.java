/*
 * Extracts, builds and lists ZIP archives with java.util.zip streams. The first UnZipFolder writes
 * each entry under a target folder and passes every name through resolveEntry, which checks the
 * canonical path against that folder. The second overload writes every file entry to one given
 * name. ZipFolder walks a file or folder recursively through ZipFiles. UpZip returns a stream for
 * a single entry, and GetFileList returns entry names as File objects without extracting anything.
 */
package com.gartenix.bjgh.utils;

import com.gartenix.bjgh.utils.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * 压缩文件和解压文件工具类
 */
public class ZipUtils {
    public static final String TAG = "ZIP";

    /**
     * 解压文件
     *
     * @param zipPath 要解压的目标文件
     * @param descDir 指定解压目录
     */
    public static void UnZipFolder(String zipPath, String descDir) throws Exception {
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipPath));
        try {
            ZipEntry zipEntry;
            String szName = "";

            while ((zipEntry = inZip.getNextEntry()) != null) {
                szName = zipEntry.getName();

                if (zipEntry.isDirectory()) {
                    //获取部件的文件夹名
                    szName = szName.substring(0, szName.length() - 1);
                    File folder = resolveEntry(descDir, szName);
                    folder.mkdirs();
                } else {
                    LogUtils.e(TAG, descDir + File.separator + szName);
                    // Throws IOException before anything is written if the entry resolves outside
                    // descDir.
                    File file = resolveEntry(descDir, szName);

                    if (!file.exists()) {
                        LogUtils.e(TAG, "Create the file:" + descDir + File.separator + szName);
                        file.getParentFile().mkdirs();
                        file.createNewFile();

                    }
                    //获取文件的输出流
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        int len;
                        byte[] buffer = new byte[1024];
                        //读取（字节）字节到缓冲区
                        while ((len = inZip.read(buffer)) != -1) {
                            //从缓冲区（0）位置写入（字节）字节
                            out.write(buffer, 0, len);
                            out.flush();

                        }
                    } finally {
                        out.close();
                    }
                }
            }
        } finally {
            inZip.close();
        }
    }

    /**
     * Both paths are made canonical, so ".." and symbolic links are resolved before comparing. For
     * example, with descDir "/data/out" the entry "../evil" resolves to "/data/evil", which does
     * not start with "/data/out/", so it is rejected. Adding the separator to the prefix also
     * keeps a sibling such as "/data/out2" from matching.
     */
    private static File resolveEntry(String descDir, String szName) throws IOException {
        File file = new File(descDir + File.separator + szName);
        String basePath = new File(descDir + File.separator).getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        String filePath = file.getCanonicalPath();
        if (!filePath.equals(basePath) && !filePath.startsWith(prefix)) {
            throw new IOException("Zip entry is outside of the target directory: " + szName);
        }
        return file;
    }

    /**
     * 解压文件，条目写入指定的文件名
     *
     * @param zipPath           要解压的目标文件
     * @param descDir           指定解压目录
     * @param changeZipFileName 指定文件名
     */
    public static void UnZipFolder(String zipPath, String descDir, String changeZipFileName) throws Exception {
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipPath));
        try {
            ZipEntry zipEntry;

            while ((zipEntry = inZip.getNextEntry()) != null) {

                if (zipEntry.isDirectory()) {
                    //获取部件的文件夹名
                    String folderName = changeZipFileName.substring(0, changeZipFileName.length() - 1);
                    File folder = new File(descDir + File.separator + folderName);
                    folder.mkdirs();
                } else {
                    LogUtils.e(TAG, descDir + File.separator + changeZipFileName);
                    File file = new File(descDir + File.separator + changeZipFileName);

                    if (!file.exists()) {
                        LogUtils.e(TAG, "Create the file:" + descDir + File.separator + changeZipFileName);
                        file.getParentFile().mkdirs();
                        file.createNewFile();

                    }
                    //获取文件的输出流
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        int len;
                        byte[] buffer = new byte[1024];
                        //读取（字节）字节到缓冲区
                        while ((len = inZip.read(buffer)) != -1) {
                            //从缓冲区（0）位置写入（字节）字节
                            out.write(buffer, 0, len);
                            out.flush();

                        }
                    } finally {
                        out.close();
                    }
                }
            }
        } finally {
            inZip.close();
        }
    }


    /**
     * 压缩文件和文件夹
     *
     * @param srcFilePath 要压缩的文件或文件夹
     * @param zipFilePath 压缩完成的zip路径
     */
    public static void ZipFolder(String srcFilePath, String zipFilePath) throws Exception {
        //创建ZIP
        ZipOutputStream outZip = new ZipOutputStream(new FileOutputStream(zipFilePath));
        try {
            //创建文件
            File file = new File(srcFilePath);
            //压缩
            LogUtils.e("---->" + file.getParent() + "===" + file.getAbsolutePath());
            // The parent path and the bare name are passed separately, so the first entry name is
            // relative to the parent; for example "/sdcard/a.txt" is stored as "a.txt".
            ZipFiles(file.getParent() + File.separator, file.getName(), outZip);

            //完成和关闭
            outZip.finish();
        } finally {
            outZip.close();
        }
    }

    /**
     * 压缩文件
     */
    private static void ZipFiles(String folderString, String fileString, ZipOutputStream zipOutputSteam) throws Exception {
        LogUtils.e("folderString:" + folderString + "\nfileString:" + fileString + "\n==========================");
        if (zipOutputSteam == null)
            return;
        File file = new File(folderString + fileString);
        if (file.isFile()) {
            ZipEntry zipEntry = new ZipEntry(fileString);
            FileInputStream inputStream = new FileInputStream(file);
            try {
                zipOutputSteam.putNextEntry(zipEntry);
                int len;
                byte[] buffer = new byte[4096];

                while ((len = inputStream.read(buffer)) != -1) {
                    zipOutputSteam.write(buffer, 0, len);
                }
                zipOutputSteam.closeEntry();
            } finally {
                inputStream.close();
            }
        } else {
            //文件夹
            String fileList[] = file.list();
            //没有子文件和压缩
            if (fileList.length <= 0) {
                ZipEntry zipEntry = new ZipEntry(fileString + File.separator);
                zipOutputSteam.putNextEntry(zipEntry);
                zipOutputSteam.closeEntry();
            }

            //子文件和递归
            for (int i = 0; i < fileList.length; i++) {
                ZipFiles(folderString + fileString + "/", fileList[i], zipOutputSteam);
            }
        }
    }

    /**
     * 传压缩包的路径，和资源名直接选择加载需要的资源
     *
     * @param resFilePath    zip文件地址
     * @param rawResFileName zip文件中的资源名
     * @return 返回一个InputStream的对象，关闭它时压缩包也一并关闭
     */
    public static InputStream UpZip(String resFilePath, String rawResFileName) throws Exception {
        final ZipFile zipFile = new ZipFile(resFilePath);
        ZipEntry entry = zipFile.getEntry(rawResFileName);
        InputStream in = new FilterInputStream(zipFile.getInputStream(entry)) {
            @Override
            public void close() throws IOException {
                try {
                    super.close();
                } finally {
                    zipFile.close();
                }
            }
        };
        return in;
    }

    /**
     * 返回zip包中的文件列表（是文件的全路径名）
     *
     * @param bContainFolder 是否包含文件夹
     * @param bContainFile   是否包含文件
     */
    public static List<File> GetFileList(String zipFileString, boolean bContainFolder, boolean bContainFile) throws Exception {
        List<File> fileList = new ArrayList<File>();
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFileString));
        ZipEntry zipEntry;
        String szName = "";

        while ((zipEntry = inZip.getNextEntry()) != null) {
            szName = zipEntry.getName();

            if (zipEntry.isDirectory()) {
                //获取部件的文件夹名
                szName = szName.substring(0, szName.length() - 1);
                File folder = new File(szName);
                if (bContainFolder) {
                    fileList.add(folder);
                }

            } else {
                File file = new File(szName);
                if (bContainFile) {
                    fileList.add(file);
                }
            }
        }
        inZip.close();

        return fileList;
    }


}
