package com.welrovan.lib.theme.config;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.s9launcher.galaxy.launcher.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Fetches a config from the config address (the setting config_address) and keeps it in a file,
 * with its version under the version key, when none is kept yet or the version differs from the
 * one the starting intent carries. A fetch that fails keeps what was kept. The files the configs
 * name (images) are fetched from the same address, relative to it unless they are full URLs.
 */
public abstract class ConfigService extends IntentService {
    /**
     * One thread runs all fetches in order, so a second fetchOnce of the same ref sees the file
     * the first wrote and only posts then.
     */
    private static final Executor FETCHER = Executors.newSingleThreadExecutor();
    private final String name;
    private final String versionKey;

    protected ConfigService(String name, String versionKey) {
        super(name);
        this.name = name;
        this.versionKey = versionKey;
    }

    /** Where the config is kept. */
    protected abstract File configFile();

    /** Called once a new config is kept. */
    protected void onConfigSaved() {
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        File file = configFile();
        try {
            byte[] config = fetch(this, name);
            // A config without a version counts as version 0.
            int version = new JSONObject(new String(config, "UTF-8")).optInt("version");
            // A missing extra counts as 0, so any nonzero version is then saved. The config is
            // fetched every time, even when unchanged.
            if (!file.exists() || version != intent.getIntExtra(versionKey, 0)) {
                write(file, config);
                // The version is recorded only after the file is in place, so a failed write keeps
                // the old version with the old file.
                PreferenceManager.getDefaultSharedPreferences(this).edit().putInt(versionKey, version).apply();
                onConfigSaved();
            }
        } catch (IOException | JSONException e) {
            Log.w(name, "config not fetched, the kept one stays", e);
        }
    }

    static byte[] fetch(Context context, String ref) throws IOException {
        // A relative ref resolves against the folder part of config_address. A full URL replaces
        // it.
        return read(new URL(new URL(context.getString(R.string.config_address)), ref).openStream());
    }

    static byte[] read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // The stream is closed even when reading fails. The caller hands it over.
            in.close();
        }
    }

    /** Writes through a temporary file, so a file is there whole or not at all. */
    static void write(File file, byte[] data) throws IOException {
        // An old .part left by a failed write is overwritten. A failed rename leaves the .part
        // behind.
        File part = new File(file.getPath() + ".part");
        try (FileOutputStream out = new FileOutputStream(part)) {
            out.write(data);
        }
        if (!part.renameTo(file)) {
            throw new IOException("cannot write " + file);
        }
    }

    /** The file in dir that ref is fetched into. */
    public static File fileOf(String ref, String dir) {
        // Only the last path segment names the file, so "a/b/sea.jpg" becomes sea.jpg. Refs in
        // different folders with the same file name share one file.
        return new File(dir, ref.substring(ref.lastIndexOf('/') + 1));
    }

    /**
     * Off the main thread, fetches ref into its file in dir unless it is there already; once the
     * file is there, runs then on the main thread.
     */
    public static void fetchOnce(final Context context, final String ref, final String dir, final Runnable then) {
        FETCHER.execute(() -> {
            File file = fileOf(ref, dir);
            try {
                // Existence is the only check, so a kept file is never fetched again, even if its
                // source changes.
                if (!file.exists()) {
                    write(file, fetch(context, ref));
                }
                // then also runs when the file was already there. It never runs after a failed
                // fetch.
                new Handler(Looper.getMainLooper()).post(then);
            } catch (IOException e) {
                Log.w("ConfigService", "not fetched: " + ref, e);
            }
        });
    }
}
