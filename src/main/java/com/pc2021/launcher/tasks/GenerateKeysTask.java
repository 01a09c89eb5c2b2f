package com.pc2021.launcher.tasks;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.pc2021.launcher.activity.MainActivity;
import com.pc2021.launcher.util.ServerManager;

import java.io.OutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

/**
 * Makes the servers' RSA key pair off the main thread and writes the private key (PKCS#8) and the
 * public key (X.509, as SshKeyHelper reads it back) to MainActivity's key files. Then it closes the
 * progress dialog, has the fingerprints computed and, when startAfter is set, starts the servers.
 */
public class GenerateKeysTask extends AsyncTask<Void, Void, Boolean> {

    private final MainActivity activity;
    private final ProgressDialog progressDialog;
    private final boolean startAfter;

    public GenerateKeysTask(MainActivity activity, ProgressDialog progressDialog, boolean startAfter) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.startAfter = startAfter;
        // MainActivity dismisses it in onDestroy if the task is still running then.
        activity.keysProgressDialog = progressDialog;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try (OutputStream privateOut = activity.buildPrivatekeyOutStream();
             OutputStream publicOut = activity.buildPublickeyOutStream()) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            KeyPair pair = generator.generateKeyPair();
            privateOut.write(pair.getPrivate().getEncoded());
            publicOut.write(pair.getPublic().getEncoded());
            return true;
        } catch (Exception e) {
            Log.e("GenerateKeysTask", "keys not generated", e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean generated) {
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.keysProgressDialog = null;
        activity.calcPubkeyFingerprints();
        if (generated && startAfter && !activity.isDestroyed()) {
            activity.handleStart(ServerManager.ALL);
        }
    }
}
