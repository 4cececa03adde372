// Stand-in for com.google.firebase.storage.StorageReference: a path under the folder named by the
// system property firebase.storage.dir.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(path.isEmpty() ? pathString : path + "/" + pathString);
    }

    // A file: URI of the file when it exists, else a failed task.
    public Task<Uri> getDownloadUrl() {
        String dir = System.getProperty("firebase.storage.dir");
        File file = new File(dir, path);
        if (dir != null && file.isFile()) return Tasks.forResult(Uri.fromFile(file));
        return Tasks.forException(new FileNotFoundException("no storage file " + path));
    }
}
