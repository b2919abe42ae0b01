package com.ixlaren.memobile.wallet;

public class SendGroupRedEnvelopeRequest {
}
