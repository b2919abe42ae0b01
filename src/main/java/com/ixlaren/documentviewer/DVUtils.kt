/*
 * Helpers for a document viewer: opening a content, file or asset Uri as an InputStream, hashing a
 * stream to MD5 hex, reading a file extension from a Uri, running a job on an AsyncTask that
 * reports through a DocumentCallback, and copying a stream into a file. md5OfStream and
 * writeStream2File close the stream they are given, while uriAsStream leaves the returned stream
 * for the caller to close. runAsyncTask must be called on the main thread, because
 * AsyncTask.execute requires it.
 */
package com.ixlaren.documentviewer

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.AsyncTask
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import android.widget.Toast
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.math.BigInteger
import java.security.MessageDigest
import java.util.Arrays

fun toast(ctx: Context, resStrId: Int) {
    val tips = ctx.resources.getString(resStrId)
    Toast.makeText(ctx, tips, Toast.LENGTH_SHORT).show()
}

@Throws(DocumentNotExistException::class)
fun uriAsStream(context: Context, uri: Uri): InputStream {
    try {
        when {
            // The scheme check ignores case. A null descriptor becomes FileNotFoundException,
            // which the catch below wraps.
            ContentResolver.SCHEME_CONTENT.equals(uri.scheme, true) -> return context.contentResolver.openFileDescriptor(uri, "r")?.let {
                ParcelFileDescriptor.AutoCloseInputStream(it)
            } ?: throw FileNotFoundException()
            ContentResolver.SCHEME_FILE.equals(uri.scheme, true) -> {
                val path = uri.path ?: throw FileNotFoundException()
                return if (path.startsWith(ASSET_URI_PREFIX)) {
                    context.assets.open(path.substring(ASSET_URI_PREFIX.length))
                } else {
                    FileInputStream(path)
                }
            }
        }
    } catch (ex: Exception) {
        // Every failure here, including the FileNotFoundExceptions thrown above, becomes
        // DocumentNotExistException with the original cause kept.
        throw DocumentNotExistException("document not exist with uri:$uri", ex)
    }
    // Reached only for schemes other than content and file, such as http.
    throw DocumentNotExistException("document uri's scheme not supported yet.uri:$uri")
}

fun md5OfStream(input: InputStream): String? {
    return try {
        val digest = MessageDigest.getInstance("MD5")
        val chunkSizeForReadingData = 8192
        val buffer = kotlin.ByteArray(chunkSizeForReadingData)
        var n = input.read(buffer)
        // The loop stops when read returns 0 or -1.
        while (n > 0) {
            digest.update(buffer, 0, n)
            n = input.read(buffer)
        }
        val md5sum = digest.digest()
        val bigInt = BigInteger(1, md5sum)
        // BigInteger drops leading zero bytes, so the hex is left-padded to 32 characters; a
        // digest starting with 0x0a gives 31 hex digits and gets one leading '0'.
        String.format("%32s", bigInt.toString(16)).replace(' ', '0')
    } catch (exeption: Exception) {
        // Any failure gives null, never a partial hash.
        null
    } finally {
        // the stream is always closed; failures while closing are ignored
        try {
            input.close()
        } catch (ignored: Exception) {
        }
    }
}

/**
 * 获取uri的后缀
 */
fun extensionOfUri(context: Context, uri: Uri): String? {
    return if (ContentResolver.SCHEME_CONTENT.equals(uri.scheme, true)) {
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) {
                val colIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                val fileName = it.getString(colIndex)
                // Takes the text after the first dot, so "report.final.pdf" gives "final.pdf". A
                // name with no dot, or starting with a dot such as ".pdf", gives null.
                val dotIndex = fileName?.indexOf(".") ?: -1
                if (dotIndex > 0) fileName.substring(dotIndex + 1) else null
            } else null
        }
    } else if (ContentResolver.SCHEME_FILE.equals(uri.scheme, true)) {
        val encodedPath = uri.encodedPath
        if (encodedPath != null) {
            val lastSlashIndex = encodedPath.lastIndexOf("/")
            val index = lastSlashIndex.let {
                // Searches for the first dot after the last slash; "/sdcard/a.b/doc.tar.gz" has
                // its last slash at 11 and a dot at 15, giving "tar.gz".
                encodedPath.indexOf(".", if (it > 0) it else 0)
            }
            if (index > 0) encodedPath.substring(index + 1) else null
        } else null
    } else null
}

