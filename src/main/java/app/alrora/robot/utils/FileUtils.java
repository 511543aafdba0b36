package app.alrora.robot.utils;

import android.content.Context;

import java.io.File;

/**
 * 文件工具类
 *
 */

public class FileUtils {

    /**
     * 根据给定的目录名称和目录类型, 获取该目录的File对象, 目录不存在时尝试创建
     * @param type 目录类型
     * @param dirName 目录名称
     */
    public static File getExternalFileDir(Context context, String type, String dirName) {
        // If getExternalFilesDir returns null, java.io.File treats dirName as a relative path.
        File dir = new File(context.getExternalFilesDir(type), dirName);
        dir.mkdirs(); // 目录已存在时返回false, 结果忽略
        // A failed mkdirs is not reported, so callers should check exists() before writing.
        return dir;
    }
/**
     * 递归删除 file文件夹下的所有文件和文件件
     *
     * @param file 需要删除的文件或文件夹
     * @return 是否成功删除
     */
    public static boolean deleteFile(File file) {
        if (file == null) return false; // file 为空
        if (!file.exists()) return true; // 文件已删除

        if (file.isDirectory()) { // 非文件

            File[] childFiles = file.listFiles();
            if (childFiles == null || childFiles.length == 0) { // 包内无文件

                return file.delete();
            }
            // Results for children are ignored. A child that cannot be deleted makes the final
            // directory delete return false.
            for (int i = 0; i < childFiles.length; i++) {
                deleteFile(childFiles[i]);
            }
            return file.delete();


        } else { // 文件
            return file.delete();
        }
    }
}
