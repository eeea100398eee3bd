/*
 * Lets a host Activity take a photo or pick one from the gallery, and either collect the result as
 * a local image file or hand it to a crop screen. Camera launches use request code 8, gallery
 * launches use 9 and the crop screen uses 10. The Activity must pass each result back to
 * onPhotoResult or onCropResult with the same code. openCamera stores the target file in
 * cameraFile, and the result handlers read it back, so a result only matches the most recent
 * camera launch. Gallery images are found as a path or copied locally, then decoded, rotated and
 * saved again before a PhotoBean is appended to photos.
 */
package com.evdavan.sdk.ui.theme;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.core.content.FileProvider;

import com.evdavan.pay.storage.StorageUtils;
import com.evdavan.sdk.bean.PhotoBean;
import com.evdavan.sdk.common.ResourceUtil;
import com.evdavan.sdk.ui.view.SelectDialog;
import com.evdavan.sdk.util.BitmapUtils;
import com.evdavan.sdk.util.Logger2;
import com.evdavan.sdk.util.PermissionUtils;
import com.evdavan.sdk.util.StreamUtils;
import com.evdavan.sdk.util.StringUtils;
import com.evdavan.sdk.util.ToastUtils;
import com.evdavan.sdk.util.avatar.CropImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class PhotoSelector {
    /**
     * Three labels are shown in the dialog, but the listener acts only on the first two.
     */
    private String[] items;
    private SelectDialog dialog;
    private Context context;
    /**
     * Set in openCamera just before the capture intent is sent and read by both result handlers
     * for code 8; it stays null until a camera launch has been granted permission.
     */
    private File cameraFile;

    /**
     * Collected images. requestPhoto stops adding at seven, and deletePhotos removes the files but
     * leaves the entries in this list.
     */
    private ArrayList<PhotoBean> photos = new ArrayList<>();

    public ArrayList<PhotoBean> getPhotos() {
        return photos;
    }


    /**
     * Returns false and shows a toast for an empty path or a path with no file on disk; returns
     * true otherwise.
     */
    private boolean checkFileExists(String path) {
        if (TextUtils.isEmpty(path)) {
            ToastUtils.show(context, ResourceUtil.getString(context, "PhotoSelect_5"));
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            ToastUtils.show(context, ResourceUtil.getString(context, "PhotoSelect_6"));
            return false;
        }
        return true;
    }

    private boolean isImageFile(Uri uri) {
        // A non-empty match for this file-scheme pattern lets onPhotoResult use the uri's path
        // directly instead of querying a content provider.
        String result = StringUtils.match("file:.*\\.[jpg|png|jpeg|gif]", uri.toString(), true);
        return !TextUtils.isEmpty(result);
    }

    private boolean isDocumentUri(Uri uri) {
        // Matches content uris served by a document provider, whose host ends in ".documents".
        // onPhotoResult copies their bytes instead of asking for a DATA column.
        return uri.getHost() != null && uri.getHost().endsWith(".documents") && uri.toString().startsWith("content:");
    }

    public enum PhotoSource {
        LAUNCH_CAMERA,
        LAUNCH_ALBUM,
    }

    /**
     * The context must be an Activity, because every launch casts it to Activity for
     * startActivityForResult.
     */
    public PhotoSelector(Context context) {
        this.context = context;
        items = new String[]{
                ResourceUtil.getString(context, "PhotoSelect_1"),
                ResourceUtil.getString(this.context, "PhotoSelect_2"),
                ResourceUtil.getString(this.context, "PhotoSelect_3")
        };
        initDialog();
    }

    private void initDialog() {
        dialog = new SelectDialog(context, items);
        // The dialog can't be dismissed by tapping outside it, so the user has to choose an item.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnItemSelectedListener(new SelectDialog.LibOnItemSelectedListener() {
            @Override
            public void onItemSelected(int which) {
                // Index 2, the third label, matches no case and leaves the selector idle.
                switch (which) {
                    case 0:
                        openCamera();
                        break;
                    case 1:
                        openAlbum();
                        break;
                }
            }
        });

    }

    private String createImagePath() {
        // The name uses whole seconds, so 5,500 ms since the epoch gives "5.jpg", placed in the
        // images/ directory returned by StorageUtils.
        String fileName = ((System.currentTimeMillis() / 1000) + ".jpg");
        String imagePath = StorageUtils.getDirectory(context, "images/") + fileName;
        return imagePath;
    }


    public void launchSource(PhotoSource source) {
        if (source == PhotoSource.LAUNCH_CAMERA) {
            openCamera();
        } else if (source == PhotoSource.LAUNCH_ALBUM) {
            openAlbum();
        }
    }

    public void openAlbum() {
        try {
            // ACTION_GET_CONTENT restricted to openable, local image content; the pick comes back
            // under request code 9.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            intent.setType("image/*");
            ((Activity) context).startActivityForResult(intent, 9);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(context, ResourceUtil.getString(context, "PhotoSelect_no_album"));
        }
    }

    /**
     * Only deletes files that exist on disk, and leaves the list entries in place.
     */
    public void deletePhotos() {
        if (photos != null && photos.size() > 0) {
            for (PhotoBean photo : photos) {
                File file = new File(photo.getPath());
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    public void requestPhoto(PhotoSource source) {
        // With six photos the launch goes ahead, and the seventh result fills the list. Once it
        // holds seven, this check blocks further launches.
        if (photos.size() == 7) {
            // 最多上传7张图片
            ToastUtils.show(context, ResourceUtil.getString(context, "PhotoSelect_max_photo_limit"));
            return;
        }
        launchSource(source);
    }

    //打开相机
    public void openCamera() {
        // The camera opens only inside the granted branch of the callback; a denial does nothing
        // at all.
        PermissionUtils.requestPermissions(context, new PermissionUtils.PermissionCallback() {
            @Override
            public void onPermissionResult(boolean granted) {
                if (granted) {
                    try {
                        // The target file is chosen before the intent is sent, so the code-8
                        // handlers can find the image the camera app writes there.
                        cameraFile = new File(createImagePath());
                        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        Uri imageUri;
                        if (Build.VERSION.SDK_INT < 24) {
                            imageUri = Uri.fromFile(cameraFile);
                        } else {
                            imageUri = FileProvider.getUriForFile(context, context.getPackageName() + ".laohufileprovider", cameraFile);
                        }
                        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        ((Activity) context).startActivityForResult(openCameraIntent, 8);
                    } catch (ActivityNotFoundException e) {
                        ToastUtils.show(context, ResourceUtil.getString(context, "PhotoSelect_no_camera"));
                    }
                }
            }
        });

    }

    private String getPathFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }

        // Asks the provider for the legacy file path column of the image.
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver()
                .query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        String path = null;
        // Returns null when the provider has no DATA column, or when the query yields no cursor
        // or no row.
        int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        if (columnIndex >= 0 && cursor.moveToFirst()) {
            path = cursor.getString(columnIndex);
        }
        // The cursor is closed whether or not a row was read.
        cursor.close();

        return path;
    }

    private void addPhotoFromUri(Uri uri) {
        // Copies the content into a new local file rather than compressing it; if the copy fails,
        // a toast is shown and nothing is added.
        String path = copyUriToFile(uri);
        if (TextUtils.isEmpty(path)) {
            ToastUtils.show(context, ResourceUtil.getString(context, "PhotoSelect_5"));
            return;
        }
        PhotoBean photo = new PhotoBean();
        photo.setPath(path);
        photos.add(photo);
    }

    public void cropImage(Uri uri) {
        try {
            // CropImage gets a 1:1 aspect ratio and a 96 by 96 pixel output. It is told to save to
            // a new path instead of returning the bitmap in the intent, and its result arrives
            // under code 10.
            Intent intent = new Intent(context, CropImage.class);
            intent.putExtra("scale", true);
            String path = createImagePath();
            intent.putExtra("save-path", path);

            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 96);
            intent.putExtra("outputY", 96);
            intent.putExtra("return-data", false);
            // The source image path comes from StringUtils.uriToPath. Any exception during the
            // launch is logged and shown as a toast.
            intent.putExtra("image-path", StringUtils.uriToPath(uri));
            ((Activity) context).startActivityForResult(intent, 10);
        } catch (Exception e) {
            Logger2.e("PhotoSelect", e.getMessage() + "\n" + e.getCause());
            ToastUtils.show(context, ResourceUtil.getString(context, "PhotoSelect_4"));
        }
    }

    // Copies the content behind the uri into a new local image file and returns its path
    private String copyUriToFile(Uri uri) {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        String path = null;
        try {
            // The path is assigned before any stream opens, so each catch can reset it to null and
            // the caller sees an empty result.
            path = createImagePath();
            File destinationFile = new File(path);
            inputStream = context.getContentResolver().openInputStream(uri);
            fileOutputStream = new FileOutputStream(destinationFile);
            StreamUtils.copy(inputStream, fileOutputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            path = null;
        } catch (IOException e) {
            e.printStackTrace();
            path = null;
        } finally {
            // Streams are closed in the finally block, whether the copy succeeded or not, output
            // first and then input.
            try {
                if (null != fileOutputStream) {
                    fileOutputStream.close();
                }
                if (null != inputStream) {
                    inputStream.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        return path;
    }


    /**
     * Code 8 rewrites the camera file in place and then crops it; code 9 sends the gallery pick to
     * the crop screen. Any other code, including the crop result 10, is ignored.
     */
    public void onCropResult(int requestCode, Intent data) {
        switch (requestCode) {
            case 8:
                if (cameraFile != null) {
                    compressPhoto(cameraFile.getAbsolutePath(), false);
                    cropImage(Uri.fromFile(cameraFile));
                }
                break;
            case 9:
                Uri uri = data.getData();
                Logger2.d("PhotoSelect", "get image from album, path:" + uri);
                // Uris whose path looks like a storage or file path are checked on disk first. Any
                // other uri goes straight to the crop screen.
                if (uri.getPath().startsWith("storage:")
                        || uri.getPath().startsWith("file:")) {
                    if (checkFileExists(uri.getPath())) {
                        cropImage(uri);
                    }
                } else {
                    cropImage(data.getData());
                }
                break;
        }
    }


    /**
     * Code 8 rewrites the camera file in place and adds that same path. Code 9 checks that data
     * and its uri exist, then picks one of three routes to a local file.
     */
    public void onPhotoResult(int requestCode, Intent data) {
        switch (requestCode) {
            case 8:
                if (cameraFile != null) {
                    compressPhoto(cameraFile.getAbsolutePath(), false);
                    PhotoBean photo = new PhotoBean();
                    photo.setPath(cameraFile.getAbsolutePath());
                    photos.add(photo);
                }
                break;
            case 9:
                if (data == null) {
                    ToastUtils.show(context, ResourceUtil.getString(context, "PhotoSelect_5"));
                    return;
                }
                Uri uri = data.getData();
                if (uri == null || TextUtils.isEmpty(uri.getPath())) {
                    ToastUtils.show(context, ResourceUtil.getString(context, "PhotoSelect_5"));
                    return;
                }
                Logger2.d("PhotoSelect", "get image from album, path:" + uri.getPath());
                // Direct file images are read by path, document uris are copied, and the rest are
                // turned into a path through a DATA-column query.
                if (isImageFile(uri)) {
                    addPhotoFromPath(uri.getPath());
                } else if (isDocumentUri(uri)) {
                    addPhotoFromUri(uri);
                } else {
                    addPhotoFromPath(getPathFromUri(uri));
                }
                break;
        }
    }

    /**
     * Compresses into a new file, so the original image is left alone. An empty or null result
     * from compressPhoto means nothing is added.
     */
    private void addPhotoFromPath(String path) {
        String compressPath = compressPhoto(path, true);
        if (!TextUtils.isEmpty(compressPath)) {
            PhotoBean photo = new PhotoBean();
            photo.setPath(compressPath);
            photos.add(photo);
        }
    }

    /**
     * Returns an empty string for an empty path and null when the file is missing or can't be
     * decoded; both cases also show a toast. Otherwise it returns the path the re-encoded bitmap
     * was saved to. Decoding is bounded by the screen's pixel size, and the bitmap is rotated by
     * the image's rotation degree.
     */
    private String compressPhoto(String filePath, boolean newFile) {
        String newPath = null;
        if (TextUtils.isEmpty(filePath)) {
            ToastUtils.show(context, ResourceUtil.getString(context, "PhotoSelect_5"));
            return "";
        }
        File file = new File(filePath);
        if (file.exists()) {
            Logger2.log("filePath:" + filePath);
            int degree = BitmapUtils.getRotationDegree(filePath);
            Logger2.log("degree:" + degree);
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            Bitmap bitmap = BitmapUtils.decodeFile(file, metrics.widthPixels, metrics.heightPixels);
            Logger2.log("bitmap:" + bitmap);
            if (bitmap != null) {
                if (degree > 0) {
                    bitmap = BitmapUtils.rotate(degree, bitmap);
                }
                Logger2.log("bitmap:" + bitmap);

                newPath = filePath;
                // When newFile is false, the source file itself is overwritten.
                if (newFile) {
                    newPath = createImagePath();
                }
                BitmapUtils.save(bitmap, newPath);
                // Frees the bitmap's pixel memory once it has been written, since it is not used
                // after save.
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            } else {
                ToastUtils.show(context, ResourceUtil.getString(context, "PhotoSelect_5"));
            }

        } else {
            ToastUtils.show(context, ResourceUtil.getString(context, "PhotoSelect_6"));
        }
        return newPath;
    }

}