internal fun <T> runAsyncTask(callback: DocumentCallback<T>, taskRunner: () -> T): DVCancelable {
    // onWaiting runs at once on the caller's thread, before the task is queued; onStart follows
    // later in onPreExecute.
    callback.onWaiting()

    val task = object : AsyncTask<Void, Int, T>() {
        private var taskException: Throwable? = null
        override fun onPreExecute() {
            super.onPreExecute()
            callback.onStart()
        }

        // A thrown error is stored rather than propagated, so that onPostExecute can report it on
        // the main thread.
        override fun doInBackground(vararg params: Void?): T? = try {
            taskRunner()
        } catch (ex: Throwable) {
            taskException = ex
            null
        }

        override fun onProgressUpdate(vararg values: Int?) {
            super.onProgressUpdate(*values)
            // Only the first progress value is forwarded, and a null value is ignored.
            values[0]?.let {
                callback.onProgress(it)
            }
        }

        // After cancellation AsyncTask skips onPostExecute, so this is where onComplete is sent.
        override fun onCancelled() {
            super.onCancelled()
            callback.onCanceled()
            callback.onComplete()
        }

        // Each run reports exactly one of onException or onResult, then onComplete. A stored error
        // takes priority, and a null result with no error is also reported as an exception.
        override fun onPostExecute(result: T?) {
            super.onPostExecute(result)
            taskException?.let {
                if (it is DocumentException)
                    callback.onException(it)
                else
                    callback.onException(DocumentException(it))
                callback.onComplete()
                return
            }
            result?.let {
                callback.onResult(it)
                callback.onComplete()
                return
            }
            callback.onException(DocumentException("null task result not support...."))
            callback.onComplete()
        }
    }
    task.execute()
    return object : DVCancelable {
        override fun isCanceled(): Boolean = task.isCancelled
        override fun cancel() {
            // Passing true lets the running worker thread be interrupted.
            if (!isCanceled) task.cancel(true)
        }
    }
}

private const val ASSET_URI_PREFIX = "/android_asset/"

/**
 * Arrays are printed by their contents, and Object arrays are printed deeply, so nested arrays
 * show their elements too.
 */
fun anyToString(obj: Any?): String {
    return when {
        obj == null -> "null"
        !obj.javaClass.isArray -> obj.toString()
        obj is BooleanArray -> Arrays.toString(obj)
        obj is ByteArray -> Arrays.toString(obj)
        obj is CharArray -> Arrays.toString(obj)
        obj is ShortArray -> Arrays.toString(obj)
        obj is IntArray -> Arrays.toString(obj)
        obj is LongArray -> Arrays.toString(obj)
        obj is FloatArray -> Arrays.toString(obj)
        obj is DoubleArray -> Arrays.toString(obj)
        obj is Array<*> -> Arrays.deepToString(obj)
        else -> "Couldn't find a correct type for the obj"
    }
}

/**
 * Closes each of 'closeables', ignoring any checked exceptions. Null entries are skipped.
 */
fun closeQuietly(vararg closeables: Closeable?) {
    for (closeable in closeables) {
        closeable?.let {
            try {
                closeable.close()
            } catch (rethrown: RuntimeException) {
                throw rethrown
            } catch (ignored: Exception) {
            }
        }
    }
}

fun writeStream2File(inputStream: InputStream, file: File):Boolean{
    var fos:FileOutputStream?= null
    try{
        fos = FileOutputStream(file)
        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
        var read = inputStream.read(buffer,0,buffer.size)
        // Returns true after the input is exhausted and false on an IOException; both streams are
        // closed in either case.
        while (read>0){
            fos.write(buffer,0,read)
            read = inputStream.read(buffer,0,buffer.size)
        }
        return true
    }catch (e:IOException){
        return false
    }finally {
        closeQuietly(fos,inputStream)
    }
}
