/*
 * Wraps a native seal library that keeps an open document behind an integer handle, and adds Java
 * helpers for opening documents, choosing pages and placing seals. Each open method releases the
 * current handle through b(handle, "") when it is non-zero, then stores the new handle and sets
 * pageCount, so the public fields follow the most recently opened document. The page setters clamp
 * the requested index against pageCount before passing it to the native side. addSealToPage builds
 * a comma-separated page string, picks a seal option from sealMode, and on one path reopens the
 * document from bytes, which replaces handle.
 */
package seal;

import android.graphics.Bitmap;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

public class PdfSealEngine {

    /**
     * Zero means no document is open. Each open method tests it before releasing the old document,
     * then overwrites it with the value the native open call returns, which the open method also
     * returns.
     */
    public int handle = 0;
    /**
     * Read from h(handle) after every open except openBlankDocument, which sets 1 directly. The
     * two page setters clamp against it.
     */
    public int pageCount = 0;
    /**
     * pageWidth and pageHeight change only in setCurrentPageAndSize, from i(handle) and j(handle)
     * after the page switch. Other page changes leave them as they were.
     */
    public float pageWidth = 0;
    public float pageHeight = 0;

    private static String libraryName = "AutoSrvSealUtil";

    static {
        // Runs once, when the class is initialised. System.loadLibrary maps the base name to the
        // platform library file and throws UnsatisfiedLinkError if it is missing, so no native
        // method can be reached without it.
        System.loadLibrary(libraryName);
    }

    // 本地库接口，方法名由本地库绑定
    private native int d(byte[] data);

    public native int a(int handle, float docLeft, float docTop, int width, int height, int color, int type);

    public native int a(int handle, float docLeft, float docTop, int width, int height, int color, int type, int alpha, int fillColor);

    public native int a(int handle, int width, int height, int pageIndex);

    public native int a(int handle, String text);

    public native int a(int handle, String text, int page);

    public native int a(int handle, String text, int x, int y, int font, int size, int color);

    public native int a(int handle, String text, int x, int y, int font, int size, int color, int face);

    public native int a(int handle, String name, int left, int top, String fontName);

    public native int a(int handle, String name, int index, String value);

    public native int a(int handle, String name, String value);

    public native int a(int handle, String name, String fontName, int left, int top, int width);

    public native int a(int handle, String pagesData, String pfx, String sealOption);

    public native int a(Bitmap bitmap, int size);

    public native int a(String name, String value);

    public native String a(int handle, int index, String name);

    public native String a(int handle, String name, int x, int y, int font, int size);

    public native String a(int handle, String name, int startIndex, String value, int length, String flags);

    public native int[] a(int handle, int nameHeight, float x, float y, int pageIndex);

    public native int b(int handle, int sealMode);

    public native int b(int handle, int index, int value);

    public native int b(int handle, String path);

    public native int b(int handle, String name, int left, int top, int width, int height);

    public native int b(int handle, String name, int left, int top, String fontName);

    public native int b(int handle, String name, String value);

    public native int b(Bitmap bitmap, int size);

    public native int b(String openPath, int fileType);

    public native String b(int handle, String name, int index);

    public native String b(int handle, String name, int left, int top, int width, int height, int color);

    public native String b(int handle, String name, int index, String value);

    public native int c(int handle, int page);

    public native int c(int handle, int x, int y);

    public native int c(int handle, String name, int index);

    public native int c(int handle, String name, int left, int top, int width, int height);

    public native int c(int handle, String name, int left, int top, int width, int height, int color);

    public native int c(String path);

    public native int c(byte[] data);

    public native String c(int handle, String name);

    public native byte[] c(int handle); //当前文档数据

    public native int d(int handle, int penWidth, int penColor);

    public native int d(int handle, String name);

    public native int d(int handle, String name, int index);

    public native byte[] d(int handle);

    public native byte[] d(int handle, int index);

    public native int e(int handle);

    public native int e(int handle, int index);

    public native String e(int handle, int index, int page);

    public native String e(int handle, String name);

    public native String e(int handle, String name, int index);

    public native int f(int handle);

    public native int f(int handle, int index);

    public native int f(int handle, int x, int y);

    public native int[] f(int handle, String name);

    public native String g(int handle);

    public native String g(int handle, int index, int page);

    public native byte[] g(int handle, String name);

    public native int h(int handle); //页数

    public native byte[] h(int handle, String name);

    public native float i(int handle); //当前页宽

    public native byte[] i(int handle, String name);

    public native float j(int handle); //当前页高

    public native byte[] j(int handle, String name);

    public native int k(int handle);

    public native int l(int handle);

    public native byte[] m(int handle);

    public native int n(int handle);

