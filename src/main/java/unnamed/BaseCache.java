/*
 * Keeps a key-to-object map in memory that is read from its file at construction and rewritten
 * whole on each saveObject. The file starts with the app's versionCode; a different stored version
 * calls onUpgrade once, from the constructor.
 */
package unnamed;

import com.valnolor.cashcredit.common.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

/**
 * A named store of Serializable objects, kept in memory and saved to a file in the app's files
 * directory together with the app version that wrote it; another version calls onUpgrade.
 */
public class BaseCache {

    private final File file;
    private HashMap<String, Object> objects = new HashMap<String, Object>();

    @SuppressWarnings("unchecked")
    public BaseCache(String name) {
        file = new File(App.getInstance().getFilesDir(), name + ".cache");
        int version = appVersion();
        // With no file, oldVersion equals the current version, so onUpgrade is not called. A file
        // from versionCode 12 opened by 13 calls onUpgrade(12, 13).
        int oldVersion = version;
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                oldVersion = in.readInt();
                objects = (HashMap<String, Object>) in.readObject();
            } catch (Exception e) {
                // An unreadable file starts an empty map; if the version was read first, the
                // upgrade check still uses it.
                objects = new HashMap<String, Object>();
            }
        }
        if (oldVersion != version) {
            onUpgrade(oldVersion, version);
        }
    }

    public Object getObject(String key) {
        return objects.get(key);
    }

    /**
     * Memory only; the value reaches disk with the next saveObject. That call writes the whole
     * map, so the value must be Serializable by then, or the write fails and is only logged.
     */
    public void putObject(String key, Object value) {
        objects.put(key, value);
    }

    public void saveObject(String key, Serializable value) {
        objects.put(key, value);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeInt(appVersion());
            out.writeObject(objects);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clear() {
        objects.clear();
        file.delete();
    }

    /**
     * Runs inside the constructor, before a subclass's own field initializers.
     */
    protected void onUpgrade(int oldVersion, int newVersion) {
    }

    private static int appVersion() {
        try {
            App app = App.getInstance();
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
