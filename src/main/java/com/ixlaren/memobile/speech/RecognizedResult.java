package com.ixlaren.memobile.speech;

public class RecognizedResult {
}
