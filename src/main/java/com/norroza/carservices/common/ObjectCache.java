/*
 * Stores one Java-serialized object per CookieConfig key in files under the app's private files
 * directory. save and load name the file by passing the constant's name to encoder.md5Hex and put
 * it in norroza/objects, creating folders on demand. Errors are printed and swallowed, so load
 * signals them only by returning null.
 */
package com.norroza.carservices.common;

import android.content.Context;

import com.norroza.carservices.crypto.Md5Encoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 对象缓存
 */
public class ObjectCache {

    private Context context;
    private Md5Encoder encoder = new Md5Encoder();

    public ObjectCache(Context context) {
        this.context = context;
    }

    /**
     * mkdirs creates the norroza folder and any missing parents; its false result when the folder
     * already exists is ignored.
     */
    File getBaseDir(Context context) {
        String baseDir = context.getFilesDir().getPath();
        File file = new File(baseDir + File.separator + "norroza");
        file.mkdirs();
        return file;
    }

    /**
     * Plain mkdir suffices here because getBaseDir has just ensured the parent exists.
     */
    public File getObjectsDir(Context context) {
        File file = new File(getBaseDir(context) + File.separator + "objects");
        file.mkdir();
        return file;
    }

    /**
     * A missing file, such as before the first save, or any read failure leaves object null.
     */
    public <T extends Serializable> T load(Context context, CookieConfig cookieConfig) {
        Object object = null;
        ObjectInputStream is = null;
        try {
            is = new ObjectInputStream(
                    new FileInputStream(
                            new File(getObjectsDir(context), encoder.md5Hex(cookieConfig.toString()))));
            object = is.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Unchecked cast: a stored object of another type surfaces as ClassCastException at the
        // caller.
        return (T) object;
    }

    public void save(Context context, CookieConfig cookieConfig, Object object) {
        ObjectOutputStream os = null;
        try {
            os = new ObjectOutputStream(
                    new FileOutputStream(
                            new File(getObjectsDir(context), encoder.md5Hex(cookieConfig.toString()))));
            os.writeObject(object);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Uses the context given to the constructor, unlike the other methods, which take one as a
     * parameter.
     */
    public File getCacheDir() {
        File file = new File(getBaseDir(context) + File.separator + "cache");
        file.mkdir();
        return file;
    }
}
