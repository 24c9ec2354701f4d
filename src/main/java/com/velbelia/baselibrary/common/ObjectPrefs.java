/*
 * Stores and reads values in SharedPreferences by choosing on the runtime type of the value.
 * String, Integer, Boolean, Float and Long values go straight into the shared "share_data" file.
 * Any other object is Java-serialized, Base64-encoded and written as a string into a preferences
 * file named after its key. Reads choose the getter the same way from the type of the default
 * value and fall back to readObject2 for any other type. Writes from saveValue and removeValue are
 * flushed by EditorCompat, which calls apply when the Editor has it and commit otherwise.
 */
package com.velbelia.baselibrary.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.velbelia.baselibrary.data.entity.UserInfoEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ObjectPrefs {

    /**
     * Opens the preferences file named by type and reads the string stored under that same name.
     * An absent or empty entry yields a new, empty UserInfoEntity rather than null. A decode or
     * deserialization failure is printed and yields null.
     */
    public static Object readObject2(Context ctx,String type ){
        ObjectInputStream ois = null;
        try {
            SharedPreferences perf=ctx.getSharedPreferences(type, Context.MODE_PRIVATE);
            String productBase64 = perf.getString(type, "");
            if (productBase64.equals("")) {
                return new UserInfoEntity();
            }
            // 读取字节
            byte[] base64 = Base64.decode(productBase64.getBytes(), Base64.NO_PADDING);
            // 封装到字节流
            ByteArrayInputStream bais = new ByteArrayInputStream(base64);
            // 再次封装
            ois = new ObjectInputStream(bais);
            // 读取对象
            return ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    /***********************
     * SharedPreferences 配置管理
     * ************************/
    public static void saveValue(Context context, String key, Object obj) {
        SharedPreferences prefs = context.getSharedPreferences("share_data",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // A null value is ignored, and the existing entry under key is left as it is.
        if (obj == null) {
            return;
        }
        // Boxed types are matched exactly. For example, a Double or Short matches none of these
        // branches and falls through to writeSerializable.
        if (obj instanceof String) {
            editor.putString(key, (String) obj);
        } else if (obj instanceof Integer) {
            editor.putInt(key, (Integer) obj);
        } else if (obj instanceof Boolean) {
            editor.putBoolean(key, (Boolean) obj);
        } else if (obj instanceof Float) {
            editor.putFloat(key, (Float) obj);
        } else if (obj instanceof Long) {
            editor.putLong(key, (Long) obj);
        } else {
            // In this case the object goes to its own preferences file named by key and is
            // committed there, and the share_data editor below carries no change.
            writeSerializable(context, key, obj);
        }
        EditorCompat.apply(editor);
    }

    /**
     * Removes key only from share_data. An object written by writeSerializable lives in a file
     * named by the key and is not touched here.
     */
    public static void removeValue(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("share_data",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        EditorCompat.apply(editor);
    }

    public static void writeSerializable(Context context,
                                         String key, Object obj) {
        // Non-Serializable objects are rejected with IllegalArgumentException before any stream is
        // opened.
        if (!(obj instanceof Serializable)) {
            throw new IllegalArgumentException(
                    "the obj must implement Serializble");
        }
        ObjectOutputStream oos;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
            // The object graph is written to an in-memory buffer, and the Base64 text of those
            // bytes becomes the stored string.
            String productBase64 = new String(Base64.encode(
                    baos.toByteArray(), Base64.DEFAULT));
            SharedPreferences.Editor prefsEditor = context
                    .getSharedPreferences(key, Context.MODE_PRIVATE).edit();
            // commit writes synchronously, so the value is on disk when this method returns.
            prefsEditor.putString(key, productBase64).commit();
        } catch (IOException e) {
            // An IOException, such as a NotSerializableException from a field that cannot be
            // serialized, is rethrown as IllegalArgumentException with the cause attached.
            throw new IllegalArgumentException("the obj could not be serialized", e);
        }
    }
    /**
     * Resolves Editor.apply once by reflection when the class loads. apply writes asynchronously,
     * while commit blocks until written.
     */
    private static class EditorCompat {
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Class<SharedPreferences.Editor> cls = SharedPreferences.Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException unused) {
            }

            return null;
        }

        /**
         * Invokes the cached apply method. If the method is missing or the reflective call throws,
         * it falls back to commit so the edit is still written.
         */
        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e1) {
            } catch (IllegalAccessException e2) {
            } catch (InvocationTargetException e3) {
            }
            editor.commit();
        }
    }

    /**
     * The type of defObject picks the typed getter and also serves as the fallback when key is
     * absent; for example, getValue(ctx, "n", 0) returns an Integer. A null default or one of
     * another type skips share_data and goes to readObject2, which reads the file named by key.
     */
    public static Object getValue(Context context, String key, Object defObject) {
        SharedPreferences sp = context.getSharedPreferences("share_data",
                Context.MODE_PRIVATE);
        if (defObject instanceof String) {
            return sp.getString(key, (String) defObject);
        } else if (defObject instanceof Integer) {
            return sp.getInt(key, (Integer) defObject);
        } else if (defObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defObject);
        } else if (defObject instanceof Float) {
            return sp.getFloat(key, (Float) defObject);
        } else if (defObject instanceof Long) {
            return sp.getLong(key, (Long) defObject);
        }
        return readObject2(context, key);
    }
}
