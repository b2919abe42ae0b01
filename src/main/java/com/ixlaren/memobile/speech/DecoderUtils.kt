/*
 * Decodes the first audio track of a media file into raw PCM bytes. The path-based decodeAudio
 * prepares the target file and hands its stream to the stream-based overload. That overload calls
 * extractor to open the file and collect tracks whose MIME type matches a pattern, then calls
 * decode to run the first such track through a MediaCodec and write the output buffers to the
 * stream. Decoding failures come back as an AudioDecodeResult with success false and a message.
 * The MediaExtractor returned by extractor stays open until decode releases it, so the two calls
 * must be used in that order.
 */
package com.ixlaren.memobile.speech

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import com.ixlaren.memobile.speech.DecoderUtilsKt.getMimeType
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.nio.channels.Channels
import java.util.regex.Pattern

/**
 * 音频解码工具类
 */
class DecoderUtils private constructor() {

    companion object {
        /**
         * 对音频进行解码，生成pcm文件
         * @param sourcePath 源音频文件路径
         * @param dstPath 解码后的pcm文件路径
         */
        fun decodeAudio(
            sourcePath: String,
            dstPath: String
        ): AudioDecodeResult {
            val dstFile = File(dstPath)
            if (dstFile.exists()) {
                // 如果目标文件存在，则删除
                dstFile.delete()
            }
            // parentFile is null for a bare file name such as "out.pcm", which is written relative
            // to the working directory.
            if (dstFile.parentFile != null && !dstFile.parentFile.exists()) {
                dstFile.parentFile.mkdirs()
            }

            // 音频解码
            try {
                // An IOException from opening the file becomes a failure result; any exception
                // from the inner call is already turned into a result there.
                return FileOutputStream(dstFile).use { decodeAudio(sourcePath, it) }
            } catch (e: IOException) {
                return AudioDecodeResult(false, null, "解码目标文件获取错误!")
            }

        }

        /**
         * 对音频进行解码，生成pcm文件
         * @param sourcePath 源音频文件路径
         * @param outputStream 解码后的pcm文件数据流
         */
        fun decodeAudio(sourcePath: String, outputStream: OutputStream): AudioDecodeResult {
            try {
                // A null extractor means the file is missing, has no tracks, or has no track
                // matching the audio pattern.
                val (mediaExtractor, extractorInfos) = extractor(sourcePath)
                if (mediaExtractor != null) {
                    // Only the first matching track is decoded and any further audio tracks are
                    // ignored; extractor never returns a non-null extractor with an empty list.
                    val audioMediaFormat = extractorInfos[0].mediaFormat

                    decode(mediaExtractor, extractorInfos[0].tractIndex, audioMediaFormat, outputStream)
                    return AudioDecodeResult(true, audioMediaFormat)
                } else {
                    return AudioDecodeResult(false, null, "解析不到音频数据!")
                }

            } catch (ex: Exception) {
                // Covers setDataSource errors rethrown by extractor, a null MIME type in decode,
                // and codec failures.
                ex.printStackTrace()
                return AudioDecodeResult(false, null, "获取或者解码音频数据异常!")
            }

        }

        /**
         * 按照音频解析规则对文件进行解析提取
         * @param mimeRegex 正则表达式，对解析的音频类型进行规则匹配
         */
        fun extractor(
            path: String,
            mimeRegex: String = "^audio.*$"
        ): ExtractorResult {
            val rFile = File(path)
            if (!rFile.exists()) {
                return ExtractorResult()
            }
            // On every path that returns no data, this extractor is released here; when it is
            // returned, the caller must pass it to decode, which releases it.
            val mediaExtractor = MediaExtractor()
            try {
                mediaExtractor.setDataSource(path)
            } catch (e: Exception) {
                mediaExtractor.release()
                throw e
            }

            val trackCount = mediaExtractor.trackCount
            if (trackCount <= 0) {
                mediaExtractor.release()
                return ExtractorResult()
            }

            val audioInfoList = mutableListOf<ExtractorInfo>()
            val mediaTypePattern = Pattern.compile(mimeRegex)
            // Inclusive range: trackCount 3 checks indexes 0, 1 and 2.
            for (index in 0..(trackCount - 1)) {
                val trackFormat = mediaExtractor.getTrackFormat(index)
                val mime = trackFormat.getString(MediaFormat.KEY_MIME)
                // find() with the default pattern accepts "audio/mp4a-latm" but not "video/avc";
                // tracks without a MIME key are skipped.
                if (mime != null && mediaTypePattern.matcher(mime).find()) {
                    audioInfoList.add(ExtractorInfo(index, trackFormat))
                }
            }
            if (audioInfoList.isEmpty()) {
                mediaExtractor.release()
                return ExtractorResult()
            } else {
                return ExtractorResult(mediaExtractor, audioInfoList)
            }
        }

        /**
         * 对解析出的音频数据进行解码，并且生成pcm文件
         */
        fun decode(extractor: MediaExtractor, tractIndex: Int, format: MediaFormat, outputStream: OutputStream) {
            // The track must be selected before readSampleData returns any samples from it.
            extractor.selectTrack(tractIndex)
            val outputChannel = Channels.newChannel(outputStream)

            try {
                // Throws if getMimeType returns null, and the finally block below still releases
                // the extractor and closes the channel.
                val codec = MediaCodec.createDecoderByType(getMimeType(format)!!)
                try {
                codec.configure(format, null, null, 0)
                codec.start()

                var extractorDone = false

                // A negative timeout makes input dequeues wait indefinitely, and output dequeues
                // once end of stream has been queued.
                var timeoutUs: Long = -1
                var dequeueInputIndex: Int
                var dequeueOutputIndex: Int
                val bufferInfo = MediaCodec.BufferInfo()
                while (!extractorDone) {
                    dequeueInputIndex = codec.dequeueInputBuffer(timeoutUs)
                    if (dequeueInputIndex >= 0) {

                        val inputBuffer = codec.inputBuffers[dequeueInputIndex]

                        // A negative size means the extractor has no more samples.
                        val size = extractor.readSampleData(inputBuffer, 0)
                        if (size < 0) {
                            extractorDone = true
                        }

                        // At end of stream an empty buffer flagged END_OF_STREAM is queued, so the
                        // codec can flush what it still holds.
                        codec.queueInputBuffer(
                            dequeueInputIndex, 0,
                            if (extractorDone) 0 else size,
                            if (extractorDone) 0 else extractor.sampleTime,
                            if (extractorDone) MediaCodec.BUFFER_FLAG_END_OF_STREAM else 0
                        )

                        // Available output buffers are drained after each input, and all remaining
                        // ones after end of stream. Negative status codes are skipped without
                        // writing anything.
                        do {
                            // Before end of stream this polls with timeout 0, so the loop ends on
                            // INFO_TRY_AGAIN_LATER. After end of stream it waits without limit and
                            // leaves only through the END_OF_STREAM break.
                            dequeueOutputIndex = codec.dequeueOutputBuffer(bufferInfo, if (extractorDone) timeoutUs else 0)
                            if (dequeueOutputIndex >= 0) {
                                if (bufferInfo.size > 0) {
                                    val outBuffer = codec.outputBuffers[dequeueOutputIndex]
                                    outputChannel.write(outBuffer)
                                }
                                // Each dequeued buffer is returned to the codec even when it is
                                // empty; otherwise the codec would run out of output buffers.
                                codec.releaseOutputBuffer(dequeueOutputIndex, false)
                                if (bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) {
                                    break
                                }
                            }
                        } while (dequeueOutputIndex != MediaCodec.INFO_TRY_AGAIN_LATER)
                        if (!extractorDone) {
                            // Advance only after the current sample has been queued, so no sample
                            // is skipped.
                            extractor.advance()
                        }

                    }
                }
                codec.stop()
                } finally {
                    // Runs even if configure, start or the loop throws, so the codec is never left
                    // allocated.
                    codec.release()
                }

            } finally {
                // decode owns the extractor passed in and releases it even on failure, so it
                // cannot be reused afterwards.
                extractor.release()
                outputChannel.close()
            }
        }
    }
}
