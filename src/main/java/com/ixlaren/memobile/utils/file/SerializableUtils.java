/*
 * Writes an object with Java serialization and reads one back, turning every failure into false or
 * null instead of an exception. StreamType decides whether o is a path or File that the method
 * opens itself, or a stream supplied by the caller. Both methods are synchronized on the class, so
 * a write and a read never run at the same time. Closing the object stream in finally also closes
 * the stream beneath it, including a caller's stream in BYTE mode.
 */
package com.ixlaren.memobile.utils.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * 实现对象的序列化与反序列化操作.
 */
public class SerializableUtils {

    private SerializableUtils() {
    }

    private static final String TAG = SerializableUtils.class.getSimpleName();

    /**
     * 流类型枚举.
     */
    public enum StreamType {
        FILE,
        BYTE
    }

    /**
     * 序列化对象(保存对象).
     *
     * @param obj  需要序列化的对象
     * @param type 序列化方式
     * @param o    FILE 方式时为输出文件，可以是 {@link String} 或者 {@link File}类型；BYTE 方式时为 {@link OutputStream}
     * @return 如果对象保存成功则返回true，否则返回false.
     */
    public static synchronized boolean serializeObject(Object obj, StreamType type, Object o) {
        // Stays null if opening the target or building the object stream fails, which is why
        // finally checks it before closing.
        ObjectOutputStream objectOutputStream = null;
        try {
            OutputStream outputStream;
            // 如果输入文件，判断属性类型是否正确
            switch (type) {
                case FILE:
                    // In FILE mode, any type other than String or File throws
                    // IllegalArgumentException, and the catch below turns that into false.
                    if (o instanceof String)
                        outputStream = new FileOutputStream((String) o);
                    else if (o instanceof File)
                        outputStream = new FileOutputStream((File) o);
                    else
                        throw new IllegalArgumentException("params参数错误");
                    break;
                case BYTE:
                    // A non-OutputStream argument fails this cast with ClassCastException, which
                    // is also reported as false.
                    outputStream = (OutputStream) o;
                    break;
                default:
                    // Only reachable if StreamType gains a constant. A null type already fails at
                    // the switch with NullPointerException, which also ends in false.
                    throw new IllegalArgumentException("无法匹配该流类型");
            }
            // 序列化对象
            objectOutputStream = new ObjectOutputStream(outputStream);
            objectOutputStream.writeObject(obj);
            // Flushing here lets a write failure happen inside the try and become false. If the
            // later close in finally fails, that is only printed, and true is still returned.
            objectOutputStream.flush();
            return true;
        } catch (Exception e) {
            // 序列化失败，返回false
        } finally {
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after the catch has swallowed a failure.
        return false;
    }

    /**
     * 反序列化对象(读取对象).
     *
     * @param type 反序列化方式
     * @param o    FILE 方式时为输入文件，可以是 {@link String} 或者 {@link File}类型；BYTE 方式时为 {@link InputStream}
     * @param <T>  指定返回值类型
     * @return T 反序列化得到的对象，失败时返回null
     */
    public static synchronized <T> T deserializeObject(StreamType type, Object o) {
        ObjectInputStream objectInputStream = null;
        try {
            InputStream inputStream;
            switch (type) {
                case FILE:
                    if (o instanceof String)
                        inputStream = new FileInputStream((String) o);
                    else if (o instanceof File)
                        inputStream = new FileInputStream((File) o);
                    else
                        throw new IllegalArgumentException("params参数错误");
                    break;
                case BYTE:
                    // A non-InputStream argument fails this cast, and the method returns null.
                    inputStream = (InputStream) o;
                    break;
                default:
                    throw new IllegalArgumentException("无法匹配该流类型");
            }
            // 反序列化对象
            try {
                // The constructor reads the stream header straight away, so an empty file fails
                // here with an IOException.
                objectInputStream = new ObjectInputStream(inputStream);
            } catch (IOException e) {
                // The file stream was opened here, so it is closed here when the header read fails.
                if (type == StreamType.FILE)
                    inputStream.close();
                // The rethrown exception lands in the outer catch and becomes null. A BYTE stream
                // is left for its owner to close.
                throw e;
            }
            // Because of erasure, this cast checks nothing. A wrong type shows up as a
            // ClassCastException at the caller's assignment, outside this method's catch.
            @SuppressWarnings("unchecked")
            T result = (T) objectInputStream.readObject();
            return result;
        } catch (Exception e) {
            // 反序列化失败，返回null
        } finally {
            // Closing this also closes the underlying file or caller stream.
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
