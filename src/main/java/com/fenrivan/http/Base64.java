package com.fenrivan.http;

/**
 * The Base64 of the request signatures: the same coding as AliBase64.
 */
public class Base64 extends AliBase64 {
}
