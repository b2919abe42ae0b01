/*
 * Last builder step: stores the recording save path and record listener, then exposes build.
 * savePath returns RecordVoiceListener, which returns Build, so build is only reachable after both
 * values are set.
 */
package com.ixlaren.memobile.view.chatinputbar.builder;

import com.ixlaren.memobile.view.chatinputbar.ChatInputBar;
import com.ixlaren.memobile.view.chatinputbar.listener.VoiceRecordListener;

import java.util.Set;

public class VoiceRecordBuilder extends ChatInputBarBuilder {
    private String mRecordVoiceSavePath;
    private VoiceRecordListener mVoiceRecordListener;

    VoiceRecordBuilder(Set<ChatInputBarBuilder> builderSet) {
        super(builderSet);
    }

    public String getRecordVoiceSavePath() {
        return mRecordVoiceSavePath;
    }

    public VoiceRecordListener getVoiceRecordListener() {
        return mVoiceRecordListener;
    }

    public RecordVoiceListener savePath(String savePath) {
        mRecordVoiceSavePath = savePath;
        return new RecordVoiceListener();
    }

    public class RecordVoiceListener {
        private RecordVoiceListener() {

        }

        public Build voiceRecordListener(VoiceRecordListener mVoiceRecordListener) {
            // The qualified this assigns the outer field, since the parameter shadows it.
            VoiceRecordBuilder.this.mVoiceRecordListener = mVoiceRecordListener;
            return new Build();
        }
    }

    public class Build {
        private Build() {

        }

        public void build(ChatInputBar chatInputBar) {
            // Calls the inherited build, handing the shared set of all builders to the
            // ChatInputBar.
            VoiceRecordBuilder.this.build(chatInputBar);
        }
    }
}