    public native int o(int handle);

    public native int p(int handle);

    public int setPen(int penWidth, int penColor) {
        int penres = d(handle, penWidth, penColor);
        return penres;
    }

    /**
     * Clamps index into 0..pageCount-1 before native c switches pages. With 5 pages, 7 becomes 4
     * and -2 becomes 0. The upper test runs first, so with pageCount 0 any index of 0 or more
     * becomes -1.
     */
    public int setCurrentPage(final int index) {
        int page = index;
        if (page > pageCount - 1) {
            page = pageCount - 1;
        } else if (page < 0) {
            page = 0;
        }

        int res = c(handle, page);

        return res;
    }



    /**
     * Clamps like setCurrentPage, then reads the size of the chosen page into pageWidth and
     * pageHeight.
     */
    public int setCurrentPageAndSize(final int index) {
        int page = index;
        if (page > pageCount - 1) {
            page = pageCount - 1;
        } else if (page < 0) {
            page = 0;
        }

        int res = c(handle, page);

        pageWidth = i(handle);
        pageHeight = j(handle); //height
        return res;
    }

    /**
     * Returns the native result of the last seal call. On the mode 1 reopen path it returns 1 when
     * the new handle is positive, or -999 when that path throws. pfxPwd must not be null, because
     * equals is called on it.
     */
    public int addSealToPage(int pageNo, int x, int y, String sealPath, String pfxPath, String pfxPwd, String sealId, int sealMode) {

        int ret = 0;

        String pageString;

        // A STRDATA: prefix selects type 4 and is removed; replace drops every occurrence, not
        // only the prefix. Any other path selects type 8. Fields go in the order page, x, type, y,
        // seal, so page 0, x 100, y 200 and STRDATA:abc give 0,100,4,200,abc.
        if (sealPath.startsWith("STRDATA:")) {
            sealPath = sealPath.replace("STRDATA:", "");
            pageString = String.format("%d,%d,4,%d,%s", pageNo, x, y, sealPath);
        } else {
            pageString = String.format("%d,%d,8,%d,%s", pageNo, x, y, sealPath);
        }

        // The mode is passed to the native side before any seal call; the return value is ignored.
        b(handle, sealMode);

        // Mode 1 first places the seal with an empty certificate path. If that result is not 1, or
        // the reopened handle is not positive, control falls through to the path-based call below
        // with the same pageString.
        if (sealMode == 1) {

            System.out.println("sealMode:" + sealMode);

            ret = a(handle, pageString, "", "AUTO_ADD_SEAL_FROM_PATH");


            System.out.println("ret:" + ret);
            if (ret == 1) {

                try {
                    // n(handle) supplies the offset in pdfbs at which insertSignature writes.
                    byte[] pdfbs = c(handle);
                    System.out.println("pdfbs" + pdfbs.length);
                    byte[] data = m(handle);
                    System.out.println("data" + data.length);
                    int pos = n(handle);
                    System.out.println("pos" + pos);
                    KeyStore keyStore = loadCertificateStore(pfxPath, pfxPwd);
                    // 签名数据为空，insertSignature 会抛出异常并返回 -999
                    byte[] signedData = null;
                    byte[] savebs = insertSignature(pdfbs, pos, signedData);
                    // Reopening from the patched bytes releases the current handle and replaces
                    // handle and pageCount.
                    int objIDNew = openDocumentFromData(savebs);
                    System.out.println("盖章后重打开后的ID：" + objIDNew);
                    if (objIDNew > 0) {
                        return 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return -999;
                }
            }
        }

        // The native call gets path and password as one string. Path /sdcard/a.pfx with password
        // pw becomes /sdcard/a.pfx;PWD:=pw; an empty password passes the path alone.
        String path = "";
        if (pfxPwd.equals("")) {
            path = pfxPath;
        } else {
            path = pfxPath + ";PWD:=" + pfxPwd;
        }
        System.out.println("pfx:" + pfxPath);
        // Mode 2 appends the seal ID to the AUTO_ADD_SEAL_FROM_PATH option. Every other mode,
        // including a mode 1 that fell through, prefixes the ID with ANDROID_.
        if (sealMode == 2) {
            ret = a(handle, pageString, path, "AUTO_ADD_SEAL_FROM_PATH:" + sealId);//传入印章ID
        } else {
            ret = a(handle, pageString, path, "ANDROID_" + sealId);
        }

        System.out.println("addseal:" + ret);
        return ret;
    }


    public int openDocument(String openPath) {
        if (handle != 0) {
            b(handle, "");
        }

        int res = b(openPath, 1);
        handle = res;

        pageCount = h(handle);

        return handle;
    }

    public int openDocumentWithType(String openPath, int filetype) {
        if (handle != 0) {
            b(handle, "");
        }

        int res = b(openPath, filetype);
        handle = res;

        pageCount = h(handle);

        return handle;
    }

    public int openDocumentFile(String openPath) {
        if (handle != 0) {
            b(handle, "");
        }

        int res = c(openPath);
        handle = res;

        pageCount = h(handle);

        return handle;
    }

    public int openDocumentFromBytes(byte[] aipdata) {
        if (handle != 0) {
            b(handle, "");
        }

        int res = c(aipdata);

        handle = res;

        pageCount = h(handle);
        return handle;
    }

    /**
     * Opens with an empty path and type 1. The page count is set to 1 rather than read from the
     * native side.
     */
    public int openBlankDocument() {
        if (handle != 0) {
            b(handle, "");
        }

        int res = b("", 1);

        handle = res;

        pageCount = 1;

        return handle;
    }

    /**
     * Uses the private native d(byte[]). addSealToPage reopens through this method, so sealing
     * also changes the handle.
     */
    public int openDocumentFromData(byte[] data) {
        if (handle != 0) {
            b(handle, "");
        }

        int res = d(data);
        handle = res;

        pageCount = h(handle);

        return handle;
    }

    public int renderPage(int width, final int height, final int pageIndex) {
        int res = a(handle, width, height, pageIndex);
        return res;
    }

    /*
     * 读取pfx文件
     *
     * @param pfxPath
     */
    private static KeyStore loadCertificateStore(String pfxPath, String psd) {
        try {
            // try-with-resources closes the stream even when load fails. Each listed exception is
            // printed and yields null. A null psd throws NullPointerException from toCharArray,
            // which none of these catches handle.
            KeyStore keyStore = KeyStore.getInstance("pkcs12");
            // 定义文件路径，获得输入流
            try (FileInputStream fis = new FileInputStream(pfxPath)) {
                // 加载证书文件
                char[] nPassword = psd.toCharArray();
                keyStore.load(fis, nPassword);
            }
            return keyStore;
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Index 0 to 14 returns the matching charArray entry. Every other value, including 15 and
     * anything out of range, returns the last entry, so no index fails.
     */
    private byte toHexChar(int index) throws Exception {
        byte[] charArray = {48, 49, 50, 51, 52, 53,
                54, 55, 56, 57, 97, 98, 99, 100,
                101, 102
        };
        switch (index) {
            case 0:
                return charArray[0];
            case 1:
                return charArray[1];
            case 2:
                return charArray[2];
            case 3:
                return charArray[3];
            case 4:
                return charArray[4];
            case 5:
                return charArray[5];
            case 6:
                return charArray[6];
            case 7:
                return charArray[7];
            case 8:
                return charArray[8];
            case 9:
                return charArray[9];
            case 10:
                return charArray[10];
            case 11:
                return charArray[11];
            case 12:
                return charArray[12];
            case 13:
                return charArray[13];
            case 14:
                return charArray[14];
            default:
                return charArray[15];
        }
    }

    private byte[] toHexBytes(byte bs) throws Exception {
        byte[] b = new byte[2];
        byte temp = bs;
        // Masking with 0xf0 before the shift removes a negative byte's sign extension. 0xA7 gives
        // 10 for the high half and 7 for the low half, so neither index is negative.
        int firstHalfByte = (temp & 0xf0) >> 4;
        int secondHalfByte = temp & 0x0f;
        b[0] = toHexChar(firstHalfByte);
        b[1] = toHexChar(secondHalfByte);
        return b;
    }

    /**
     * Each byte of singedData becomes two bytes from toHexBytes, high half first, and these
     * overwrite pdfbs in place starting at sealPos. The same array is returned. A single byte 0x3F
     * at sealPos 100 sets pdfbs[100] to toHexChar(3) and pdfbs[101] to toHexChar(15).
     */
    private byte[] insertSignature(byte[] pdfbs, int sealPos, byte[] singedData) {
        // singedData.length is read outside the try, so a failure here reaches the caller rather
        // than the catch below.
        byte[] insertBs = new byte[singedData.length * 2];
        int pos = sealPos;
        try {
            for (int i = 0; i < singedData.length; i++) {
                byte[] temp = toHexBytes(singedData[i]);
                insertBs[i * 2] = temp[0];
                insertBs[i * 2 + 1] = temp[1];
            }
            int length = insertBs.length;

            // If pos plus length passes the end of pdfbs, the ArrayIndexOutOfBoundsException is
            // caught. The array is then returned with only the bytes copied so far.
            for (int i = pos; i < pos + length; i++) {
                pdfbs[i] = insertBs[i - pos];
            }
            return pdfbs;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pdfbs;
    }

}
