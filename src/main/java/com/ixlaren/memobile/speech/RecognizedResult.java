/*
 * Snapshot of a recognition: the constructor copies the given list (null becomes empty), getParts
 * exposes it read-only, and asReadableParts merges the parts into one string.
 */
package com.ixlaren.memobile.speech;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 一次语音识别到目前为止的结果：已收到的各段，以及是否已是最后一段。
 * 同一序号(sn)的段后到的覆盖先到的。
 */
public class RecognizedResult {

    private final List<RecognizedPart> parts;

    private final boolean lastPart;

    public RecognizedResult(List<RecognizedPart> parts, boolean lastPart) {
        // The copy keeps later changes to the caller's list out of this result.
        this.parts = parts == null ? new ArrayList<>() : new ArrayList<>(parts);
        this.lastPart = lastPart;
    }

    public List<RecognizedPart> getParts() {
        return Collections.unmodifiableList(parts);
    }

    public boolean isLastPart() {
        return lastPart;
    }

    /**
     * 到目前为止可读的全部文字：各段按到达顺序拼接，同一sn只保留最后到达的那一段
     */
    public String asReadableParts() {
        List<RecognizedPart> kept = new ArrayList<>();
        for (RecognizedPart part : parts) {
            if (part == null) {
                continue;
            }
            String sn = part.getSn();
            boolean replaced = false;
            // Parts with a null or empty sn are never merged and are always appended.
            if (sn != null && !sn.isEmpty()) {
                for (int i = 0; i < kept.size(); i++) {
                    if (sn.equals(kept.get(i).getSn())) {
                        // The replacement keeps the first arrival's position: (a,"x"), (b,"y"),
                        // (a,"z") give "zy".
                        kept.set(i, part);
                        replaced = true;
                        break;
                    }
                }
            }
            if (!replaced) {
                kept.add(part);
            }
        }
        StringBuilder sb = new StringBuilder();
        for (RecognizedPart part : kept) {
            // Null text adds nothing.
            if (part.getText() != null) {
                sb.append(part.getText());
            }
        }
        return sb.toString();
    }
}
