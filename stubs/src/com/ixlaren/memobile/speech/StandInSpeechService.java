// Stand-in for the speech-recognition engine host (the iFlytek service behind SpeechService), which can't be had here.
package com.ixlaren.memobile.speech;

import com.ixlaren.annotations.XRoute;
import com.ixlaren.memobile.CompleteCallback;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Recognizes no speech itself: the text of an audio file is the content of a transcript file
 * beside it (the audio path plus ".txt"), and empty when there is none. The result arrives on a
 * worker thread as one last part, then completion, unless the recognition was cancelled first.
 */
@XRoute(path = "/speech/service/recognize")
public class StandInSpeechService implements SpeechService {

    private final Map<String, Boolean> mCancelled = new ConcurrentHashMap<>();

    @Override
    public void init() {
    }

    @Override
    public String recognize(String sourcePath, CompleteCallback<RecognizedResult> callback) {
        String id = UUID.randomUUID().toString();
        mCancelled.put(id, false);
        new Thread(() -> {
            try {
                File audio = new File(sourcePath);
                if (!audio.exists()) {
                    throw new IllegalArgumentException("音频文件不存在: " + sourcePath);
                }
                File transcript = new File(sourcePath + ".txt");
                String text = transcript.exists()
                        ? new String(Files.readAllBytes(transcript.toPath()), StandardCharsets.UTF_8).trim() : "";
                if (!Boolean.TRUE.equals(mCancelled.get(id))) {
                    callback.onResult(new RecognizedResult(
                            Collections.singletonList(new RecognizedPart("1", text)), true));
                    callback.onComplete();
                }
            } catch (Exception e) {
                if (!Boolean.TRUE.equals(mCancelled.get(id))) {
                    callback.onException(e);
                }
            } finally {
                mCancelled.remove(id);
            }
        }, "stand-in-speech").start();
        return id;
    }

    @Override
    public void cancelRecognize(String recognizeId) {
        if (recognizeId != null && mCancelled.containsKey(recognizeId)) {
            mCancelled.put(recognizeId, true);
        }
    }
}
