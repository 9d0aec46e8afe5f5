/*
 * Copies the whole configuration stream into memory on a new thread and builds a VpnProfile from
 * its UTF-8 text under profileName. It rejects the profile when no remote was found, and otherwise
 * saves it through ProfileManager with the activity as context. The outcome comes back through a
 * main-looper Handler, so the listener's methods always run on the main thread. The
 * try-with-resources closes the stream after one read, so an instance serves a single import.
 */
package com.ipvpn.app.logic;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.ProfileManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads an .ovpn configuration on a worker thread and saves it as a profile of the OpenVPN engine
 * under the given name; the listener hears the outcome on the main thread.
 */
public class ProfileImporter {
    public interface ImportListener {
        void onImportSuccess();

        void onImportFailed(String message);
    }

    public final Activity activity;
    public final InputStream stream;
    public final String profileName;
    public final String filePath;
    public final String fileName;
    public final ImportListener listener;

    public ProfileImporter(Activity activity, InputStream stream, String profileName, String filePath, String fileName, ImportListener listener) {
        this.activity = activity;
        this.stream = stream;
        this.profileName = profileName;
        this.filePath = filePath;
        this.fileName = fileName;
        this.listener = listener;
    }

    public void execute() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // importProfile runs off the main thread because it reads the stream and writes
                // the profile; its result, null or a message, is captured as a final local for the
                // posted Runnable.
                final String error = importProfile();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) listener.onImportSuccess();
                        else listener.onImportFailed(error);
                    }
                });
            }
        }).start();
    }

    /**
     * @return null once saved, else what went wrong
     */
    public String importProfile() {
        // A null stream is reported with filePath, while a profile without remotes is reported
        // with fileName.
        if (stream == null) return "No configuration file: " + filePath;
        try (InputStream in = stream) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) text.write(buffer, 0, n);
            VpnProfile profile = new VpnProfile(profileName, text.toString("UTF-8"));
            if (profile.remotes.isEmpty()) return "No remote in " + fileName;
            ProfileManager.saveProfile(activity, profile);
            return null;
        } catch (IOException e) {
            return String.valueOf(e.getMessage());
        }
    }
}
