/*
 * Checks how recognition parts become shown text, and how an engine answer becomes a part. A later
 * part with an earlier sentence number replaces that part in place, and a null entry adds nothing.
 * The parser joins each word slot's first candidate and returns null for missing input or an
 * answer without words.
 */
package com.ixlaren.memobile.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Voice to text: the parts of a recognition and the engine's answers become the text
 * shown.
 */
@RunWith(RobolectricTestRunner.class)
public class RecognizedResultTest {

    @Test
    public void laterPartOfTheSameSentenceReplacesTheEarlierOne() {
        RecognizedResult result = new RecognizedResult(Arrays.asList(
                new RecognizedPart("1", "今天"),
                new RecognizedPart("2", "天气"),
                new RecognizedPart("1", "今天的"),
                new RecognizedPart("", "不错"),
                null), true);
        assertEquals("今天的天气不错", result.asReadableParts());
    }

    @Test
    public void engineAnswerIsParsedOrRefused() {
        RecognizedPart part = XFResultParser.Companion.parseRecognizedPart(
                "{\"sn\":2,\"ws\":[{\"cw\":[{\"w\":\"你好\"},{\"w\":\"泥嚎\"}]},{\"cw\":[]},{\"cw\":[{\"w\":\"世界\"}]}]}");
        assertEquals("2", part.getSn());
        assertEquals("你好世界", part.getText());
        assertNull(XFResultParser.Companion.parseRecognizedPart("{\"sn\":1}"));
        assertNull(XFResultParser.Companion.parseRecognizedPart(null));
    }
}
