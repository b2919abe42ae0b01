/*
 * Turns one JSON recognition result string into a RecognizedPart by joining the first candidate
 * word of each entry in its "ws" array, paired with the "sn" value. Parsing is reached through the
 * static Companion instance. A null input, or any exception while parsing, yields null, and a
 * failed parse logs the raw JSON.
 */
package com.ixlaren.memobile.speech;

import com.ixlaren.memobile.LogsKt;

import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

public final class XFResultParser {
    public static final Companion Companion = new Companion();

    private XFResultParser() {
    }

    public static final class Companion {
        private Companion() {
        }

        @Nullable
        public final RecognizedPart parseRecognizedPart(@Nullable String jsonNullable) {
            RecognizedPart result;
            RecognizedPart part;
            // Only a successful parse leaves this block through break parsed; null input and a
            // caught exception both fall through to part = null.
            parsed: {
                if (jsonNullable != null) {
                    String json = jsonNullable;

                    try {
                        StringBuffer ret = new StringBuffer();
                        JSONObject joResult = new JSONObject(json);
                        JSONArray words = joResult.getJSONArray("ws");
                        int i = 0;

                        // 取每个词的第一个候选结果拼接
                        for (int length = words.length(); i < length; ++i) {
                            JSONObject item = words.getJSONObject(i);
                            JSONArray cw = item.getJSONArray("cw");
                            // An entry with an empty "cw" array adds nothing instead of failing.
                            // Example: ws of [{cw:[{w:"ab"}]}, {cw:[]}, {cw:[{w:"c"}]}] gives
                            // "abc".
                            if (cw.length() > 0) {
                                JSONObject word = cw.getJSONObject(0);
                                String it = word.getString("w");
                                if (it != null) {
                                    ret.append(it);
                                }
                            }
                        }

                        // optString gives an empty string when "sn" is missing, so a missing "sn"
                        // does not fail the parse.
                        part = new RecognizedPart(joResult.optString("sn"), ret.toString());
                        break parsed;
                    } catch (Exception e) {
                        LogsKt.logError(this, "解析讯飞识别结果出错-" + json);
                    }
                }

                part = null;
            }

            result = part;
            return result;
        }
    }
}
