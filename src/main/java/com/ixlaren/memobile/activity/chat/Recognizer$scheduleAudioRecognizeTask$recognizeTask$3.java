package com.ixlaren.memobile.activity.chat;

import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.speech.RecognizedResult;
import com.ixlaren.message.model.AudioMsgBody;
import com.ixlaren.message.model.Message;
import com.ixlaren.message.service.MessageService;

import java.util.Map;

import rx.functions.Action1;

/**
 * Keeps the text of a finished recognition: the last part's readable text is written into the
 * audio body as its speech text, and into the stored message, so a later recognize of the same
 * message answers from the body without loading the audio again. Earlier parts change nothing.
 */
public final class Recognizer$scheduleAudioRecognizeTask$recognizeTask$3 implements Action1<RecognizedResult> {
    final String $msgId;
    final Map<String, Object> $body;

    Recognizer$scheduleAudioRecognizeTask$recognizeTask$3(String $captured_local_variable$0, Map<String, Object> $captured_local_variable$1) {
        this.$msgId = $captured_local_variable$0;
        this.$body = $captured_local_variable$1;
    }

    @Override
    public void call(RecognizedResult result) {
        if (!result.isLastPart()) {
            return;
        }
        AudioMsgBody audio = new AudioMsgBody(this.$body).newBuilder()
                .speechText(result.asReadableParts())
                .build();
        Map<String, Object> values = audio.fieldValues();
        this.$body.putAll(values);

        MessageService messageService = CoreApplication.getInstance().getJimInstance(MessageService.class);
        Message message = messageService == null ? null : messageService.get(this.$msgId);
        if (message != null) {
            Map<String, Object> stored = message.getMessage();
            if (stored != null) {
                stored.putAll(values);
                messageService.update(message);
            }
        }
    }
}
