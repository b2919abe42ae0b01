package com.ixlaren.memobile.voiplib;

public interface VoipService {
}
