package com.ixlaren.memobile.wallet;

public class SendRedEnvelopeException extends Exception {
}
