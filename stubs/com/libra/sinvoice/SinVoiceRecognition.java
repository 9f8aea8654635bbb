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

    private Listener listener;
    private boolean listening;

    public SinVoiceRecognition() {
    }

    public SinVoiceRecognition(String codeBook) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void start() {
        listening = true;
    }

    public void stop() {
        listening = false;
    }
}
