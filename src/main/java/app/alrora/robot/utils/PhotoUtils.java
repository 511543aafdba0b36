package app.alrora.robot.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Starts the camera (request code 2) and the album (request code 1) for a fragment's or an
 * activity's onActivityResult, and cleans up picture files.
 */
public class PhotoUtils {

    private static final int REQUEST_ALBUM = 1;
    private static final int REQUEST_CAMERA = 2;

    // Where the last camera picture goes, and its FileProvider Uri (read back with getFileUri()).
    private static File file;
    private static Uri fileUri;

    public static void Camera(Fragment fragment) {
        fragment.startActivityForResult(cameraIntent(fragment.getContext()), REQUEST_CAMERA);
    }

    public static void Camera(Activity activity) {
        activity.startActivityForResult(cameraIntent(activity), REQUEST_CAMERA);
    }

    public static void Album(Fragment fragment) {
        fragment.startActivityForResult(albumIntent(), REQUEST_ALBUM);
    }

    public static void Album(Activity activity) {
        activity.startActivityForResult(albumIntent(), REQUEST_ALBUM);
    }

    /**
     * A capture into a new file in the external cache directory, handed to the camera app as a
     * content Uri of the manifest's FileProvider (authority: package name + ".fileprovider").
     */
    private static Intent cameraIntent(Context context) {
        file = new File(context.getExternalCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    private static Intent albumIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

    public static Uri getFileUri() {
        return fileUri;
    }

    /**
     * Path of the picture that an album (1) or camera (2) request brought back; null if none.
     */
    public static String getResultPath(Context context, int requestCode, Intent data) {
        Uri uri = null;
        if (requestCode == REQUEST_ALBUM && data != null) {
            uri = data.getData();
        } else if (requestCode == REQUEST_CAMERA) {
            uri = fileUri;
        }
        return getRealFilePath(context, uri);
    }

    /**
     * File-system path of a file:// Uri, of the camera Uri, or of a media content:// Uri; null if
     * it has none.
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (uri.equals(fileUri)) {
            return file.getAbsolutePath();
        }
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            return uri.getPath();
        }
        String path = null;
        if ("content".equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        path = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return path;
    }

    /**
     * Deletes the files directly inside directory; sub-directories stay.
     */
    public static void deleteFilesByDirectory(File directory) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            File[] files = directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile()) {
                        file.delete();
                    }
                }
            }
        }
    }

    /**
     * Deletes dir with everything in it; true when it is gone.
     */
    public static boolean deleteDir(File dir) {
        if (dir == null) {
            return false;
        }
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteDir(child);
                }
            }
        }
        return dir.delete() || !dir.exists();
    }
}
