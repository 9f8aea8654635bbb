/*
 * Stand-in for the SinVoice sound-code recogniser (not served by Maven Central; no microphone
 * here): it can be started and stopped, and nothing is ever heard, so the listener is never
 * called.
 */
package com.libra.sinvoice;

public class SinVoiceRecognition {
    public interface Listener {
        void onRecognition(byte[] buffer);

        void onError(byte[] buffer, String error);
    }

    public SinVoiceRecognition() {
    }

    public SinVoiceRecognition(String codeBook) {
    }

    public void setListener(Listener listener) {
    }

    public void start() {
    }

    public void stop() {
    }
}
