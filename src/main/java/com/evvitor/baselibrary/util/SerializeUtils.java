/*
 * Converts Serializable objects to and from strings through Java object streams. deepCopy makes an
 * independent copy of an object graph by writing it to a byte buffer and reading it back. The
 * string form decodes each byte as one ISO-8859-1 character, so encoding the string with the same
 * charset gives back the exact bytes.
 */
package com.evvitor.baselibrary.util;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SerializeUtils {

    /**
     * 序列化
     */
    public static String serialize(Object object) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
        objectOutputStream.writeObject(object);
        // ISO-8859-1 maps all 256 byte values to distinct characters, which is what lets
        // serializeToObject recover the bytes. A multi-byte charset such as UTF-8 would change
        // them.
        String serStr = byteArrayOutputStream.toString("ISO-8859-1");
        objectOutputStream.close();
        byteArrayOutputStream.close();
        return serStr;
    }

    /**
     * 反序列化
     */
    public static Object serializeToObject(String serStr) throws IOException, ClassNotFoundException {
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
                serStr.getBytes("ISO-8859-1"));
        ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
        Object object = objectInputStream.readObject();
        objectInputStream.close();
        byteArrayInputStream.close();
        return object;
    }


    /**
     * 对象深拷贝
     */
    public static <T> T deepCopy(T object) {
        try {
            // 将对象写到流里
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream oo = new ObjectOutputStream(byteOut);
            oo.writeObject(object);

            // 从流里读出来
            ByteArrayInputStream byteIn =
                    new ByteArrayInputStream(byteOut.toByteArray());

            ObjectInputStream oi = new ObjectInputStream(byteIn);
            // Reading builds a fresh graph that shares no objects with the input. A
            // non-Serializable member raises NotSerializableException, an IOException, and then
            // the method returns null.
            return (T) oi.readObject();

        } catch (IOException e) {
            e.printStackTrace();
            Log.e("deepCopy", e.getMessage());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Log.e("deepCopy", e.getMessage());
        }
        return null;
    }
}
