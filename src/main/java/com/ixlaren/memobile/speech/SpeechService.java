package com.ixlaren.memobile.speech;

public interface SpeechService {
}
