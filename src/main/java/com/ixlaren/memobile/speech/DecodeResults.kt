package com.ixlaren.memobile.speech

import android.media.MediaExtractor
import android.media.MediaFormat

/**
 * 音频解码的结果：是否成功、解码的音频格式，失败时附带原因
 */
data class AudioDecodeResult(
    val success: Boolean,
    val mediaFormat: MediaFormat?,
    val msg: String? = null
)

/**
 * 一条被提取出的音轨：音轨下标及其格式
 */
data class ExtractorInfo(val tractIndex: Int, val mediaFormat: MediaFormat)

/**
 * 音频提取的结果：没有可用音轨时extractor为null、列表为空；否则extractor由调用者负责释放
 */
data class ExtractorResult(
    val mediaExtractor: MediaExtractor? = null,
    val extractorInfos: List<ExtractorInfo> = emptyList()
)
