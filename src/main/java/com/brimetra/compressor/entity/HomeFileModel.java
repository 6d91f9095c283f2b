/*
 * Describes one entry in a file list: parent path, name, child count and time strings, the File
 * itself, and a numeric category flag with an icon resource. Call setFlagAndIcon after
 * setFileName. It reads only fileName's last suffix, and it is the only code here that fills both
 * flag and icon. The suffix checks use static lists shared by every instance. Each list is filled
 * on its first use and then matched case-insensitively.
 */
package com.brimetra.compressor.entity;

import android.text.TextUtils;

import com.brimetra.compressor.R;

import java.io.File;
import java.util.ArrayList;

public class HomeFileModel {
    /**
     * 文件夹路径(上级路径)
     */
    private String folderPath;
    /**
     * 文件名
     */
    private String fileName;
    /**
     * 子文件或者文件夹数量
     */
    private String count;
    /**
     * 时间
     */
    private String time;
    /**
     * 备注（1.压缩包文件或无文件名；
     * 2.PDF文件；
     * 3.WORD文件；
     * 4.PPT文件；
     * 5.EXCEL文件；
     * 6.视频文件；
     * 7.音频文件；
     * 8.文本文件；
     * 9.图片文件；
     * 10.其他文件)
     */
    private int flag;
    /**
     * 系统图标
     */
    private int icon;

    /**
     * 文件类型缓存
     */
    private static final ArrayList<String> ZIP = new ArrayList<>();
    /**
     * Shared by all instances and never cleared, so after the first fill each check only scans.
     */
    private static final ArrayList<String> VIDEO = new ArrayList<>();
    private static final ArrayList<String> MUSIC = new ArrayList<>();
    private static final ArrayList<String> PICTURE = new ArrayList<>();

    /**
     * 文件信息
     */
    private File file;
    /**
     * 获取文件类型
     *
     * @param suffix 文件后缀名
     */
    private boolean isZip(String suffix) {
        // The isEmpty guard makes the fill run once. Entries keep the leading dot because
        // setFlagAndIcon passes the suffix with its dot.
        if (ZIP.isEmpty()){
            ZIP.add(".7z");
            ZIP.add(".zip");
            ZIP.add(".rar");
        }
        // equalsIgnoreCase makes ".ZIP" match ".zip", and a null suffix never matches, so the
        // method returns false.
        for (String type : ZIP) {
            if (type.equalsIgnoreCase(suffix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取文件类型
     *
     * @param suffix 文件后缀名
     */
    private boolean isVideo(String suffix) {
        if (VIDEO.isEmpty()){
            VIDEO.add(".avi");
            VIDEO.add(".mov");
            VIDEO.add(".rmvb");
            VIDEO.add(".rm");
            VIDEO.add(".flv");
            VIDEO.add(".mp4");
            VIDEO.add(".3gp");
        }
        for (String type : VIDEO) {
            if (type.equalsIgnoreCase(suffix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取文件类型
     *
     * @param suffix 文件后缀名
     */
    private boolean isMusic(String suffix) {
        // ".mpeg" is listed here and not in VIDEO, so a .mpeg file is classed as audio.
        if (MUSIC.isEmpty()){
            MUSIC.add(".mpeg");
            MUSIC.add(".mp3");
            MUSIC.add(".mpeg-4");
            MUSIC.add(".midi");
            MUSIC.add(".wma");
            MUSIC.add(".flac");
            MUSIC.add(".m4a");
            MUSIC.add(".mid");
            MUSIC.add(".xmf");
            MUSIC.add(".ogg");
            MUSIC.add(".wav");
        }
        for (String type : MUSIC) {
            if (type.equalsIgnoreCase(suffix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取文件类型
     *
     * @param suffix 文件后缀名
     */
    private boolean isPicture(String suffix) {
        if (PICTURE.isEmpty()){
            PICTURE.add(".gif");
            PICTURE.add(".png");
            PICTURE.add(".jpg");
            PICTURE.add(".jpeg");
            PICTURE.add(".webp");
            PICTURE.add(".bmp");
        }
        for (String type : PICTURE) {
            if (type.equalsIgnoreCase(suffix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets flag and icon from fileName alone; file is never consulted, so the two must be kept
     * consistent by the caller.
     */
    public void setFlagAndIcon() {
        // TextUtils.isEmpty covers both null and "". Both get flag 1, the same value used for
        // archives.
        if (TextUtils.isEmpty(fileName)) {
            setFlag(1);//无文件名
            setIcon(R.mipmap.ic_file_unknown);
            return;
        }
        int index = fileName.lastIndexOf(".");
        // -1 means there is no dot, and 0 means the only dot is the first character. Both count as
        // other files. For example, "readme" and ".nomedia" each get flag 10.
        if (index <= 0) {
            setFlag(10);//其他文件
            setIcon(R.mipmap.ic_file_unknown);
            return;
        }
        // Taken from the last dot and keeping it, so "a.b.zip" yields ".zip" and "report.PDF"
        // yields ".PDF", which matches flag 2 case-insensitively.
        String suffix = fileName.substring(index);
        // The suffix groups do not overlap, so the first match decides and the branch order does
        // not change any result.
        if (isZip(suffix)) {
            setFlag(1);//压缩包文件
            setIcon(R.mipmap.ic_file_zip);
        } else if (suffix.equalsIgnoreCase(".PDF")) {
            setFlag(2);//PDF文件
            setIcon(R.mipmap.ic_file_pdf);
        } else if (suffix.equalsIgnoreCase(".doc") || suffix.equalsIgnoreCase(".docx")) {
            setFlag(3);//WORD文件
            setIcon(R.mipmap.ic_file_word);
        } else if (suffix.equalsIgnoreCase(".ppt") || suffix.equalsIgnoreCase(".pptx")) {
            setFlag(4);//PPT文件
            setIcon(R.mipmap.ic_file_ppt);
        } else if (suffix.equalsIgnoreCase(".xls") || suffix.equalsIgnoreCase(".xlsx")) {
            setFlag(5);//EXCEL文件
            setIcon(R.mipmap.ic_file_excel);
        } else if (isVideo(suffix)) {
            setFlag(6);//视频文件
            setIcon(R.mipmap.ic_file_video);
        } else if (isMusic(suffix)) {
            setFlag(7);//音频文件
            setIcon(R.mipmap.ic_file_music);
        } else if (suffix.equalsIgnoreCase(".txt")) {
            setFlag(8);//文本文件
            setIcon(R.mipmap.ic_file_text);
        } else if (isPicture(suffix)) {
            // The icon is left untouched here, so it keeps 0 on a fresh object or whatever an
            // earlier call set if fileName changed since.
            setFlag(9);//图片，不设图标
        } else {
            setFlag(10);//其他文件
            setIcon(R.mipmap.ic_file_unknown);
        }
    }

    public File getFile() {
        return file;
    }

    /**
     * Replacing the File does not update fileName, flag or icon.
     */
    public void setFile(File file) {
        this.file = file;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getFlag() {
        return flag;
    }

    /**
     * No range check; the values 1 to 10 come only from setFlagAndIcon.
     */
    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

}
