package com.ixlaren.memobile.voiplib;

public class VoipError {
}
