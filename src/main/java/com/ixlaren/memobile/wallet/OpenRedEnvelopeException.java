package com.ixlaren.memobile.wallet;

public class OpenRedEnvelopeException extends Exception {
}
