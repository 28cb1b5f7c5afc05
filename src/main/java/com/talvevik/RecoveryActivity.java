/*
 * Recovers every locked photo: it walks the PhotoLocker folder on external storage, empties
 * folders whose path ends in thumb, collects each .plp file, copies it into PhotoRecovery as .png
 * and deletes the source once the copy succeeds. The work runs in an AsyncTask started by the
 * button or, when the static recoverylist is already set on creation, at once. A null recoverylist
 * means the disk must be scanned; each run sets it back to null and reports how many were copied.
 */
package com.talvevik;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

public class RecoveryActivity extends Activity implements View.OnClickListener {

    private TextView text;
    private Button button;
    private File RecoDire;
    /**
     * Files still to recover; static, so it outlives the activity, and filled by DeleteFolder when
     * null.
     */
    public static ArrayList<File> recoverylist;
    /**
     * Count of successful copies, compared with the list size to pick the final message.
     */
    int restored = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recovery);
        text = (TextView) findViewById(R.id.run_text);
        button = (Button) findViewById(R.id.run_recovery);
        button.setOnClickListener(this);
        text.setText("Recovery restores all locked photos. If you have trouble restoring photos Run recovery. Make sure you have enough storage space available in SdCard. ");
        restored = 0;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            RecoDire = new File(Environment.getExternalStorageDirectory(), "/PhotoRecovery");
            if (!RecoDire.exists()) {
                RecoDire.mkdirs();
            }
            // A list already set, by other code or by a run that did not finish, restarts recovery
            // without a press.
            ArrayList<File> running = recoverylist;
            if (running != null) {
                button.setEnabled(false);
                text.setText("Recovering " + running.size() + " files");
                button.setText("Running Recovery");
                new DoinBackground().execute("");
            }
        } else {
            Toast.makeText(this, "SdCard Not Found", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onClick(View v) {
        if (v == button) {
            button.setEnabled(false);
            button.setText("Running Recovery");
            new DoinBackground().execute("");
        }

    }

    class DoinBackground extends AsyncTask<String, Integer, ArrayList<File>> {

        /**
         * Runs one at a time. Each run takes recoverylist with it, so a run started meanwhile
         * scans the disk again instead of sharing the list.
         */
        @Override
        protected ArrayList<File> doInBackground(String... params) {
            TransferFiles();
            ArrayList<File> transferred = recoverylist;
            recoverylist = null;
            return transferred;
        }

        protected void onPostExecute(ArrayList<File> result) {
            super.onPostExecute(result);
            TaskCompleted(result);
        }
    }

    /**
     * An existing list is used as is, without rescanning. Example: PhotoLocker/Trip/a.plp is
     * copied to PhotoRecovery/a.png, and an a.plp from another folder maps to the same name.
     * Failed copies are kept and not deleted, so restored falls short of the list size.
     */
    private void TransferFiles() {
        if (recoverylist == null) {
            recoverylist = new ArrayList<File>();
            ClearThumb();
        }
        for (int i = 0; i < recoverylist.size(); i++) {
            File newfile = new File(RecoDire, "/" + recoverylist.get(i).getName().replace(".plp", ".png"));
            if (FileRenamer.copyFile(recoverylist.get(i), newfile)) {
                scanFile(newfile);
                restored++;
                recoverylist.get(i).delete();
            }
        }
    }

    /**
     * An empty list gives the nothing-to-restore text; otherwise any gap between list size and
     * restored adds the storage-space hint.
     */
    private void TaskCompleted(ArrayList<File> transferred) {
        AllFinish();
        Toast.makeText(this, "Completed ", Toast.LENGTH_LONG).show();
        if (transferred.size() == 0) {
            text.setText("Everything Fine , Nothing to Restore");
        } else {
            if (transferred.size() == restored) {
                text.setText("Restored " + restored + " photos , Please check Recovery Folder in SDcard");
            } else {
                text.setText("Make sure you have enough storage space available in SdCard. Restored " + restored + " photos , Please check Recovery Folder in SdCard");
            }
        }
        button.setText("Press back to Exit");

    }

    private void ClearThumb() {
        try {
            File base = new File(Environment.getExternalStorageDirectory(), "/PhotoLocker");
            if (base.exists()) {
                DeleteFolder(base.listFiles());
            }
        } catch (Exception s) {

        } catch (Error r) {

        }
    }

    /**
     * Recurses into each folder; a folder whose path ends in thumb is emptied instead and none of
     * its files are collected, while every other file ending in .plp joins recoverylist. A null
     * from listFiles throws on its length, and the catch drops the rest of that level.
     */
    private void DeleteFolder(File[] files) {
        try {
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                if (file.exists() && file.isDirectory()) {
                    if (file.getAbsolutePath().endsWith("thumb")) {
                        DeleteThumbFolder(file);
                    } else {
                        DeleteFolder(file.listFiles());
                    }
                } else {
                    if (file.getAbsolutePath().endsWith(".plp")) {
                        recoverylist.add(file);
                    }
                }
            }
        } catch (Exception e) {

        } catch (Error r) {

        }

    }

    /**
     * Deletes only plain files, leaving subfolders and the folder itself in place.
     */
    private void DeleteThumbFolder(File folder) {
        try {
            File[] filesToDelete = folder.listFiles();
            for (int i = 0; i < filesToDelete.length; i++) {
                if (filesToDelete[i].exists() && filesToDelete[i].isFile()) {
                    filesToDelete[i].delete();
                }
            }
        } catch (Exception s) {

        } catch (Error r) {

        }

    }

    /**
     * Indexes one recovered file: a scanner connection from KitKat on, a scan-file broadcast
     * before; failures are ignored.
     */
    private void scanFile(File photo) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                new SingleMediaScanner(this, photo);
            } else {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(photo)));
            }
        } catch (Exception s) {

        } catch (Error r) {

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen finishes it; only the static list outlives it.
        finish();
    }

    /**
     * Broadcasts media-mounted for the storage root after a run; failures are ignored.
     */
    private void AllFinish() {
        try {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        } catch (Exception s) {

        } catch (Error r) {

        }

    }

    /**
     * One connection per file: connect, scan the path once connected, disconnect when done,
     * logging each step.
     */
    public class SingleMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

        private MediaScannerConnection mMs;
        private File mFile;

        public SingleMediaScanner(Context context, File f) {
            mFile = f;
            mMs = new MediaScannerConnection(context, this);
            mMs.connect();
        }

        public void onMediaScannerConnected() {
            Log.e("Scanner", "connected");
            mMs.scanFile(mFile.getPath(), null);
        }

        public void onScanCompleted(String path, Uri uri) {
            Log.e("ScanComplete", "scanned");
            mMs.disconnect();
        }

    }
}
