/*
 * Streams a response body into a file in the download directory named by the DlParams held in the
 * HttpContext. It can append to an existing partial file and can rename the file at the end. The
 * attributes must be an HttpContext carrying DlParams, and progress goes per chunk to its optional
 * ProgressCallback. Any failure while writing deletes the temp file and surfaces as an
 * IOException.
 */
package com.ixlaren.http.convert;

import com.ixlaren.common.util.Attributes;
import com.ixlaren.common.util.FileUtils;
import com.ixlaren.http.HttpContext;
import com.ixlaren.http.request.DlParams;
import com.ixlaren.http.request.ProgressCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 流形式转换Stream转化
 */
public class FileConverter extends ResponseConvert<File> {

    @Override
    public File doConvert(Response response, Attributes attributes) throws IOException {
        // 对响应进行转换, 转换的时候，请尽量处理下异常，一旦发生异常，请进行删除操作，不然增量下载又会重新下载文件
        ResponseBody responseBody = response.body();
        HttpContext httpContext = (HttpContext)attributes;
        DlParams dlParams = httpContext.getDlParams();
        final ProgressCallback progressCallback = httpContext.getProgressListener();

        // 获取当前的下载路径
        String dlDir = dlParams.getDlDir();

        // 创建下载目录
        File dirFile = new File(dlDir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        // 获取下载文件，这里会根据dlParams对象来获取要下载到哪个文件
        File tempFile = new File(dirFile, dlParams.getTempDlName());

        FileOutputStream fileOutputStream = null;
        FileChannel channelOut = null;
        int readLen;
        // 锁对象
        FileLock fileLock = null;
        long nextPosition = 0;  // 文件下载的开始位置
        try {
            // 获取大小
            if (tempFile.exists()) {
                if (dlParams.isAutoResume()) {
                    // With auto-resume, the existing length becomes the reported resume offset and
                    // the stream below opens in append mode; without it, the file is truncated and
                    // written from zero.
                    nextPosition = tempFile.length();
                }
            }
            while (!tempFile.exists()) {
                tempFile.createNewFile();
            }

            // 设置下进度和大小
            if (progressCallback != null) {
                progressCallback.setResumeBytes(nextPosition);
            }

            // 写入文件
            fileOutputStream = new FileOutputStream(tempFile, dlParams.isAutoResume());
            channelOut = fileOutputStream.getChannel();
            // Takes an exclusive lock on the whole file, blocking until it is granted; it is
            // released in finally before the channel closes.
            fileLock = channelOut.lock();
            // 文件总大小
            long totalSize = responseBody.contentLength();
            ByteBuffer byteBuffer = ByteBuffer.allocate(8192);

            InputStream inputStream = responseBody.byteStream();
            byte[] tmpCache = byteBuffer.array();
            while ((readLen = inputStream.read(tmpCache)) != -1) {
                try {
                    // The bytes were read into the buffer's backing array, so the position is set
                    // by hand: reading 5000 bytes gives position 5000, flip makes limit 5000 and
                    // position 0, and the write loop drains exactly those bytes.
                    byteBuffer.position(readLen);
                    byteBuffer.flip();
                    while (byteBuffer.hasRemaining()) {
                        channelOut.write(byteBuffer);
                    }
                    byteBuffer.clear();
                } catch (Exception e) {
                    throw e;
                }
                if (progressCallback != null) {
                    progressCallback.progress(readLen, totalSize);
                }
            }
        } catch (Exception e) {
            tempFile.delete();
            throw new IOException(e);
        } finally {
            if (fileLock != null) {
                fileLock.release();
            }
            FileUtils.closeQuietly(channelOut, responseBody, fileOutputStream);
        }

        File resultFile;
        // 如果需要下载重命名，则重命名该文件, 重命名需要主要windows下某些字符不能作为文件名，已经超过长度限制
        if (dlParams.isAutoRename()) {
            // The final name comes from getUniqueDlId in the same directory; a failed rename
            // deletes the temp file.
            resultFile = new File(dirFile, dlParams.getUniqueDlId());
            boolean success = tempFile.renameTo(resultFile);
            if (!success) {
                tempFile.delete();
                throw new IOException("File download rename failed.");
            }
        } else {
            resultFile = tempFile;
        }
        return resultFile;
    }
}
