package com.ixlaren.memobile.wallet;

public class OpenWalletException extends Exception {
}
