/*
 * Shows one photo, decoded off the UI thread at a power-of-two reduction that fits the screen, and
 * lets one button move that file into or out of a PhotoLocker folder on external storage. Other
 * screens set the static fields path, foldername, gallery and pojo before launch, and onCreate
 * turns them into pathf, the file that decoding, hiding and restoring all act on. A successful
 * move sets filechanged, GalleryFolders.changed and HiddenFolders.changed, asks the media scanner
 * to index the old and new paths, and closes the screen.
 */
package com.talvevik;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class PhotoView extends Activity implements View.OnClickListener {

    TextView back_id_view;
    private ImageView photoview;
    private Button restore;
    /**
     * The file actually shown and moved; set once in onCreate and read by getScale, decodeFile,
     * RestorePhoto and HidePhotos.
     */
    private File pathf = null;
    /**
     * Written by the background decode, read on the UI thread in onPostExecute.
     */
    private Bitmap photo;
    /**
     * Read by both RestorePhoto and HidePhotos for the original path and folder name, so it must
     * be set before the button is pressed.
     */
    public static FolderPojo pojo;
    public static boolean filechanged = false;
    public static String foldername;
    public static String path = null;
    /**
     * Chooses the button's action: true hides the photo, false restores it.
     */
    public static boolean gallery = false;
    public static String name = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.photoview);

        back_id_view = (TextView) findViewById(R.id.back_id_view);
        back_id_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), GalleryFolders.class));

            }
        });
        photoview = (ImageView) findViewById(R.id.photoview_photo);
        restore = (Button) findViewById(R.id.photoview_restore);
        restore.setOnClickListener(this);
        // name keeps the path as given, so for a locked photo it holds the .png form while pathf
        // points at the .plp file; RestorePhoto uses it as the restored file name.
        name = path;
        // Locked photos are stored under PhotoLocker/<foldername> with .plp in place of every
        // .png, e.g. path a.png and folder Trip give PhotoLocker/Trip/a.plp; other paths, or any
        // path opened from the gallery, are used as they are. A null path throws here.
        if (path.endsWith(".png") && !FolderFiles.isfromgallery) {
            pathf = new File(new File(new File(Environment.getExternalStorageDirectory(), "/PhotoLocker"), foldername),
                    path.replace(".png", ".plp"));
        } else {
            pathf = new File(path);
        }
        if (gallery) {
            restore.setText("Hide");
        } else {
            restore.setText("Un Hide");
        }
        if (pathf.exists()) {
            new DecodePhoto().execute("");
        } else {
            finish();
        }


    }

    /**
     * Returns the power of two that brings the photo's longer side down to the screen's longer
     * side, at least 1; any failure leaves it at 1.
     */
    private int getScale() {
        int scale = 1;
        try {
            if (pathf.exists()) {
                // inJustDecodeBounds fills only outWidth and outHeight, without allocating pixels.
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(pathf.getAbsolutePath(), o);
                DisplayMetrics screen = getResources().getDisplayMetrics();
                int side = Math.max(screen.widthPixels, screen.heightPixels);
                // Example: a 4000x3000 photo on a 1080x1920 screen gives side 1920; 4000 > 1920
                // makes scale 2, 2000 > 1920 makes 4, and 1000 stops the loop, so scale is 4.
                while (Math.max(o.outWidth, o.outHeight) / scale > side) {
                    scale *= 2;
                }
            }
        } catch (Exception e) {


        } catch (Error e) {

        }
        return scale;
    }

    /**
     * Decodes f into the photo field, sampled down by scale. Out of memory retries recursively
     * with scale raised by two, e.g. 4, then 6, then 8, until a decode fits or another failure
     * occurs; any other failure leaves photo unchanged, so the view may get null.
     */
    private void decodeFile(File f, int scale) {

        try (FileInputStream in = new FileInputStream(f)) {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inSampleSize = scale;
            photo = BitmapFactory.decodeStream(in, null, o);
        } catch (OutOfMemoryError e) {
            photo = null;
            decodeFile(f, scale + 2);
        } catch (Exception e) {

        } catch (Error r) {

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pause finishes the activity, so the next launch builds a new one from the static
        // fields.
        finish();
    }

    /**
     * Frees the bitmap decoded in the background, which the view shows.
     */
    public void onDestroy() {
        super.onDestroy();
        try {
            if (photo != null) {
                photo.recycle();
            }
        } catch (Exception e) {

        } catch (Error e) {

        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Only the restore button is handled.
            if (v == restore) {
                // The storage-wide broadcast follows either action even when it ended with a
                // failure toast; an exception thrown inside skips the broadcast and shows Process
                // Failed instead.
                if (gallery) {
                    HidePhotos();
                    sendBroadcast();
                } else {
                    RestorePhoto();
                    sendBroadcast();
                }
            }
        } catch (Exception s) {
            Toast.makeText(this, "Process Failed", Toast.LENGTH_LONG).show();
        } catch (Error r) {
            Toast.makeText(this, "Process Failed", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Moves pathf back beside its original location, trying in turn a rename, a copy followed by
     * deleting the source, and a copy into Photos on external storage. Each success sets the three
     * changed flags, scans the new and old paths and finishes; only when all three fail does the
     * screen stay open with a failure toast.
     */
    private void RestorePhoto() {
        File originalparentfolder = new File(pojo.getOriginalpath());
        if (!originalparentfolder.exists()) {
            originalparentfolder.mkdirs();
        }
        File renamed;
        // If the original path already ends in the folder name the photo goes straight into it,
        // otherwise into a subfolder of that name: /sdcard/DCIM/Camera with folder Camera and
        // /sdcard/DCIM with folder Camera both give /sdcard/DCIM/Camera/<name>.
        if (pojo.getOriginalpath().endsWith(pojo.foldername)) {
            renamed = new File(pojo.getOriginalpath() + "/" + name);
        } else {
            File subfold = new File(pojo.getOriginalpath() + "/" + pojo.foldername);
            if (!subfold.exists()) {
                subfold.mkdirs();
            }
            renamed = new File(pojo.getOriginalpath() + "/" + pojo.foldername + "/" + name);
        }
        if (pathf.renameTo(renamed)) {
            filechanged = true;
            GalleryFolders.changed = true;
            HiddenFolders.changed = true;
            Toast.makeText(this, "Photo Restored", Toast.LENGTH_LONG).show();
            scanFile(renamed);
            scanFile(pathf);
            finish();
        } else {
            if (FileRenamer.copyFile(pathf, renamed)) {
                pathf.delete();
                Toast.makeText(this, "Photo Restored", Toast.LENGTH_LONG).show();
                filechanged = true;
                GalleryFolders.changed = true;
                HiddenFolders.changed = true;
                scanFile(renamed);
                scanFile(pathf);
                finish();
            } else {
                File picdire = new File(Environment.getExternalStorageDirectory(), "/Photos");
                if (!picdire.exists()) {
                    picdire.mkdirs();
                }
                // Last resort: the .plp suffix is turned back into .png under Photos.
                File renamed2 = new File(picdire.getAbsolutePath() + "/" + pathf.getName().replace(".plp", ".png"));
                if (!renamed2.getParentFile().exists()) {
                    renamed2.getParentFile().mkdirs();
                }
                if (FileRenamer.copyFile(pathf, renamed2)) {
                    scanFile(renamed2);
                    filechanged = true;
                    GalleryFolders.changed = true;
                    HiddenFolders.changed = true;
                    pathf.delete();
                    scanFile(pathf);
                    Toast.makeText(this, "Photo Restored", Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Toast.makeText(this, "Process Failed", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Asks the media store to index one path: from KitKat on a SingleMediaScanner connection is
     * opened per file, while earlier versions get a storage-wide mount broadcast plus a
     * single-file scan broadcast. Failures are ignored.
     */
    private void scanFile(File photo) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                new SingleMediaScanner(this, photo);
            } else {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                        Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(photo)));
            }
        } catch (Exception s) {

        } catch (Error e) {

        }
    }

    /**
     * Broadcasts media-mounted for the external storage root; a failure to send is ignored.
     */
    private void sendBroadcast() {
        try {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        } catch (Exception s) {

        } catch (Error e) {

        }
    }

    /**
     * The changed flags are set before anything is tried, so they are true even if hiding fails.
     */
    private void HidePhotos() {
        GalleryFolders.changed = true;
        HiddenFolders.changed = true;
        try {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                // mkdir makes one level only, which is why basedir is ensured before subdir.
                File basedir = new File(Environment.getExternalStorageDirectory(), "/PhotoLocker");
                if (!basedir.exists()) {
                    basedir.mkdir();
                }
                File subdir = new File(basedir, pojo.getFoldername());
                if (!subdir.exists()) {
                    subdir.mkdir();
                }
                try {
                    // The hidden name comes from FileRenamer.RenameToHide, and the record of the
                    // original location is written into the target folder before the move is
                    // tried.
                    File lphoto2 = new File(subdir, FileRenamer.RenameToHide(pathf.getName()));
                    ParentFileCheck(subdir, pojo.getOriginalpath());
                    if (pathf.renameTo(lphoto2)) {
                        filechanged = true;
                        Toast.makeText(this, "Photo Locked", Toast.LENGTH_LONG).show();
                        GalleryFolders.changed = true;
                        HiddenFolders.changed = true;
                        scanFile(pathf);
                        scanFile(lphoto2);
                        finish();
                    } else {
                        // Copy fallback when rename fails; the source is deleted once it is copied.
                        if (FileRenamer.copyFile(pathf, lphoto2)) {
                            pathf.delete();
                            filechanged = true;
                            GalleryFolders.changed = true;
                            HiddenFolders.changed = true;
                            scanFile(pathf);
                            Toast.makeText(this, "Photo Locked", Toast.LENGTH_LONG).show();
                            scanFile(lphoto2);
                            finish();
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(this, "Process Failed", Toast.LENGTH_LONG).show();

                } catch (Error p) {
                    Toast.makeText(this, "Process Failed", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, "No Storage Found", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Process Failed", Toast.LENGTH_LONG).show();

        } catch (Error z) {
            Toast.makeText(this, "Process Failed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Writes the parent directory of url into originalpath.plf inside file, replacing earlier
     * contents: url /sdcard/DCIM/Camera writes /sdcard/DCIM, in the platform default charset with
     * no line end. A url without a parent throws, and that or any write failure is ignored.
     */
    public void ParentFileCheck(File file, String url) {
        try {
            String name = new File(url).getParentFile().getAbsolutePath();
            File originalpath = new File(file, "originalpath.plf");
            if (!originalpath.exists()) {
                originalpath.createNewFile();
            }
            try (FileOutputStream out = new FileOutputStream(originalpath)) {
                out.write(name.getBytes());
            }
        } catch (Exception i) {

        } catch (Error f) {

        }
    }


    /**
     * Shows a progress dialog, decodes pathf into photo on a background thread, then hands the
     * bitmap to the view on the UI thread.
     */
    private class DecodePhoto extends AsyncTask<String, String, String> {


        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(PhotoView.this);
            pDialog.setMessage("");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        protected String doInBackground(String... args) {
            // getScale reads the bounds first, so the file is opened twice; decodeFile fills the
            // shared photo field rather than returning it.
            decodeFile(pathf, getScale());
            return "";
        }

        /**
         * After completing background task Dismiss the progress dialog
         **/
        protected void onPostExecute(String json) {
            // Once the activity is destroyed, the dialog's window is gone with it.
            if (isDestroyed()) {
                return;
            }
            pDialog.dismiss();
            try {
                photoview.setImageBitmap(photo);
            } catch (Error e) {
            } catch (Exception i) {
            }
        }
    }

    /**
     * Wraps one MediaScannerConnection for one file: the constructor connects, the connected
     * callback requests the scan with no MIME type, and completion disconnects. Each scanFile call
     * creates a new instance.
     */
    public class SingleMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

        private MediaScannerConnection mMs;
        private File mFile;

        public SingleMediaScanner(Context context, File f) {
            mFile = f;
            mMs = new MediaScannerConnection(context, this);
            mMs.connect();
        }

        @Override
        public void onMediaScannerConnected() {
            mMs.scanFile(mFile.getPath(), null);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            mMs.disconnect();
        }

    }
}
