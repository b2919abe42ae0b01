package com.ixlaren.memobile.speech;

import com.ixlaren.memobile.CompleteCallback;
import com.ixlaren.xrouter.template.XProvider;

/**
 * 语音识别服务(由speech组件经XRouter提供)。
 */
public interface SpeechService extends XProvider {

    /**
     * 识别一个音频文件。各段结果经callback.onResult送出(最后一段isLastPart()为true)，之后onComplete；
     * 出错时onException。
     *
     * @return 本次识别的ID，用于取消
     */
    String recognize(String sourcePath, CompleteCallback<RecognizedResult> callback);

    /**
     * 取消一次识别，之后不再回调
     */
    void cancelRecognize(String recognizeId);
}
