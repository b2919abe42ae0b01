package com.ixlaren.memobile.wallet;

public class SendRedEnvelopeResponse {
}
